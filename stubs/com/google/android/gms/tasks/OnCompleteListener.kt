// Stand-in for Play services OnCompleteListener (an AAR-only library).
package com.google.android.gms.tasks

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
