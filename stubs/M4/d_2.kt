// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler (the host engine).
package M4

import java.nio.ByteBuffer

fun interface d_2 {
    fun onMessage(message: ByteBuffer?, reply: e_2)
}
