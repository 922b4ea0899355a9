/*
 * A Kotlin function type with an Object result that adds no members beyond Function.
 */
package app.flow.api;

public interface Tag extends kotlin.Function<Object> {
}
