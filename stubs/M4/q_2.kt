// Stand-in (Flutter engine): MethodChannel.Result under the optimised build's name; see methodchannel.
package M4

typealias q_2 = methodchannel.MethodResult
