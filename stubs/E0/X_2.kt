// Stand-in for androidx.core ViewCompat (an AAR-only library): content receiving, handed on to the view.
package E0

import android.view.View
import app.media.DelegatingHolder

object X_2 {
    // The part of payload the view did not take; null when it took all of it.
    @JvmStatic
    fun i(view: View, payload: f_2): f_2? = view.performReceiveContent(payload.a.x())?.let { f_2(DelegatingHolder(it)) }
}
