// CallbackToFutureAdapter.Resolver (androidx.concurrent:concurrent-futures) under the optimised build's name.
package androidx.concurrent.futures

interface l_2 {
    fun e(completer: k_2): Any?
}
