// Stand-in (Flutter engine): MethodCallHandler under the optimised build's name; see methodchannel.
package M4

import methodchannel.MethodHandler
import methodchannel.MethodInvocation
import methodchannel.MethodResult

interface p_2 : MethodHandler {
    fun onMethodCall(call: o_2, result: q_2)

    override fun onMethodCall(call: MethodInvocation, result: MethodResult) = onMethodCall(call as o_2, result)
}
