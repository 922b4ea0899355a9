// Stand-in for Flutter's BinaryMessenger (the host engine): sends to and handles named channels.
package M4

import java.nio.ByteBuffer

interface f_2 {
    // makeBackgroundTaskQueue
    fun C(options: m_2?): j5.c_2

    fun D(channel: String?, message: ByteBuffer?)

    fun E(channel: String?, handler: d_2?)

    fun j(channel: String?, handler: d_2?, taskQueue: j5.c_2?)

    fun v(channel: String?, message: ByteBuffer?, callback: e_2?)
}
