// Stand-in for Play services Continuation (an AAR-only library).
package com.google.android.gms.tasks

interface Continuation<T, R> {
    fun then(task: Task<T>): R
}
