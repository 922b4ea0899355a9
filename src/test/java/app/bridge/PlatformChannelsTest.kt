/*
 * Robolectric tests of MainActivity's lookup and icon channels, driven straight through
 * handleCall. The reply is a list holding a status and then the value. Tests start with no
 * handling apps, then register fake handlers and packages on the shadow package manager. They
 * check which method the activity picks, which intent it starts and which fallback or error fields
 * it reports.
 */
package app.bridge

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.b.a.sxkj.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformChannelsTest {
    /**
     * JUnit makes a fresh instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(channel: String, method: String, args: Any? = null) =
        activity.handleCall(channel, method, args).reply

    private fun lookup(method: String, args: Map<String, Any?>) = call(MainActivity.LOOKUP_CHANNEL, method, args)

    // Registers an app that handles the action, as an installed dictionary or browser would.
    private fun handle(action: String, pkg: String = "org.example.$action") {
        val component = ComponentName(pkg, "$pkg.Handler")
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        // Web search intents carry no MIME type, so that filter gets none; a filter that has a
        // data type would not match an untyped intent.
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            component,
            IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); if (action != Intent.ACTION_WEB_SEARCH) addDataType("text/plain") },
        )
    }

    /**
     * Pops the next started intent, or null when none is left, so each check sees only what the
     * last call started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun lookupWordTriesEachMethodAndReportsFallback() {
        // Validation failures still reply success at channel level, with the error inside the
        // returned map.
        assertEquals(listOf("success", mapOf("success" to false, "error" to "Text is empty")), lookup("lookupWord", mapOf("text" to "")))
        // With no handler for any method, the result flags that a fallback is available.
        val none = lookup("lookupWord", mapOf("text" to "grace", "preferredMethod" to "process_text"))!![1] as Map<*, *>
        assertEquals(true, none["fallbackAvailable"])
        assertEquals(false, (lookup("lookupWord", mapOf("text" to "grace", "preferredMethod" to "intent_search"))!![1] as Map<*, *>)["success"])
        assertEquals(false, (lookup("lookupWord", mapOf("text" to "grace"))!![1] as Map<*, *>)["success"])
        assertNull(started())

        handle(Intent.ACTION_WEB_SEARCH)
        // An unknown preferredMethod falls back to smart_select, which opens the only handler
        // present, web search, and names its action in the message.
        val smart = lookup("lookupWord", mapOf("text" to "grace", "preferredMethod" to "other"))!![1] as Map<*, *>
        assertEquals(mapOf("success" to true, "message" to "Opened ${Intent.ACTION_WEB_SEARCH}", "methodUsed" to "smart_select"), smart)
        assertEquals(Intent.ACTION_WEB_SEARCH, started().action)
        assertEquals(true, (lookup("lookupWord", mapOf("text" to "grace", "preferredMethod" to "intent_search"))!![1] as Map<*, *>)["success"])
        assertEquals("grace", started().getStringExtra("query"))

        handle(Intent.ACTION_PROCESS_TEXT)
        assertEquals("process_text", (lookup("lookupWord", mapOf("text" to "grace", "preferredMethod" to "process_text"))!![1] as Map<*, *>)["methodUsed"])
        assertEquals("grace", started().getStringExtra(Intent.EXTRA_PROCESS_TEXT))
        // Without a preference, the newly available process-text handler is the one started.
        lookup("lookupWord", mapOf("text" to "grace"))
        assertEquals(Intent.ACTION_PROCESS_TEXT, started().action)
    }

    @Test
    fun listsFollowWhatTheDeviceHas() {
        // Dictionary availability and the lookup method list are reported the same before any
        // handler exists.
        assertEquals(listOf("success", mapOf("available" to true)), lookup("isDictionaryAvailable", emptyMap()))
        assertEquals(listOf("smart_select", "process_text", "intent_search"), lookup("getAvailableLookupMethods", emptyMap())!![1])
        // Translation methods do follow the device: none at first, then process_text and the
        // translate package once both are present.
        assertEquals(emptyList<String>(), lookup("getAvailableTranslationMethods", emptyMap())!![1])
        handle(Intent.ACTION_PROCESS_TEXT)
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.translate" })
        assertEquals(listOf("process_text", "google_translate"), lookup("getAvailableTranslationMethods", emptyMap())!![1])
        val info = lookup("getSystemInfo", emptyMap())!![1] as Map<*, *>
        assertEquals("android", info["platform"])
        // The version string comes from the runner's SDK level.
        assertEquals("15 (API 35)", info["platformVersion"])
        assertEquals(listOf("process_text", "google_translate"), info["availableTranslationMethods"])
    }

    @Test
    fun translateTextPicksTheRequestedApp() {
        assertEquals("Text is empty", (lookup("translateText", emptyMap())!![1] as Map<*, *>)["error"])
        val google = mapOf("text" to "love", "preferredMethod" to "google_translate")
        assertEquals("Google Translate app is not installed", (lookup("translateText", google)!![1] as Map<*, *>)["error"])
        // mlkit_translate is reported as used even with nothing installed.
        assertEquals("mlkit_translate", (lookup("translateText", google + ("preferredMethod" to "mlkit_translate"))!![1] as Map<*, *>)["methodUsed"])
        assertEquals(true, (lookup("translateText", mapOf("text" to "love"))!![1] as Map<*, *>)["fallbackAvailable"])

        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.translate" })
        // The package alone isn't enough: with no activity in it accepting ACTION_SEND, opening
        // fails.
        assertEquals("Failed to open Google Translate app", (lookup("translateText", google)!![1] as Map<*, *>)["error"])
        handle(Intent.ACTION_SEND, "com.google.android.apps.translate")
        assertEquals(true, (lookup("translateText", google)!![1] as Map<*, *>)["success"])
        assertEquals("love", started().getStringExtra(Intent.EXTRA_TEXT))
        handle(Intent.ACTION_PROCESS_TEXT)
        // With no preference, translation uses the process-text handler.
        assertEquals("process_text", (lookup("translateText", mapOf("text" to "love"))!![1] as Map<*, *>)["methodUsed"])
        assertEquals("love", started().getStringExtra(Intent.EXTRA_PROCESS_TEXT))
    }

    @Test
    fun iconChangeIsStoredOnlyWithBothArguments() {
        // Without allIcons nothing is stored and the reply is false.
        assertEquals(listOf("success", false), call(MainActivity.ICON_CHANNEL, "scheduleIconChange", mapOf("iconId" to "gold")))
        assertEquals(listOf("success", true), call(MainActivity.ICON_CHANNEL, "scheduleIconChange", mapOf("iconId" to "gold", "allIcons" to listOf("gold", "blue", "gold"))))
        val prefs = activity.getSharedPreferences("app_icon_prefs", 0)
        assertEquals("gold", prefs.getString("pending_icon_id", null))
        // The icon list is stored as a set, so the repeated id appears once.
        assertEquals(setOf("gold", "blue"), prefs.getStringSet("all_icon_ids", null))
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        // An unknown channel name also replies notImplemented.
        for (channel in listOf(MainActivity.LOOKUP_CHANNEL, MainActivity.ICON_CHANNEL, MainActivity.FILE_CHANNEL, "nothing")) {
            assertEquals(listOf("notImplemented"), call(channel, "nope"))
        }
    }
}
