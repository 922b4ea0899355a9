// Stand-in for the optimised build's static helpers of androidx.core ContentInfoCompat (API 31): hand on to ContentInfo.Builder.
package B4

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object r_2 {
    @JvmStatic
    fun i(clip: ClipData?, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip!!, source)

    @JvmStatic
    fun u(b: ContentInfo.Builder, flags: Int) { b.setFlags(flags) }

    @JvmStatic
    fun v(b: ContentInfo.Builder, uri: Uri?) { b.setLinkUri(uri) }

    @JvmStatic
    fun w(b: ContentInfo.Builder, extras: Bundle?) { b.setExtras(extras) }
}
