/*
 * Only an empty hook: calling prepare never changes any state.
 */
package platformapi

/**
 * Called before the install channel is made (API 26+). Nothing has to be prepared there: the
 * platform's channel API needs no set-up, so this is empty.
 */
object NotificationChannelApi {
    @JvmStatic
    fun prepare() {}
}
