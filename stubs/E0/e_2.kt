// Stand-in for androidx.core ContentInfoCompat.Compat (an AAR-only library): what a content info reads.
package E0

import android.content.ClipData
import android.view.ContentInfo

interface e_2 {
    fun x(): ContentInfo

    fun A(): ClipData

    fun getSource(): Int

    fun h(): Int
}
