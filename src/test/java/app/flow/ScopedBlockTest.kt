/*
 * Checks ScopedBlock's coroutine plumbing. create returns a new block that shares the owner, holds
 * the scope and runs in the completion's context. invoke on the original reaches invokeSuspend
 * directly, per the top stack frames, and leaves the original's scope null.
 */
package app.flow

import app.flow.api.BinaryAction
import app.flow.api.Marker
import app.flow.api.Tag
import app.flow.api.TripleAction
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineName
import org.junit.Assert.*
import org.junit.Test

class ScopedBlockTest {
    @Test
    fun createBindsCopyAndInvokeRunsOne() {
        val owner = FlowOwner()
        val block = ScopedBlock(owner, null)
        var got: Result<Any?>? = null
        val done = Continuation<Any?>(CoroutineName("done")) { got = it }
        val copy = block.create("s", done) as ScopedBlock
        assertNotSame(block, copy)
        assertSame(owner, copy.owner)
        assertEquals("s", copy.scope)
        // The copy's coroutine context comes from the completion.
        assertEquals("done", copy.context[CoroutineName]!!.name)
        // invokeSuspend's body was lost (it throws null); resuming the copy hands that to the completion.
        copy.resumeWith(Result.success(Unit))
        assertTrue(got!!.exceptionOrNull() is NullPointerException)
        val e = assertThrows(NullPointerException::class.java) { block.invoke("t", done) }
        assertEquals(listOf("invokeSuspend", "invoke"), e.stackTrace.take(2).map { it.methodName })
        assertNull(block.scope)

        // The api interfaces are functional types; lambdas forwarding their arguments show each
        // one is callable.
        val api = listOf(object : Marker {}, object : Tag {}, TripleAction { a, b, c -> "$a$b$c" }, BinaryAction { a, b -> "$a$b" })
        assertEquals("xyz", (api[2] as TripleAction).invoke("x", "y", "z"))
        assertEquals("xy", (api[3] as BinaryAction).invoke("x", "y"))
    }
}
