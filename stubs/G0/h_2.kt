// Stand-in for androidx.core InputContentInfoCompat's implementation interface (an AAR-only library).
package G0

import android.content.ClipDescription
import android.net.Uri

interface h_2 {
    fun a(): Any?

    fun b(): Uri

    fun d()

    fun f(): Uri?

    fun getDescription(): ClipDescription
}
