// Stand-in for media3 ParserException (an AAR-only library).
package f1

import java.io.IOException

class y_2(message: String?, cause: Throwable?) : IOException(message, cause) {
    /**
     * Unlike media3, b sets neither the malformed flag nor the manifest data type.
     */
    companion object {
        // createForMalformedManifest
        @JvmStatic
        fun b(message: String?, cause: Throwable?) = y_2(message, cause)
    }
}
