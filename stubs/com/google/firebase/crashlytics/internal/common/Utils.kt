// Stand-in for Crashlytics' Utils (an AAR-only library); a is the lambda that releases a waiting
// thread when the task finishes, a name that exists only in the optimised build.
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch

class Utils {
    companion object {
        @JvmStatic
        fun a(latch: CountDownLatch, task: Task<*>): Any? {
            latch.countDown()
            return null
        }
    }
}
