// Stand-in for two merged library classes: EmojiCompat's MetadataRepoLoaderCallback (the abstract
// members) and the static helper directExecutor (CameraX).
package R

import java.util.concurrent.Executor

abstract class e_2 {
    /** The emoji metadata loaded. */
    abstract fun onLoaded(repo: Any)

    abstract fun onFailed(throwable: Throwable?)

    companion object {
        @JvmStatic
        fun k(): Executor = Executor { it.run() }
    }
}
