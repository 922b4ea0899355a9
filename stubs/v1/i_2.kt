// Stand-in for media3's MediaCodecAdapter (androidx.media3.exoplayer.mediacodec): an adapter made for
// one track type.
package v1

interface i_2 {
    val trackType: Int
}
