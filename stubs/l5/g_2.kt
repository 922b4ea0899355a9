// kotlin.Pair under the optimised build's name.
package l5

typealias g_2<A, B> = Pair<A, B>
