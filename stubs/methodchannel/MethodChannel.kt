// Stand-in for the Flutter engine's method-channel types (MethodCall, MethodCallHandler, Result):
// the engine is the host program and is not rebuilt here. M4.o_2, M4.p_2, M4.q_2 and L4.q_2 are
// the same types under the optimised build's names.
package methodchannel

/** One call from Dart: the method name and its arguments (a Map, or null). */
open class MethodInvocation(@JvmField val method: String?, @JvmField val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException()
    }
}

interface MethodHandler {
    fun onMethodCall(call: MethodInvocation, result: MethodResult)
}

interface MethodResult {
    fun success(result: Any?)
    fun error(code: String, message: String?, details: Any?)
    fun notImplemented()
}
