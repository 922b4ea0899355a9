// Stand-in for androidx.core NotificationManagerCompat (an AAR-only library): the platform manager.
package notifications

import android.app.NotificationManager
import android.content.Context

class NotificationManagerWrapper(context: Context) {
    val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)!!
}
