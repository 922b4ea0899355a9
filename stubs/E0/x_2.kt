// Stand-in for androidx.core OnApplyWindowInsetsListener (an AAR-only library).
package E0

import android.view.View

interface x_2 {
    fun onApplyWindowInsets(v: View?, insets: F0_2): F0_2
}
