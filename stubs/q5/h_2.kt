// Stand-in for kotlin.coroutines.intrinsics (optimised name): hands on to COROUTINE_SUSPENDED.
@file:JvmName("h_2")
package q5

fun getCOROUTINE_SUSPENDED(): Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
