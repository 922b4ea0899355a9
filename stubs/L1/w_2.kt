// Stand-in for media3 FlacStreamMetadata (an AAR-only library): sample rate and total samples.
package L1

class w_2(@JvmField val e: Int, @JvmField val j: Long)
