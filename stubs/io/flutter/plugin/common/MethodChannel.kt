// Stand-in for the Flutter engine's method-channel types (MethodCall, MethodChannel.MethodCallHandler,
// MethodChannel.Result): the engine is the host program and is not rebuilt here. L4.q_2 is the
// engine's result object.
package io.flutter.plugin.common

/** One call from Dart: the method name and its arguments (a Map, or null). */
open class MethodCall(@JvmField val method: String?, @JvmField val arguments: Any?) {
    /**
     * A JSONObject argument throws here, while the engine's MethodCall reads the key from it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException()
    }
}

class MethodChannel {
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(code: String, message: String?, details: Any?)
        fun notImplemented()
    }
}
