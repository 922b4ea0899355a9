// Stand-in for Crashlytics' SessionReportingCoordinator (an AAR-only library); b is its report-sent
// callback, a name that exists only in the optimised build: true when the report was sent.
package com.google.firebase.crashlytics.internal.common

import android.util.Log
import com.google.android.gms.tasks.Task

class SessionReportingCoordinator {
    companion object {
        @JvmStatic
        fun b(c: SessionReportingCoordinator, task: Task<*>): Any? {
            if (!task.isSuccessful) Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued", task.getException())
            // On success the report file is not deleted, unlike in Crashlytics.
            return task.isSuccessful
        }
    }
}
