// Stand-in for datatransport's EventStore (an AAR-only library).
package com.google.android.datatransport.runtime.scheduling.persistence

interface EventStore {
    fun cleanUp(): Int
}
