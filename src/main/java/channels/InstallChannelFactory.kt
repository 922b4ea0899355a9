/*
 * Only builds the confirmation channel; it takes effect once registered with NotificationManager,
 * and notifications must use the same id.
 */
package channels

import android.app.NotificationChannel
import android.app.NotificationManager

/** The high-importance channel that asks the user to confirm an APK install. */
object InstallChannelFactory {
    @JvmStatic
    fun createChannel(name: String) = NotificationChannel("install_confirm_high", name, NotificationManager.IMPORTANCE_HIGH)
}
