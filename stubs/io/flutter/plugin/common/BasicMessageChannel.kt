// Stand-in for Flutter's BasicMessageChannel (the host engine): only its Reply is used.
package io.flutter.plugin.common

class BasicMessageChannel {
    interface Reply<T> {
        fun reply(reply: T)
    }
}
