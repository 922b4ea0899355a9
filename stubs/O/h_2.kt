// Stand-in for CameraX Config.Option (androidx.camera.core.impl): a config option named by its id.
package O

abstract class h_2<T>(@JvmField val id: String, @JvmField val valueClass: Class<*>) {
    /**
     * Compares the id only, where CameraX's option also compares the value class.
     */
    override fun equals(other: Any?) = other is h_2<*> && other.id == id

    override fun hashCode() = id.hashCode()

    override fun toString() = "Option($id)"

    companion object {
        @JvmStatic
        fun <T> a(id: String, valueClass: Class<*>): h_2<T> = object : h_2<T>(id, valueClass) {}
    }
}
