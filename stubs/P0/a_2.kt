// Stand-in for EmojiCompat's ConcurrencyHelpers thread-factory lambda (androidx.emoji2.text): kind 0
// makes the named background thread of the loading executor.
package P0

import java.util.concurrent.ThreadFactory

class a_2(private val name: String, private val kind: Int) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, name).apply { priority = Thread.MIN_PRIORITY }
}
