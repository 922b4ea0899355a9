// Stand-in for media3's MimeTypes (androidx.media3.common): the track type of a MIME type, from its
// top-level type (-1 unknown, 1 audio, 2 video, 3 text, 4 image).
package f1

object x_2 {
    /**
     * Unlike media3, application/ types such as ID3 or subtitles give -1.
     */
    @JvmStatic
    fun h(mimeType: String?): Int = when (mimeType?.substringBefore('/')) {
        "audio" -> 1
        "video" -> 2
        "text" -> 3
        "image" -> 4
        else -> -1
    }
}
