// Stand-in (Flutter engine): BasicMessageChannel.Reply under the optimised build's name.
package M4

interface c_2 {
    fun b(reply: Any?)
}
