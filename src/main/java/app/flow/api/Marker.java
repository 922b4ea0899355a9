/*
 * A Kotlin function type with an Object result that declares no methods of its own.
 */
package app.flow.api;

public interface Marker extends kotlin.Function<Object> {
}
