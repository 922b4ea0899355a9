// Stand-in for Flutter's DartMessenger (the host engine): keeps one handler per channel and delivers each
// send to it at once (task queues are only tokens here); with no handler the reply is null.
package D4

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import java.nio.ByteBuffer

class h_2 : BinaryMessenger {
    private val handlers = HashMap<String?, BinaryMessageHandler>()

    override fun makeBackgroundTaskQueue(options: BinaryMessenger.TaskQueueOptions?) = j5.c_2(0)

    override fun send(channel: String?, message: ByteBuffer?) = send(channel, message, null)

    override fun setMessageHandler(channel: String?, handler: BinaryMessageHandler?) = setMessageHandler(channel, handler, null)

    override fun setMessageHandler(channel: String?, handler: BinaryMessageHandler?, taskQueue: BinaryMessenger.TaskQueue?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /**
     * Each send goes to this messenger's own handler for the channel, where DartMessenger's send
     * goes to the Dart side instead.
     */
    override fun send(channel: String?, message: ByteBuffer?, callback: BinaryReply?) {
        val handler = handlers[channel] ?: return callback?.reply(null) ?: Unit
        handler.onMessage(message) { callback?.reply(it) }
    }
}
