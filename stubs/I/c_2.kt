// Stand-in for androidx.core's Preconditions: checkArgumentFinite, with the name first.
package I

object c_2 {
    @JvmStatic
    fun d(name: String, value: Float): Float {
        // One message covers both NaN and infinity, where androidx words each case apart.
        require(value.isFinite()) { "$name must be finite" }
        return value
    }
}
