// Stand-in for media3's MediaCodecAdapter.Configuration (androidx.media3.exoplayer.mediacodec): the
// format a codec is configured for.
package D

class a_2(@JvmField val d: androidx.media3.common.b_2)
