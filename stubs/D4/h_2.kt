// Stand-in for Flutter's DartMessenger (the host engine): keeps one handler per channel and delivers each
// send to it at once (task queues are only tokens here); with no handler the reply is null.
package D4

import M4.d_2
import M4.e_2
import M4.m_2
import java.nio.ByteBuffer

class h_2 : M4.f_2 {
    private val handlers = HashMap<String?, d_2>()

    override fun C(options: m_2?) = j5.c_2(0)

    override fun D(channel: String?, message: ByteBuffer?) = v(channel, message, null)

    override fun E(channel: String?, handler: d_2?) = j(channel, handler, null)

    override fun j(channel: String?, handler: d_2?, taskQueue: j5.c_2?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun v(channel: String?, message: ByteBuffer?, callback: e_2?) {
        val handler = handlers[channel] ?: return callback?.reply(null) ?: Unit
        handler.onMessage(message) { callback?.reply(it) }
    }
}
