// Stand-in for datatransport's ClientHealthMetricsStore (an AAR-only library).
package com.google.android.datatransport.runtime.scheduling.persistence

interface ClientHealthMetricsStore {
    fun loadClientMetrics(): Any?
}
