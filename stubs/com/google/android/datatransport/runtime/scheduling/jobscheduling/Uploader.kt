// Stand-in for datatransport's Uploader (an AAR-only library); c is one of its lambdas, a name that
// exists only in the optimised build. The stand-in holds that lambda's work.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

class Uploader(private val work: () -> Any?) {
    companion object {
        @JvmStatic
        fun c(u: Uploader): Any? = u.work()
    }
}
