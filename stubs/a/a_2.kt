// Stand-in for a Pigeon-generated wrapError of a Flutter plugin: an error as the reply list Dart reads.
package a

import android.util.Log

object a_2 {
    @JvmStatic
    fun C(error: Throwable?): Any? =
        arrayListOf(error?.javaClass?.simpleName, error?.toString(), "Cause: ${error?.cause}, Stacktrace: ${Log.getStackTraceString(error)}")
}
