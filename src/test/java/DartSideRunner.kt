/*
 * Runs as a Robolectric test steered by the system properties uri and calls. It restores the kept
 * preferences and sets the GPU before the activity is built, since MainActivity reads both in
 * onCreate. Each calls-file line is then a legacy call, a device change or a channel call. After
 * each line, counters and queues print only what is new: messages to Dart, started activities and
 * posted notifications. A call that exits the app ends the loop, and the preferences are copied
 * back either way.
 */
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.pm.ConfigurationInfo
import android.net.Uri
import android.os.Looper
import app.bridge.HeldSession
import app.bridge.LegacyDataMigrator
import app.bridge.exits
import java.io.File
import org.b.a.sxkj.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Plays the Dart side (README's start): launches MainActivity, optionally with a launch URI, sends
 * each line of the calls file (`channel method {json arguments}`) through its channel and prints
 * each reply, each call the app makes to Dart, each activity it starts and each notification it posts.
 * The app's shared preferences are kept in target/runner-prefs between runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HeldSession::class])
class DartSideRunner {
    /**
     * Turns org.json values into plain Kotlin collections, recursively, so handlers see maps and
     * lists: {"a":[1,null]} becomes a to [1, null].
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    // `device handles <action>` installs an app that handles the action; `device installs <package>`;
    // `device allows installs`; `device reports <STATUS> [message]` (PackageInstaller's status for the
    // last install); `device pauses app`; `device disables notifications`.
    private fun device(app: ActivityController<MainActivity>, verb: String, what: String) {
        val activity = app.get()
        val pm = shadowOf(activity.packageManager)
        when (verb) {
            "installs" -> pm.installPackage(PackageInfo().apply { packageName = what })
            "allows" -> pm.setCanRequestPackageInstalls(true)
            "pauses" -> app.pause()
            "disables" -> shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
            "reports" -> {
                // The appended space makes split always give two parts. SUCCESS becomes SUCCESS
                // with an empty message, which turns into null below, while FAILURE_ABORTED user
                // said no keeps user said no.
                val (status, message) = "$what ".split(" ", limit = 2)
                // An unknown status name throws NoSuchFieldException and stops the run.
                val intent = Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller::class.java.getField("STATUS_$status").getInt(null))
                    .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message.trim().ifEmpty { null })
                // Only a pending status carries a confirmation intent for the app to show.
                if (status == "PENDING_USER_ACTION") intent.putExtra(Intent.EXTRA_INTENT, Intent("android.content.pm.action.CONFIRM_INSTALL"))
                HeldSession.receivers.last().sendIntent(activity, 0, intent, null, null)
                // Idling the main looper delivers the broadcast before this line's output is
                // printed.
                shadowOf(Looper.getMainLooper()).idle()
            }
            else -> {
                // The fake handler is named after the action's last segment, for example
                // org.example.handler.WEB_SEARCH.
                val component = ComponentName("org.example.handler", "org.example.handler.${what.substringAfterLast('.')}")
                pm.addActivityIfNotPresent(component)
                pm.addIntentFilterForActivity(
                    component,
                    IntentFilter(what).apply {
                        // Implicit startActivity resolves only to filters with the default
                        // category.
                        addCategory(Intent.CATEGORY_DEFAULT)
                        // The web-search intent has no type, while the text intents are text/plain
                        // and match only a filter with that type.
                        if (what != Intent.ACTION_WEB_SEARCH) addDataType("text/plain")
                    },
                )
            }
        }
    }

    // `legacy <method> [json arguments]` calls that LegacyDataMigrator method and prints what it returns.
    private fun legacy(activity: MainActivity, name: String, args: List<*>) {
        // The first public method with that name and argument count wins; if there is none, first
        // throws NoSuchElementException.
        val method = LegacyDataMigrator::class.java.methods.first { it.name == name && it.parameterCount == args.size }
        val values = args.zip(method.parameterTypes) { a, t ->
            when {
                t == Uri::class.java -> Uri.parse(a as String)
                // JSON numbers may come as Integer or Long, so they are widened when the parameter
                // is double or Double.
                a is Number && t.kotlin.javaObjectType == java.lang.Double::class.java -> a.toDouble()
                else -> a
            }
        }
        println("> legacy $name $args")
        println("< " + method.invoke(LegacyDataMigrator(activity, true), *values.toTypedArray()))
    }

    @Test
    fun run() {
        val uri = System.getProperty("uri").orEmpty()
        val launch = Intent(Intent.ACTION_MAIN)
        if (uri.isNotEmpty()) launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
        val kept = File("target/runner-prefs").apply { mkdirs() }
        val prefs = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs")
        // The preferences are restored before the activity is built, so the stored render choice
        // is read at launch.
        kept.copyRecursively(prefs, overwrite = true)
        // The device's GPU reports OpenGL ES 3.2, as most phones do.
        val gpu = ConfigurationInfo().apply { reqGlEsVersion = 0x30002 }
        // This is set before setup, so j.start sees OpenGL ES 3.2 and skia counts as available.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(gpu)
        val app = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = app.get()
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        var sent = 0
        var posted = 0
        for (line in File(System.getProperty("calls")).readLines()) {
            if (line.isBlank() || line.startsWith("#")) continue
            // limit 3 keeps spaces inside the JSON arguments.
            val parts = line.trim().split(" ", limit = 3)
            if (parts[0] == "legacy") {
                legacy(activity, parts[1], plain(JSONArray(parts.getOrNull(2) ?: "[]")) as List<*>)
                continue
            }
            var exited = false
            if (parts[0] == "device") {
                println(line.trim())
                device(app, parts[1], parts[2])
            } else {
                val args = plain(parts.getOrNull(2)?.let { JSONObject(it) })
                println("> ${parts[0]} ${parts[1]} ${args ?: ""}")
                val result = L4.q_2()
                // When exits reports that the app ended, the loop stops after printing this line's
                // output.
                exited = exits { activity.handleCall(parts[0], parts[1], args, result) }
                println("< " + (result.reply ?: "(no reply)"))
            }
            // sent and posted persist across lines, so each message and notification prints once.
            while (sent < activity.sentToDart.size) println("dart <- ${activity.sentToDart[sent++]}")
            while (true) {
                // nextStartedActivity removes what it returns, so this loop drains the queue.
                val started = shadowOf(activity).nextStartedActivity ?: break
                println("started ${started.action} ${started.data ?: ""} ${started.type ?: ""}")
            }
            while (posted < notifications.allNotifications.size) {
                println("notified ${shadowOf(notifications.allNotifications[posted++]).contentTitle}")
            }
            if (exited) {
                println("app exited: the run ends here")
                break
            }
        }
        // This also runs after an exit, so the next run starts from the same preferences.
        prefs.copyRecursively(kept, overwrite = true)
    }
}
