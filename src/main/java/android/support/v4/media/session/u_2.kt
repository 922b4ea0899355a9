/*
 * Installs an APK through a PackageInstaller session and reports the result to Dart. Separately,
 * it holds a content URI, its ClipDescription and a link URI, which the G0.h_2 overrides hand out.
 * MainActivity builds it with the activity and routes the install channel to it. installApk
 * commits a session and registers an ApkInstallReceiver, built with this installer and the session
 * id, for that session's status broadcast; reportInstallResult sends the outcome back. The
 * installing flag is the shared state, and onSettingsResult does nothing unless pendingApkPath was
 * set beforehand.
 */
package android.support.v4.media.session

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.util.Log
import app.bridge.ApkInstallReceiver
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.b.a.sxkj.MainActivity

/**
 * The app's APK installer. The optimised build merged into it the pre-API-25
 * InputContentInfoCompat implementation: the Uri constructor and the G0.h_2 members.
 */
class u_2 : G0.h_2 {
    // The activity that hosts the installer.
    @JvmField var activity: Any? = null

    // The APK path waiting for the install permission (request 1001).
    @JvmField var pendingApkPath: String? = null

    // True from a started install until it fails; a second install waits for it.
    private var installing = false

    /**
     * Only the three-argument constructor sets these; after the activity constructor they stay
     * null, so b() and getDescription() then throw.
     */
    private var contentUri: Uri? = null
    private var description: ClipDescription? = null
    private var linkUri: Uri? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.contentUri = contentUri
        this.description = description
        this.linkUri = linkUri
    }

    /** Writes the APK into a PackageInstaller session and commits it; the status comes to an ApkInstallReceiver. */
    fun installApk(filePath: String, result: MethodChannel.Result) {
        // The cast sits outside the try, so an instance without an activity throws to the caller
        // instead of replying install_failed.
        val activity = this.activity as Activity
        // A second call while installing replies at once and leaves the flag and the running
        // session alone.
        if (installing) {
            result.success(mapOf("success" to false, "error" to "install_in_progress"))
            return
        }
        setInstalling(true)
        // It is declared outside the try so the catch can unregister it when the failure comes
        // after registration.
        var receiver: ApkInstallReceiver? = null
        try {
            val installer = activity.packageManager.packageInstaller
            val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
            val installId = sessionId.toString()
            installer.openSession(sessionId).use { session ->
                val file = File(filePath)
                session.openWrite("base.apk", 0, file.length()).use { out ->
                    file.inputStream().use { it.copyTo(out) }
                    session.fsync(out)
                }
                // One action per session keeps each receiver to its own status: package
                // org.b.a.sxkj and session 7 give org.b.a.sxkj.INSTALL_STATUS.7.
                val action = "${activity.packageName}.INSTALL_STATUS.$installId"
                receiver = ApkInstallReceiver(this, installId)
                // Android 13 added the export flag; a NOT_EXPORTED receiver still gets this
                // broadcast because the PendingIntent sends it as this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
                } else {
                    activity.registerReceiver(receiver, IntentFilter(action))
                }
                // The system fills in the status extras, so the intent must be mutable.
                val status = PendingIntent.getBroadcast(
                    activity, sessionId, Intent(action).setPackage(activity.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
                // commit returns at once; the final status arrives later as a broadcast on that
                // action.
                session.commit(status.intentSender)
            }
            // Success here means only that the session was committed; the install's outcome comes
            // later under the same installId.
            result.success(mapOf("success" to true, "installId" to installId))
        } catch (e: Exception) {
            Log.e("ApkInstaller", "install session failed", e)
            receiver?.let { activity.unregisterReceiver(it) }
            // Clearing the flag on failure lets the next installApk start a new session; the
            // message sent to Dart may be null.
            setInstalling(false)
            result.success(mapOf("success" to false, "error" to "install_failed", "message" to e.message))
        }
    }

    /** Hands an install outcome to Dart on the install channel. */
    fun reportInstallResult(installId: String, success: Boolean, error: String?, status: Int?, message: String?) {
        // All five keys are always present, so a success carries a null error, status and message.
        val outcome = mapOf("installId" to installId, "success" to success, "error" to error, "status" to status, "message" to message)
        (activity as FlutterActivity).invokeMethod(MainActivity.INSTALL_CHANNEL, "onInstallResult", outcome)
    }

    /**
     * installApk clears the flag only on failure; any other reset must come through here.
     */
    fun setInstalling(flag: Boolean) {
        installing = flag
    }

    /** Back from the unknown-sources settings (request 1001): installs the remembered APK once allowed. */
    fun onSettingsResult() {
        val path = pendingApkPath ?: return
        // The result code is never read. A cancelled screen still installs if the permission is
        // now granted, and without the permission the path stays remembered for the next return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !(activity as Activity).packageManager.canRequestPackageInstalls()) return
        pendingApkPath = null
        // openInstallSettings was answered already; the outcome reaches Dart through reportInstallResult.
        installApk(path, L4.q_2())
    }

    override fun a(): Any? = null

    override fun b(): Uri = contentUri!!

    override fun d() {}

    override fun f(): Uri? = linkUri

    override fun getDescription(): ClipDescription = description!!
}
