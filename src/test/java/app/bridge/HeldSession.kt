/*
 * Robolectric shadow for install sessions whose commit only queues the status receiver in one
 * static list, so tests and the runner send each status later through it.
 */
package app.bridge

import android.content.IntentSender
import android.content.pm.PackageInstaller
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

/**
 * Robolectric's install session, except that commit only keeps the status receiver: Robolectric's
 * own commit reports at once with no status extra. Tests and the runner send the statuses.
 */
@Implements(PackageInstaller.Session::class)
class HeldSession : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        receivers.add(statusReceiver)
    }

    companion object {
        /**
         * Static, so receivers from every session gather here in commit order.
         */
        val receivers = ArrayList<IntentSender>()
    }
}
