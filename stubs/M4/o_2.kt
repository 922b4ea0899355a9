// Stand-in (Flutter engine): MethodCall under the optimised build's name; see methodchannel.
package M4

import methodchannel.MethodInvocation

class o_2(method: String?, arguments: Any?) : MethodInvocation(method, arguments) {
    @JvmField val a: String? = method

    fun a(key: String): Any? = argument<Any?>(key)
}
