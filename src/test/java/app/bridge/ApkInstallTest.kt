/*
 * Drives the install channel through MainActivity.handleCall, with the install permission denied
 * at first. install grants it and returns the new session id. status sends a PackageInstaller
 * status to the last held receiver and idles the looper, and outcome reads the latest map sent to
 * Dart. The tests check the argument checks and their order, the settings round trip, and how each
 * status becomes a Dart outcome, a confirmation screen or a notification.
 */
package app.bridge

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import java.io.File
import org.b.a.sxkj.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HeldSession::class])
class ApkInstallTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get().also { shadowOf(it.packageManager).setCanRequestPackageInstalls(false) }
    private val apk = File.createTempFile("update", ".apk").apply { writeText("apk") }

    /**
     * The reply is a list: the result kind, such as success or notImplemented, then the map.
     */
    private fun call(method: String, path: String?) = activity.handleCall(MainActivity.INSTALL_CHANNEL, method, mapOf("filePath" to path)).reply

    private fun fail(error: String) = listOf("success", mapOf("success" to false, "error" to error))

    // Starts an install of the APK and returns its session id.
    private fun install(): Int {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        return ((call("installApk", apk.path)!![1] as Map<*, *>)["installId"] as String).toInt()
    }

    // PackageInstaller's status for the last committed session, sent to its status receiver.
    private fun status(status: Int, confirm: Intent? = null, message: String? = null) {
        val extras = Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
        HeldSession.receivers.last().sendIntent(activity, 0, extras.putExtra(Intent.EXTRA_INTENT, confirm), null, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun outcome() = activity.sentToDart.last().third as Map<*, *>

    @Test
    fun installApkStartsASessionOnlyForAnAllowedFile() {
        // The file is checked before the permission: an empty or missing path fails first, and an
        // existing one then needs the permission.
        assertEquals(fail("file_not_found"), call("installApk", ""))
        assertEquals(fail("file_not_found"), call("installApk", apk.path + ".gone"))
        assertEquals(fail("permission_required"), call("installApk", apk.path))
        val id = install()
        assertEquals(listOf(id), activity.packageManager.packageInstaller.mySessions.map { it.sessionId })
        // No status has arrived yet, so the first install still blocks this one.
        assertEquals(fail("install_in_progress"), call("installApk", apk.path))
        assertEquals(listOf("notImplemented"), call("nope", null))
    }

    @Test
    fun openInstallSettingsInstallsTheRememberedFileOncePermitted() {
        assertEquals(fail("file_not_found"), call("openInstallSettings", ""))
        assertEquals(listOf("success", mapOf("success" to true)), call("openInstallSettings", apk.path))
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(1001, "package:org.b.a.sxkj"), listOf(settings.requestCode, settings.intent.dataString))
        // Cancelled while still denied, no session is made and the path stays remembered for the
        // next result.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, activity.packageManager.packageInstaller.mySessions.size)
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // With the permission granted, the remembered path is installed.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(1, activity.packageManager.packageInstaller.mySessions.size)
        // From here, starting an activity that can't be resolved throws, so opening the settings
        // now replies install_failed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertEquals(fail("install_failed"), call("openInstallSettings", apk.path))
    }

    @Test
    fun eachInstallOutcomeReachesDart() {
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        var id = install()
        status(PackageInstaller.STATUS_PENDING_USER_ACTION, confirm)
        // While the activity is resumed, the confirmation screen is started directly.
        assertEquals(confirm.action, shadowOf(activity).nextStartedActivity.action)
        status(PackageInstaller.STATUS_FAILURE_ABORTED, message = "user said no")
        // Status 3 is STATUS_FAILURE_ABORTED, which maps to install_aborted with the message kept.
        assertEquals(mapOf("installId" to "$id", "success" to false, "error" to "install_aborted", "status" to 3, "message" to "user said no"), outcome())
        assertEquals(MainActivity.INSTALL_CHANNEL, activity.sentToDart.last().first)

        // A new install is accepted, so the abort cleared the installing flag.
        install()
        controller.pause()
        // While paused, the app posts a notification on the high-importance channel instead of
        // starting the screen.
        status(PackageInstaller.STATUS_PENDING_USER_ACTION, confirm)
        val manager = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val note = manager.getNotification(20260612)
        assertEquals("install_confirm_high", note.channelId)
        assertEquals("Update ready to install", shadowOf(note).contentTitle)
        assertEquals(confirm.action, shadowOf(note.contentIntent).savedIntent.action)
        assertNull(shadowOf(activity).nextStartedActivity)
        manager.setNotificationsEnabled(false)
        status(PackageInstaller.STATUS_PENDING_USER_ACTION, confirm)
        // With notifications off, the screen is started even while paused.
        assertEquals(confirm.action, shadowOf(activity).nextStartedActivity.action)
        // A pending status without a confirmation intent ends as install_failed.
        status(PackageInstaller.STATUS_PENDING_USER_ACTION)
        assertEquals("install_failed", outcome()["error"])

        install()
        status(PackageInstaller.STATUS_FAILURE_STORAGE, message = "full")
        // Status 6, STATUS_FAILURE_STORAGE, has no error code of its own: it becomes
        // install_failed, with status and message passed on.
        assertEquals(listOf("install_failed", 6, "full"), listOf("error", "status", "message").map { outcome()[it] })
        id = install()
        status(PackageInstaller.STATUS_SUCCESS)
        assertEquals(mapOf("installId" to "$id", "success" to true, "error" to null, "status" to null, "message" to null), outcome())
        // Every receiver was unregistered once its session ended.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.broadcastReceiver is ApkInstallReceiver })
    }
}
