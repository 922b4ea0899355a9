// Stand-in for media3's AsynchronousMediaCodecAdapter.Factory, repackaged here by the optimised build:
// makes an asynchronous adapter for its track type.
package io.flutter.plugin.editing

class h_2(private val trackType: Int) : v1.h_2 {
    /**
     * No MediaCodec is created here, so unlike media3 this never throws.
     */
    override fun o(configuration: D.a_2): v1.i_2 = AsynchronousAdapter(trackType)
}

class AsynchronousAdapter(override val trackType: Int) : v1.i_2
