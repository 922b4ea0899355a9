// Stand-in for androidx.core InputContentInfoCompat's API 25 implementation (an AAR-only library): hands on
// to the framework's InputContentInfo.
package G0

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class g_2(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) : h_2 {
    private val info = InputContentInfo(contentUri!!, description!!, linkUri)

    override fun a(): Any? = info

    override fun b(): Uri = info.contentUri

    override fun d() = info.requestPermission()

    override fun f(): Uri? = info.linkUri

    override fun getDescription(): ClipDescription = info.description
}
