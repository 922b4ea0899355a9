// Stand-in for Flutter's BinaryMessenger (the host engine): sends to and handles named channels.
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    /**
     * Abstract here; Flutter's default body for this method throws UnsupportedOperationException.
     */
    fun makeBackgroundTaskQueue(options: TaskQueueOptions?): TaskQueue

    fun send(channel: String?, message: ByteBuffer?)

    fun setMessageHandler(channel: String?, handler: BinaryMessageHandler?)

    fun setMessageHandler(channel: String?, handler: BinaryMessageHandler?, taskQueue: TaskQueue?)

    fun send(channel: String?, message: ByteBuffer?, callback: BinaryReply?)

    interface TaskQueue

    class TaskQueueOptions

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
