// Stand-in (Flutter engine): the engine's result object for one method call. It keeps the reply
// that the app gives, which the host sends back to Dart.
package L4

import io.flutter.plugin.common.MethodChannel

class q_2 : MethodChannel.Result {
    /** ["success", value], ["error", code, message, details] or ["notImplemented"]; null until answered. */
    var reply: List<Any?>? = null

    override fun success(result: Any?) {
        reply = listOf("success", result)
    }

    override fun error(code: String, message: String?, details: Any?) {
        reply = listOf("error", code, message, details)
    }

    override fun notImplemented() {
        reply = listOf("notImplemented")
    }
}
