// Stand-in for kotlinx.atomicfu's AtomicRef: hands on to an AtomicReferenceFieldUpdater on value.
package K5

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class d_2(@Volatile @JvmField var value: Any?) {
    // compareAndSet
    fun a(expect: Any?, update: Any?): Boolean = a.compareAndSet(this, expect, update)

    companion object {
        @JvmField
        val a: AtomicReferenceFieldUpdater<d_2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(d_2::class.java, Any::class.java, "value")
    }
}
