import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import app.bridge.LegacyDataMigrator
import java.io.File
import org.b.a.sxkj.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart side (README's start): launches MainActivity, optionally with a launch URI, sends
 * each line of the calls file (`channel method {json arguments}`) through its channel and prints
 * each reply, each call the app makes to Dart and each activity it starts.
 */
@RunWith(RobolectricTestRunner::class)
class DartSideRunner {
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    // `device handles <action>` installs an app that handles the action; `device installs <package>`.
    private fun device(activity: MainActivity, verb: String, what: String) {
        val pm = shadowOf(activity.packageManager)
        if (verb == "installs") {
            pm.installPackage(PackageInfo().apply { packageName = what })
            return
        }
        val component = ComponentName("org.example.handler", "org.example.handler.${what.substringAfterLast('.')}")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(
            component,
            IntentFilter(what).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                if (what != Intent.ACTION_WEB_SEARCH) addDataType("text/plain")
            },
        )
    }

    // `legacy <method> [json arguments]` calls that LegacyDataMigrator method and prints what it returns.
    private fun legacy(activity: MainActivity, name: String, args: List<*>) {
        val method = LegacyDataMigrator::class.java.methods.first { it.name == name && it.parameterCount == args.size }
        val values = args.zip(method.parameterTypes) { a, t ->
            when {
                t == Uri::class.java -> Uri.parse(a as String)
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
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        var sent = 0
        for (line in File(System.getProperty("calls")).readLines()) {
            if (line.isBlank() || line.startsWith("#")) continue
            val parts = line.trim().split(" ", limit = 3)
            if (parts[0] == "legacy") {
                legacy(activity, parts[1], plain(JSONArray(parts.getOrNull(2) ?: "[]")) as List<*>)
                continue
            }
            if (parts[0] == "device") {
                device(activity, parts[1], parts[2])
                continue
            }
            val args = plain(parts.getOrNull(2)?.let { JSONObject(it) })
            println("> ${parts[0]} ${parts[1]} ${args ?: ""}")
            val reply = activity.handleCall(parts[0], parts[1], args).reply
            println("< " + (reply ?: "(no reply)"))
            while (sent < activity.sentToDart.size) println("dart <- ${activity.sentToDart[sent++]}")
            while (true) {
                val started = shadowOf(activity).nextStartedActivity ?: break
                println("started ${started.action} ${started.data ?: ""} ${started.type ?: ""}")
            }
        }
    }
}
