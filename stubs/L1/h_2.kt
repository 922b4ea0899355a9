// Stand-in for media3 BinarySearchSeeker.SeekTimestampConverter (an AAR-only library).
package L1

interface h_2 {
    fun d(frame: Long): Long
}
