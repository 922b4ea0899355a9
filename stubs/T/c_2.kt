// Stand-in for CameraX's FutureCallback (an AAR-only library).
package T

interface c_2<V> {
    fun onSuccess(result: V)

    fun onFailure(t: Throwable)
}
