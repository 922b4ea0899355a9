// Stand-in for an inlined flow operator's collector of androidx.datastore (an AAR-only library): kind 0
// passes each state on to the downstream collector.
package I0

import kotlinx.coroutines.flow.FlowCollector

class t_2(private val downstream: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
