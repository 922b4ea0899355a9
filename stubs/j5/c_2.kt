// Stand-in for two roles the optimised build merged (AAR-only library and host engine): androidx.core's
// base scroll-feedback provider (kind 10) and a Flutter messenger task-queue token.
package j5

class c_2(@JvmField val kind: Int)
