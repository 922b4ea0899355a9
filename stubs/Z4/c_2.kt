// Stand-in for Flutter's ViewUtils.ViewVisitor (engine host).
package Z4

import android.view.View

interface c_2 {
    fun a(view: View): Boolean
}
