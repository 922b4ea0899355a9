package android.support.v4.media.session

import android.content.ClipDescription
import android.net.Uri

/**
 * The app's APK installer (a, c, q, B, P). The optimised build merged into it the pre-API-25
 * InputContentInfoCompat implementation: the Uri constructor and the G0.h_2 members.
 */
class u_2 : G0.h_2 {
    // The activity that hosts the installer.
    @JvmField var a: Any? = null

    // The APK path waiting for the install permission (request 1001).
    @JvmField var c: String? = null

    private var contentUri: Uri? = null
    private var description: ClipDescription? = null
    private var linkUri: Uri? = null

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.contentUri = contentUri
        this.description = description
        this.linkUri = linkUri
    }

    override fun a(): Any? = null

    override fun b(): Uri = contentUri!!

    override fun d() {}

    override fun f(): Uri? = linkUri

    override fun getDescription(): ClipDescription = description!!
}
