/*
 * Declares a two-argument function type, returning Object, that is also a Kotlin Function.
 */
package app.flow.api;

// The two-argument sibling of TripleAction.
public interface BinaryAction extends kotlin.Function<Object> {
    Object invoke(Object p1, Object p2);
}
