// Stand-in for kotlinx.coroutines.flow StateFlowKt: MutableStateFlow(value).
package O5

object O_2 {
    @JvmStatic
    fun <T> b(value: T): Z_2<T> = Z_2(kotlinx.coroutines.flow.MutableStateFlow(value))
}
