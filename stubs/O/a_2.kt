// Stand-in for a multi-kind lambda class of the optimised build. Kind 2 is EmojiCompat's background
// loader task: with the loader `a` (its context), the callback `b` and the executor `c` that runs it,
// it finds the device's emoji font provider, reports it or the failure, then ends the executor.
package O

import android.content.Intent
import java.util.concurrent.ExecutorService

class a_2(private val a: Any?, private val kind: Int, private val b: Any?, private val c: Any?) : Runnable {
    override fun run() {
        val callback = b as R.e_2
        try {
            val context = (a as app.bridge.LegacyDataMigrator).context!!
            val provider = context.packageManager
                .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .firstOrNull() ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            callback.onLoaded(provider.providerInfo)
        } catch (t: Throwable) {
            callback.onFailed(t)
        } finally {
            (c as ExecutorService).shutdown()
        }
    }
}
