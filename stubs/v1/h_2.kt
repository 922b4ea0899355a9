// Stand-in for media3's MediaCodecAdapter.Factory (androidx.media3.exoplayer.mediacodec).
package v1

import java.io.IOException

interface h_2 {
    @Throws(IOException::class)
    fun o(configuration: D.a_2): i_2
}
