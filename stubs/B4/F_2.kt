// Stand-in for Flutter's KeyboardManager OnKeyEventHandledCallback (engine host).
package B4

interface F_2 {
    fun h(handled: Boolean)
}
