// Stand-in for Play services SuccessContinuation (an AAR-only library).
package com.google.android.gms.tasks

interface SuccessContinuation<T, R> {
    fun then(result: T): Task<R>
}
