/*
 * Turns the PackageInstaller status broadcast for one install into calls on host, each tagged with
 * installId. A success status is reported at once. A pending-user-action status opens the system
 * confirmation screen directly when the activity is resumed; otherwise it posts a notification
 * that opens that screen, and falls back to a direct launch if posting fails. Other statuses and
 * failed launches unregister the receiver, call host.setInstalling(false) and report a failure
 * code. The receiver stays registered after a confirmation is launched or notified, so a later
 * status broadcast can still reach it.
 */
package app.bridge

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.support.v4.media.session.u_2
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import channels.InstallChannelFactory
import notifications.NotificationBuilder
import notifications.NotificationManagerWrapper
import platformapi.NotificationChannelApi

/**
 * installId is passed unchanged as the first argument of every reportInstallResult call, so each
 * reported result can be matched to its install.
 */
class ApkInstallReceiver(
    val host: u_2,
    val installId: String,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val activity = host.activity as Activity
        // A missing status extra reads as STATUS_FAILURE, while a null intent leaves status null;
        // neither matches an earlier branch, so both end in the else branch.
        val status = intent?.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        val statusMessage = intent?.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        Log.d("ApkInstaller", "Install status: $status, message: $statusMessage")
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> {
                Log.d("ApkInstaller", "APK installed successfully")
                try {
                    // unregisterReceiver throws when the receiver is no longer registered, for
                    // example after an earlier broadcast removed it; swallowing that keeps the
                    // report below from being skipped.
                    activity.unregisterReceiver(this)
                } catch (_: Exception) {
                }
                host.reportInstallResult(installId, true, null, null, null)
            }
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirmIntent = intent?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                if (confirmIntent != null) {
                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val lifecycleOwner = activity as? LifecycleOwner
                    // Only RESUMED counts as foreground, so an activity that is started but
                    // covered takes the notification path. If the activity is not a
                    // LifecycleOwner, the elvis default is true and the confirmation is launched
                    // directly.
                    val isStarted = lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: true
                    if (isStarted) {
                        try {
                            activity.startActivity(confirmIntent)
                        } catch (e: Exception) {
                            Log.e("ApkInstaller", "launch confirm intent failed", e)
                            try {
                                activity.unregisterReceiver(this)
                            } catch (_: Exception) {
                            }
                            // A failed direct launch reports install_failed with null status and
                            // message, because the session status itself was only pending.
                            host.setInstalling(false)
                            host.reportInstallResult(installId, false, "install_failed", null, null)
                        }
                    } else {
                        // In the background a notification asks for confirmation; if it can't be posted, launch directly.
                        var posted = true
                        try {
                            // If notifications are switched off for the app, this path is marked
                            // as not posted and falls back to a direct launch below.
                            if (NotificationManagerWrapper(activity).notificationManager.areNotificationsEnabled()) {
                                val notificationManager =
                                    activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                // Notification channels exist only from Android O, so the channel
                                // is created before each post there; its display name comes from a
                                // string resource.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannelApi.prepare()
                                    notificationManager.createNotificationChannel(
                                        InstallChannelFactory.createChannel(
                                            activity.getString(2131689664),
                                        ),
                                    )
                                }
                                confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // FLAG_UPDATE_CURRENT lets a later post with the same request code
                                // replace the stored intent's extras, and FLAG_IMMUTABLE stops
                                // holders of the PendingIntent from changing it.
                                val contentIntent = PendingIntent.getActivity(
                                    activity,
                                    1002,
                                    confirmIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                                )
                                // On Android O and later, this channel id selects the channel, and
                                // that channel's importance rather than the priority set below
                                // decides how the notification is shown.
                                val builder = NotificationBuilder(activity, "install_confirm_high")
                                builder.notification.icon = 2131492871
                                builder.contentTitle = NotificationBuilder.limitLength(activity.getString(2131689666))
                                builder.contentText = NotificationBuilder.limitLength(activity.getString(2131689665))
                                builder.setFlag(Notification.FLAG_AUTO_CANCEL)
                                builder.contentIntent = contentIntent
                                builder.priority = Notification.PRIORITY_HIGH
                                val notification = builder.build()
                                // Posting under a fixed id replaces an earlier notification with
                                // that id instead of stacking a second one.
                                notificationManager.notify(20260612, notification)
                                Log.d("ApkInstaller", "install confirm notification posted (app in background)")
                            } else {
                                Log.w("ApkInstaller", "notifications disabled, cannot post install confirm notification")
                                posted = false
                            }
                        } catch (e: Exception) {
                            Log.e("ApkInstaller", "post install confirm notification failed", e)
                            posted = false
                        }
                        // Reached when notifications are off or posting threw; if the background
                        // start also fails, it is reported like the foreground failure.
                        if (!posted) {
                            try {
                                activity.startActivity(confirmIntent)
                            } catch (e: Exception) {
                                Log.e("ApkInstaller", "bg launch confirm intent failed", e)
                                try {
                                    activity.unregisterReceiver(this)
                                } catch (_: Exception) {
                                }
                                host.setInstalling(false)
                                host.reportInstallResult(installId, false, "install_failed", null, null)
                            }
                        }
                    }
                } else {
                    Log.e("ApkInstaller", "PENDING_USER_ACTION but confirmIntent is null")
                    try {
                        activity.unregisterReceiver(this)
                    } catch (_: Exception) {
                    }
                    host.setInstalling(false)
                    host.reportInstallResult(installId, false, "install_failed", null, null)
                }
            }
            // An aborted install gets its own install_aborted code so it can be told apart from
            // other failures, and it forwards the raw status and message.
            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                Log.e("ApkInstaller", "APK install failed: status=$status, message=$statusMessage")
                try {
                    activity.unregisterReceiver(this)
                } catch (_: Exception) {
                }
                host.setInstalling(false)
                host.reportInstallResult(installId, false, "install_aborted", status, statusMessage)
            }
            else -> {
                // Covers every other failure status and the null status from a null intent; in the
                // null case the forwarded status and message are both null.
                Log.e("ApkInstaller", "APK install failed: status=$status, message=$statusMessage")
                try {
                    activity.unregisterReceiver(this)
                } catch (_: Exception) {
                }
                host.setInstalling(false)
                host.reportInstallResult(installId, false, "install_failed", status, statusMessage)
            }
        }
    }
}
