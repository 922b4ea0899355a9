/*
 * Robolectric tests of the render-backend channel. A stored choice takes effect only when
 * MainActivity starts again, and only if the device's OpenGL ES level allows it. info reports the
 * active backend, the stored choice and the reason; setChoice stores, relaunches and exits.
 */
package app.bridge

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ConfigurationInfo
import org.b.a.sxkj.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenderBackendTest {
    /**
     * Reassigned by start() to see what a fresh launch makes of the stored choice.
     */
    private var activity = start()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(method: String, choice: String? = null) =
        activity.handleCall(MainActivity.RENDER_CHANNEL, method, mapOf("choice" to choice)).reply

    private fun info() = call("info")!![1] as Map<*, *>

    @Test
    fun infoFollowsTheChoiceTheAppStartedWith() {
        assertEquals(listOf(false, "auto", "no choice stored: engine default", false), listOf("skia", "choice", "reason", "harmony").map { info()[it] })
        activity.getSharedPreferences("render_backend", 0).edit().putString("choice", "skia").commit()
        // Written straight to prefs, so the running activity reports the choice as pending for the
        // next start.
        assertEquals("no choice stored: engine default; skia from the next start", info()["reason"])
        activity = start()
        // The sandbox's default device configuration falls short of what skia needs.
        assertEquals("skia needs OpenGL ES 2.0: engine default", info()["reason"])
        // With a higher reported GL ES level, the next start applies skia, and info describes the
        // GPU as OpenGL ES 3.0 with no Vulkan.
        val gles = ConfigurationInfo().apply { reqGlEsVersion = 0x30000 }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(gles)
        activity = start()
        assertEquals(listOf(true, "skia", "stored choice skia", "OpenGL ES 3.0, no Vulkan"), listOf("skia", "choice", "reason", "gpu").map { info()[it] })
        // The choice reaches the engine as an intent extra, enable-impeller false for skia.
        assertEquals(false, activity.intent.getBooleanExtra("enable-impeller", true))
        assertEquals(listOf("success", null), call("resetChoice"))
        assertEquals("auto", info()["choice"])
        assertEquals(listOf("notImplemented"), call("nope"))
    }

    @Test
    fun setChoiceStoresRelaunchesAndExits() {
        assertEquals(listOf("error", "bad_choice", "choice=metal", null), call("setChoice", "metal"))
        assertEquals(listOf("error", "bad_choice", "choice=null", null), call("setChoice"))
        val result = L4.q_2()
        // setChoice exits the process, so it runs inside exits with a result object that keeps the
        // reply sent before the exit.
        assertTrue(exits { activity.handleCall(MainActivity.RENDER_CHANNEL, "setChoice", mapOf("choice" to "impeller"), result) })
        assertEquals(listOf("success", null), result.reply)
        assertEquals("impeller", activity.getSharedPreferences("render_backend", 0).getString("choice", null))
        val relaunch = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(MainActivity::class.java.name, Intent.FLAG_ACTIVITY_CLEAR_TASK), listOf(relaunch.component!!.className, relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
