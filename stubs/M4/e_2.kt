// Stand-in for Flutter's BinaryMessenger.BinaryReply (the host engine).
package M4

import java.nio.ByteBuffer

fun interface e_2 {
    fun reply(reply: ByteBuffer?)
}
