// Stand-in for androidx.core NotificationCompat.Builder (an AAR-only library): builds a platform
// Notification on the given channel.
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

class NotificationBuilder(private val context: Context, private val channelId: String) {
    // Holds the icon and flags set before build().
    @JvmField val notification = Notification()
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var contentIntent: PendingIntent? = null
    var priority = 0

    fun setFlag(mask: Int) {
        notification.flags = notification.flags or mask
    }

    /**
     * From notification only the icon and flags reach the result, while androidx's builder also
     * carries over when, sound and delete intent.
     */
    fun build(): Notification = Notification.Builder(context, channelId)
        .setSmallIcon(notification.icon)
        .setContentTitle(contentTitle)
        .setContentText(contentText)
        .setContentIntent(contentIntent)
        .setPriority(priority)
        .build()
        .also { it.flags = it.flags or notification.flags }

    companion object {
        // Text longer than 5120 characters is cut there.
        @JvmStatic
        fun limitLength(cs: CharSequence?): CharSequence? = if (cs != null && cs.length > 5120) cs.subSequence(0, 5120) else cs
    }
}
