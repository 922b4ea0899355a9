// Stand-in for androidx.profileinstaller's ProfileInstallReceiver (an AAR-only library); the profile
// actions it receives are no job of this app, so it only carries the result code.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class ProfileInstallReceiver : BroadcastReceiver() {
    /**
     * Ignores every intent, while androidx's receiver installs, skips or saves profiles.
     */
    override fun onReceive(context: Context, intent: Intent) {}
}
