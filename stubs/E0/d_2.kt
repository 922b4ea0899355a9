// Stand-in for androidx.core ContentInfoCompat's builder below API 31 (an AAR-only library); it is
// also the Compat of the content it builds.
package E0

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

class d_2 : c_2, e_2 {
    @JvmField var b: ClipData? = null
    @JvmField var c = 0
    private var flags = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    /**
     * Returns the builder itself, so later setter calls change content already built, where
     * androidx copies the fields.
     */
    override fun build() = f_2(this)

    override fun F(flags: Int) {
        this.flags = flags
    }

    override fun s(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(bundle: Bundle?) {
        extras = bundle
    }

    override fun x(): ContentInfo = ContentInfo.Builder(b!!, c).setFlags(flags).setLinkUri(linkUri).setExtras(extras).build()

    override fun A() = b!!

    override fun getSource() = c

    override fun h() = flags
}
