// Stand-in for androidx.core's NestedScrollView (an AAR-only library): a scrolling frame.
package androidx.core.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * A plain FrameLayout, so unlike androidx's NestedScrollView it never scrolls its child.
 */
open class NestedScrollView(context: Context) : FrameLayout(context)
