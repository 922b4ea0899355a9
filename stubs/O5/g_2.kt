// Stand-in for kotlinx.coroutines.flow's Flow, FlowCollector and an upstream flow: hand on to them.
package O5

typealias g_2<T> = kotlinx.coroutines.flow.Flow<T>

typealias h_2<T> = kotlinx.coroutines.flow.FlowCollector<T>

typealias p_2<T> = kotlinx.coroutines.flow.Flow<T>
