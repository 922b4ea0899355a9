// Stand-in for kotlin.Function (optimised name), as an interface that Java interfaces can extend.
package l5

// Not generic: ScopedBlock also gets Function<Object> from SuspendLambda, and Java forbids a raw second one.
interface a_2 : Function<Any?>
