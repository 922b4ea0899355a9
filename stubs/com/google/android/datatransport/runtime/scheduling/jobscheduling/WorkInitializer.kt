// Stand-in for datatransport's WorkInitializer (an AAR-only library); a is one of its lambdas, a name
// that exists only in the optimised build. The stand-in holds that lambda's work.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

class WorkInitializer(private val work: () -> Any?) {
    companion object {
        @JvmStatic
        fun a(w: WorkInitializer): Any? = w.work()
    }
}
