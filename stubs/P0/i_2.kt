// Stand-in for EmojiCompat.MetadataRepoLoader (androidx.emoji2.text): loads the emoji metadata and
// reports to the callback.
package P0

interface i_2 {
    fun a(callback: R.e_2)
}
