// Stand-in for a Pigeon-generated Result of a Flutter plugin: replies through the captured reply [c].
package S4

import io.flutter.plugin.common.BasicMessageChannel

class f_2(@JvmField val c: BasicMessageChannel.Reply<Any?>) {
    fun c(result: Any?) = c.reply(listOf(result))
}
