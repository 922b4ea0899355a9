/*
 * A Kotlin function type whose one invoke takes three Object arguments and returns Object.
 */
package app.flow.api;

public interface TripleAction extends kotlin.Function<Object> {
    Object invoke(Object scope, Object signal, Object context);
}
