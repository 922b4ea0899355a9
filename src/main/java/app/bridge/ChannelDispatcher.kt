/*
 * Routes many unrelated callback interfaces through one class that holds a target object and an
 * integer kind. Methods with several behaviours, such as attachCompleter, execute, f, handle,
 * onMethodCall and then, use kind to choose a branch and the type to cast target to. The other
 * methods always cast target to one fixed type and forward to it. In attachCompleter, the kind 6
 * branch creates a second instance with kind 11 to receive a repository's completer. The kind 0
 * method-channel branch serves APK install requests, and every other kind serves render-backend
 * queries and changes.
 */
package app.bridge

import app.media.DelegatingHolder

import B4.F_2

import D.j

import E0.F0_2
import E0.X_2
import E0.x_2

import I.H_2
import I.t0_2
import I.x0

import L1.h_2
import L1.w_2

import O.Q_2
import O.j0_2
import O.k0_2

import R.e_2

import T.f_2

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import i1.u_2

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.Arrays
import java.util.concurrent.CountDownLatch

import m1.e0_2
import m1.i0_2

import org.json.JSONException
import org.json.JSONObject

// Shared callback object; [kind] selects which callback behaviour applies to [target].
class ChannelDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : MethodChannel.MethodCallHandler, x_2, CallbackToFutureAdapter.Resolver<Any?>, H_2, j0_2, BasicMessageChannel.Reply<Any?>, h_2, OnCompleteListener<Any?>, Z4.c_2, i0_2,
    SynchronizationGuard.CriticalSection<Any?>, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?> {
    /**
     * Returns true as soon as view is an instance of any class in the target array, and false for
     * an empty array. Entries must be non-null because of the !! assertion.
     */
    override fun a(view: View): Boolean {
        val viewTypes = target as Array<Class<*>?>
        for (viewType in viewTypes) {
            if (viewType!!.isInstance(view)) {
                return true
            }
        }
        return false
    }
    /**
     * Here target is another ChannelDispatcher, and its own target is the F_2 callback. A null
     * reply or a JSONException leaves handled false, so the callback is invoked in every case. For
     * example, {"handled":true} gives h(true), while a reply without the key is logged and gives
     * h(false).
     */
    override fun reply(reply: Any?) {
        val callbackHolder = target as ChannelDispatcher
        var handled = false
        try {
            if (reply != null) {
                val replyMap = reply as JSONObject
                handled = replyMap.getBoolean("handled")
            }
        } catch (e: JSONException) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
        }
        val callback = callbackHolder.target as F_2
        callback.h(handled)
    }
    /**
     * Builds the renderers from B1.a_2 and then appends one extra element built from the owner.
     * For example, three returned renderers become an array of four, with b4.a_2(owner) at index
     * 3.
     */
    override fun c(
        handler: Handler?,
        x1: m1.x_2?,
        x2: m1.x_2?,
        x3: m1.x_2?,
        x4: m1.x_2?,
    ): Array<e0_2?> {
        val owner = target as b4.c_2
        val renderers = B1.a_2(owner.a).c(handler, x1, x2, x3, x4)
        return Arrays.copyOf(renderers, renderers.size + 1).also { it[renderers.size] = b4.a_2(owner) }
    }
    /**
     * Scales frame by stream.e and divides by 1,000,000. For example, frame 500000 with e 48000
     * gives 24000. The result is passed to u_2.j with the bounds 0 and stream.j - 1.
     */
    override fun d(frame: Long): Long {
        val stream = target as w_2
        val sampleRate = stream.e
        val sampleClock = frame * sampleRate / 1000000L
        return u_2.j(sampleClock, 0L, stream.j - 1L)
    }
    /**
     * Each branch stores or links the completer and returns a descriptive label string. Any kind
     * not listed falls through to the Y.l_2 branch.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when(kind) {
            6 -> {
                val cameraX = target as I.x_2
                cameraX.n.f()
                // The listener is reset only when cameraX.o reports a value. The reset happens
                // under listener.a, so its fields change together.
                if (cameraX.o.a()) {
                    val listener = cameraX.o.getValue() as t0_2
                    synchronized(listener.a) {
                        listener.b.disable()
                        listener.c.clear()
                        listener.d = -1
                    }
                }
                val repository = cameraX.a
                // Release every camera once; later calls reuse the pending deinit future.
                val future = synchronized(repository.a) {
                    // With no cameras registered, there is nothing to release, so the pending
                    // deinit future is reused, or T.h_2.c when none exists.
                    if (repository.b.isEmpty()) {
                        repository.d ?: T.h_2.c
                    } else {
                        var deinitFuture = repository.d
                        if (deinitFuture == null) {
                            // The kind 11 instance runs under repository.a and stores this
                            // future's completer in repository.e. That completer is what later
                            // completes the deinit future.
                            deinitFuture = CallbackToFutureAdapter.getFuture(ChannelDispatcher(repository, 11))
                            repository.d = deinitFuture
                        }
                        // Cameras are copied into repository.c before release starts. Each
                        // camera's release future then gets a j(16, repository, camera) listener.
                        repository.c.addAll(repository.b.values)
                        for (camera in repository.b.values) {
                            camera.release().addListener(j(16, repository, camera), e_2.k())
                        }
                        // Clearing b means a repeated shutdown takes the empty branch and returns
                        // the same repository.d future.
                        repository.b.clear()
                        deinitFuture
                    }
                }
                // Once deinit finishes, j(4, cameraX, completer) runs on the cameraX.d executor,
                // which ties the outer completer to the repository shutdown.
                future.addListener(j(4, cameraX, completer), cameraX.d)
                return "CameraX shutdownInternal"
            }
            11 -> {
                val repository = target as Q_2
                // Uses the same repository.a lock that the kind 6 branch holds when it creates
                // this future.
                synchronized(repository.a) { repository.e = completer }
                return "CameraRepository-deinit"
            }
            14 -> {
                val future = target as ListenableFuture<*>
                // The label embeds the wrapped future's toString, so the label differs for each
                // future.
                f_2.e(false, future, completer, e_2.k())
                return "nonCancellationPropagating[" + future + "]"
            }
            16 -> {
                val settable = target as Y.j
                // Keeps the completer on the settable object, and the label includes its hash
                // code.
                settable.o = completer
                return "SettableFuture hashCode: " + settable.hashCode()
            }
            else -> {
                (target as Y.l_2).l = completer
                return "SurfaceOutputImpl close future complete"
            }
        }
    }
    /**
     * Kinds 20, 21 and 22 map to event cleanup, client metrics loading and Uploader.c. Every other
     * kind runs WorkInitializer.a.
     */
    override fun execute(): Any? {
        return when (kind) {
            20 -> (target as EventStore).cleanUp()
            21 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            22 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }
    override fun f(image: k0_2) {
        when(kind) {
            8 -> {
                val reader = target as I.k0_2
                // The counter reader.c is incremented under reader.a before the image is passed on
                // to reader.h.
                synchronized(reader.a) { reader.c++ }

                reader.h(image)
            }
            else -> {
                // This branch does not keep images. Any image it acquires is logged and closed,
                // and an IllegalStateException from acquiring is swallowed so the listener returns
                // normally.
                var acquiredImage: AutoCloseable? = null
                try {
                    acquiredImage = image.acquireLatestImage()
                    F2.a_2.k(
                        "CaptureNode",
                        "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (acquiredImage == null),
                    )
                    if (acquiredImage != null) {
                        org.slf4j.helpers.j.checkMainThread()
                        F2.a_2.I(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $acquiredImage",
                        )
                        acquiredImage.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }
    /**
     * Delegates to another H_2 held as target.
     */
    override fun g(x: x0?) {
        (target as H_2).g(x)
    }
    /**
     * Returns false only when the read-permission request fails. Otherwise it returns whether
     * X_2.i returned null for the built content.
     */
    fun onCommitContent(inputContentInfo: DelegatingHolder, flags: Int, opts: Bundle?): Boolean {
        val editText = target as AppCompatEditText
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // Grant read permission first when the IME asks for it.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.delegate as G0.h_2).d()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = (inputContentInfo.delegate as G0.h_2).a() as Parcelable
            // Copies the caller's Bundle before adding the extra, so the opts object passed in is
            // never modified.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val content = inputContentInfo.delegate as G0.h_2
        val clip = ClipData(content.getDescription(), ClipData.Item(content.b()))
        val builder: E0.c_2
        // On API 31 and above, DelegatingHolder builds the payload. Older versions use E0.d_2 with
        // the clip and the value 2 set on its fields directly.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = DelegatingHolder(clip, 2)
        } else {
            val compatBuilder = E0.d_2()
            builder = compatBuilder
            compatBuilder.b = clip
            compatBuilder.c = 2
        }
        builder.s(content.f())
        builder.setExtras(extras)
        // The edit text receives the clip, the extras and content.f() through the builder.
        return X_2.i(editText, builder.build()) == null
    }
    /**
     * Kind 24 hands the provider to the native component proxy. Every other kind hands it to the
     * remote config proxy with a CrashlyticsRemoteConfigListener target.
     */
    override fun handle(provider: Provider<Any?>) {
        when(kind) {
            24 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }
    override fun onApplyWindowInsets(v: View?, insets: F0_2): F0_2 {
        val controller = target as H0.d_2
        val callbacks = controller.b
        val impl = insets.a
        // Combines the h values for masks 519 and 64, and the i values for the same masks, into
        // one value each.
        val lInsets = w0.d_2.b(
            impl.h(519),
            impl.h(64),
        )
        val bInsets = w0.d_2.b(
            impl.i(519),
            impl.i(64),
        )
        // Compares against the cached controller.c and controller.d, so unchanged insets skip both
        // the update and the callback walk. The insets are returned unchanged in every case.
        if (lInsets != controller.c || bInsets != controller.d) {
            controller.c = lInsets
            controller.d = bInsets
            // Walks the callbacks from last to first.
            for (i in callbacks.size - 1 downTo 0) {
                val children = (callbacks.get(i) as H0.a_2).a
                val lastChild = children.size - 1
                if (lastChild >= 0) {
                    throw B.p_2.c(lastChild, children)
                }
            }
        }
        return insets
    }
    override fun onComplete(task: Task<Any?>) {
        // On success, the task result goes straight to callback.c.
        val callback = target as S4.f_2
        // On failure, the task's exception is mapped through a.a_2.C and then passed to
        // callback.c.reply instead of callback.c.
        if (task.isSuccessful) callback.c(task.getResult()) else {
            val exception = task.getException()
            val error = a.a_2.C(exception)
            callback.c.reply(error)
        }
    }
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(kind) {
            // The kind 0 branch serves installApk and openInstallSettings. Each path answers
            // result exactly once, either directly or through installer.installApk.
            0 -> {
                val installer = target as android.support.v4.media.session.u_2
                val activity = installer.activity as Activity
                val method = call.method
                if (method == "installApk") {
                    val filePath = call.argument<String>("filePath")
                    Log.d("ApkInstaller", "installApk called, filePath=$filePath")
                    // A null or empty path returns the same file_not_found error as a path that
                    // does not exist on disk.
                    if (filePath == null || filePath.length == 0) {
                        result.success(mapOf(
                            Pair("success", false),
                            Pair("error", "file_not_found"),
                        ))
                        return
                    } else {
                        if (!File(filePath).exists()) {
                            Log.e("ApkInstaller", "installApk: file not found: $filePath")
                            result.success(mapOf(
                                Pair("success", false),
                                Pair("error", "file_not_found"),
                            ))
                            return
                        } else {
                            // From API 26 the app needs permission to install unknown sources.
                            // Without it, Dart gets permission_required and no install is
                            // attempted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val pm = activity.packageManager
                                if (!pm.canRequestPackageInstalls()) {
                                    Log.w("ApkInstaller", "installApk: no install permission, ask Dart to guide user")
                                    result.success(mapOf(
                                        Pair("success", false),
                                        Pair("error", "permission_required"),
                                    ))
                                    return
                                }
                            }
                            installer.installApk(filePath, result)
                            return
                        }
                    }
                } else {
                    if (method == "openInstallSettings") {
                        val filePath = call.argument<String>("filePath")
                        Log.d("ApkInstaller", "openInstallSettings called, filePath=$filePath")
                        if (filePath == null || filePath.length == 0) {
                            result.success(mapOf(
                                Pair("success", false),
                                Pair("error", "file_not_found"),
                            ))
                            return
                        } else {
                            // Below API 26 there is no per-app install-source setting, so the
                            // install starts directly.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                installer.installApk(filePath, result)
                                return
                            } else {
                                // Remember the pending file so it can be installed once permission is granted.
                                installer.pendingApkPath = filePath
                                try {
                                    // Opens this package's unknown-sources settings page. Request
                                    // code 1001 identifies the result returned to the activity.
                                    val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.packageName))
                                    activity.startActivityForResult(intent, 1001)
                                    // Success here means only that the settings screen was
                                    // launched, not that the APK was installed.
                                    result.success(mapOf(Pair("success", true)))
                                    return
                                } catch (e: Exception) {
                                    Log.e("ApkInstaller", "openInstallSettings failed, fallback to Dart", e)
                                    // Clears the pending path so a failed launch leaves no stale
                                    // APK queued.
                                    installer.pendingApkPath = null
                                    result.success(mapOf(
                                        Pair("success", false),
                                        Pair("error", "install_failed"),
                                    ))
                                    return
                                }
                            }
                        }
                    }
                    else {
                        result.notImplemented()
                        return
                    }
                }
            }
            else -> {
                val activity = target as Activity
                val app = activity.applicationContext
                val method = call.method
                // Every kind other than 0 answers info, setChoice and resetChoice, and reports any
                // other method as not implemented.
                when(method) {
                    "info" -> {
                        val skiaAvailable = org.slf4j.helpers.j.skiaAvailable

                        val skiaPair = Pair("skia", skiaAvailable)
                        // An absent preference reads as "auto".
                        val choice = app.getSharedPreferences("render_backend", Context.MODE_PRIVATE).getString("choice", "auto") ?: "auto"
                        val choicePair = Pair("choice", choice)
                        val reason = org.slf4j.helpers.j.backendReason(app) ?: "none"
                        val reasonPair = Pair("reason", reason)
                        val gpu = org.slf4j.helpers.j.gpuInfo(app)
                        val gpuPair = Pair("gpu", gpu)
                        val device = Build.MANUFACTURER + " " + Build.MODEL + " SDK " + Build.VERSION.SDK_INT
                        val devicePair = Pair("device", device)

                        val harmony = org.slf4j.helpers.j.isHarmonyOs()
                        val harmonyPair = Pair("harmony", harmony)

                        // Stays an empty string when the installer name is null or when the lookup
                        // throws.
                        var installerPackage = ""

                        try {
                            val pm = app.packageManager
                            val pkg = app.packageName
                            // API 30 and above use getInstallSourceInfo. Older versions fall back
                            // to getInstallerPackageName.
                            val installerName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val info = pm.getInstallSourceInfo(pkg)
                                info.installingPackageName
                            } else {
                                pm.getInstallerPackageName(pkg)
                            }
                            if (installerName != null) {
                                installerPackage = installerName
                            }
                        }  catch (e: Throwable) {
                        }
                        val installerPair = Pair("installer", installerPackage)
                        val fingerprint = Build.FINGERPRINT
                        val fingerprintPair = Pair("fingerprint", fingerprint)

                        // The reply map always has eight keys: skia, choice, reason, gpu, device,
                        // harmony, installer and fingerprint.
                        result.success(mapOf(skiaPair, choicePair, reasonPair, gpuPair, devicePair, harmonyPair, installerPair, fingerprintPair))
                    }
                    "setChoice" -> {
                        val choice = call.argument<String>("choice")
                        // Only "impeller" and "skia" are accepted.
                        if (choice == "impeller" || choice == "skia") {
                            // commit writes synchronously, so the choice is on disk before the
                            // process exits below.
                            app.getSharedPreferences("render_backend", Context.MODE_PRIVATE).edit().putString("choice", choice).commit()
                            // The reply is sent before the process is killed, so Dart receives
                            // success first.
                            result.success(null)
                            // Relaunch the app so the new backend takes effect.
                            val pm = activity.packageManager
                            val launchPkg = activity.packageName
                            val launchIntent = pm.getLaunchIntentForPackage(launchPkg)
                            val component = launchIntent?.component
                            // The restart task is started only when the package has a launch
                            // intent. Without one, the process simply exits.
                            if (component != null) activity.startActivity(Intent.makeRestartActivityTask(component))
                            Runtime.getRuntime().exit(0)
                        } else {
                            // Any other value, including null, is reported with the offending
                            // value. For example, "vulkan" gives bad_choice with the message
                            // "choice=vulkan".
                            val message = "choice=$choice"
                            result.error("bad_choice", message, null)
                        }
                    }
                    "resetChoice" -> {
                        val prefs = app.getSharedPreferences("render_backend", Context.MODE_PRIVATE)
                        // Removing the key makes later reads fall back to "auto". Unlike
                        // setChoice, this path does not relaunch the app.
                        prefs.edit().remove("choice").commit()
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
    override fun then(task: Task<Any?>): Any? {
        // Kind 26 goes to the session reporting coordinator, 27 to the CountDownLatch helper and
        // 28 to the Runnable continuation. Every other kind goes to CrashlyticsWorker.e.
        return when (kind) {
            26 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            27 -> Utils.a(target as CountDownLatch, task)
            28 -> CrashlyticsWorker.d(target as Runnable, task)
            else -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
        }
    }
}
