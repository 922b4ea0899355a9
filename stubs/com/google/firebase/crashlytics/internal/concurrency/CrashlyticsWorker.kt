// Stand-in for Crashlytics' CrashlyticsWorker (an AAR-only library); d and e are its chaining
// lambdas, names that exist only in the optimised build.
package com.google.firebase.crashlytics.internal.concurrency

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class CrashlyticsWorker {
    companion object {
        // Runs the next piece of work once the previous task is done.
        @JvmStatic
        fun d(r: Runnable, task: Task<*>): Any? {
            r.run()
            return null
        }

        // Continues with the result of a successful task; a failed task is handed on as it is.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun e(c: SuccessContinuation<*, *>, task: Task<*>): Any? =
            if (task.isSuccessful) (c as SuccessContinuation<Any?, Any?>).then(task.getResult()) else task
    }
}
