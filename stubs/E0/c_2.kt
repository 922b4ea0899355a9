// Stand-in for androidx.core ContentInfoCompat.BuilderCompat (an AAR-only library).
package E0

import android.net.Uri
import android.os.Bundle

interface c_2 {
    fun build(): f_2

    fun F(flags: Int)

    fun s(uri: Uri?)

    fun setExtras(bundle: Bundle?)
}
