// Stand-in for androidx.core's scroll-feedback provider from API 35 (an AAR-only library): hands on to
// the framework's ScrollFeedbackProvider for the view.
package E0

import android.view.ScrollFeedbackProvider
import android.view.View

class C_2(view: View?) {
    @JvmField val a: ScrollFeedbackProvider = ScrollFeedbackProvider.createProvider(view!!)
}
