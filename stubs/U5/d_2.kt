// Stand-in for kotlinx.coroutines.sync MutexKt: hands on to Mutex().
package U5

import kotlinx.coroutines.sync.Mutex

object d_2 {
    @JvmStatic
    fun a(): Mutex = Mutex()
}
