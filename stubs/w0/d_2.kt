// Stand-in for androidx.core Insets (an AAR-only library): hands on to the platform Insets.
package w0

import android.graphics.Insets

data class d_2(val insets: Insets) {
    companion object {
        // The larger of each edge.
        @JvmStatic
        fun b(a: d_2, b: d_2) = d_2(Insets.max(a.insets, b.insets))
    }
}
