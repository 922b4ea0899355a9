// Stand-in for Play services Task (an AAR-only library): a finished task's outcome.
package com.google.android.gms.tasks

abstract class Task<T> {
    abstract val isSuccessful: Boolean

    abstract fun getResult(): T

    abstract fun getException(): Exception?
}
