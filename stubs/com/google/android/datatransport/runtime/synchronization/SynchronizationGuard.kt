// Stand-in for datatransport's SynchronizationGuard (an AAR-only library): its critical section.
package com.google.android.datatransport.runtime.synchronization

interface SynchronizationGuard {
    interface CriticalSection<T> {
        fun execute(): T
    }
}
