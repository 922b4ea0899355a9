// Stand-in for two roles the optimised build merged (AAR-only library and host engine): androidx.core's
// base scroll-feedback provider (kind 10) and a Flutter messenger task queue.
package j5

import io.flutter.plugin.common.BinaryMessenger

class c_2(@JvmField val kind: Int) : BinaryMessenger.TaskQueue
