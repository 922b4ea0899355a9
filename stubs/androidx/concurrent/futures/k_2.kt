// CallbackToFutureAdapter.Completer (androidx.concurrent:concurrent-futures) under the optimised build's name.
package androidx.concurrent.futures

typealias k_2 = CallbackToFutureAdapter.Completer<Any?>
