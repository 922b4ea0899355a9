// Stand-in for media3's SynchronousMediaCodecAdapter.Factory: makes a synchronous adapter whose track
// type comes from the format's MIME type.
package q3

class b_2 : v1.h_2 {
    /**
     * No codec is created here, unlike media3's factory, which creates and starts one.
     */
    override fun o(configuration: D.a_2): v1.i_2 = SynchronousAdapter(f1.x_2.h(configuration.d.n))
}

class SynchronousAdapter(override val trackType: Int) : v1.i_2
