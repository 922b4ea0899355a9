// Stand-in for CameraX TargetConfig (androidx.camera.core.internal): the target class and name options.
package U

interface j {
    companion object {
        val J0 = O.h_2.a<Class<*>>("target.class", Class::class.java)
        val I0 = O.h_2.a<String>("target.name", String::class.java)
    }
}
