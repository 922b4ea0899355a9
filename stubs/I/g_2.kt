// Stand-in for CameraX's resolution info value (an AAR-only library): equal when its values are.
package I

import android.graphics.Rect
import android.util.Size

data class g_2(val resolution: Size?, val cropRect: Rect?, val rotationDegrees: Int)
