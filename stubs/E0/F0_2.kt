// Stand-in for androidx.core WindowInsetsCompat (an AAR-only library): hands on to the platform insets.
package E0

import android.view.WindowInsets
import w0.d_2

class F0_2(insets: WindowInsets) {
    @JvmField val a = Impl(insets)

    class Impl(private val insets: WindowInsets) {
        fun h(typeMask: Int) = d_2(insets.getInsets(typeMask))

        fun i(typeMask: Int) = d_2(insets.getInsetsIgnoringVisibility(typeMask))
    }
}
