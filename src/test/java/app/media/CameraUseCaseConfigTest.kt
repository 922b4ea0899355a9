/*
 * Checks that CameraUseCaseConfig fills default options into a new or given option bundle, rejects
 * a conflicting class entry and shares one bundle across every view it builds.
 */
package app.media

import O.OptionPriority.REQUIRED
import O.U0_2
import O.W0_2
import O.h_2
import O.o0_2
import U.j
import org.junit.Assert.*
import org.junit.Test

class CameraUseCaseConfigTest {
    @Test
    fun setsTargetsAndCopiesOptions() {
        val one = CameraUseCaseConfig(1).config
        assertEquals(I.x_2::class.java, one.c(j.J0, null))
        // The stored name is the class name and a dash plus a suffix that differs for each new
        // config.
        assertTrue(one.c(j.I0, null)!!.startsWith("I.x_2-"))
        assertNotEquals(one.i(j.I0), CameraUseCaseConfig(1).config.i(j.I0))
        assertThrows(NullPointerException::class.java) { CameraUseCaseConfig(1).a() }

        val wrong = o0_2.j().apply { q(j.J0, String::class.java) }
        // A bundle already holding a different class under j.J0 is rejected.
        assertThrows(IllegalArgumentException::class.java) { CameraUseCaseConfig(wrong, 2) }
        val bundle = o0_2.j().apply { q(j.J0, c0.d_2::class.java); q(j.I0, "kept") }
        val two = CameraUseCaseConfig(bundle, 2)
        // A given bundle is used itself rather than copied, so defaults land in it while existing
        // values stay.
        assertSame(bundle, two.a())
        assertEquals(W0_2.STREAM_SHARING, bundle.i(U0_2.z0))
        assertEquals("kept", bundle.i(j.I0))
        assertEquals(c0.d_2::class.java, CameraUseCaseConfig(o0_2.j(), 2).config.i(j.J0))

        val opt = h_2.a<Int>("x", Int::class.java)
        val src = o0_2.j().apply { p(opt, REQUIRED, 7) }
        two.copyOptionsTo(src)
        // Copied options keep their priority as well as their value.
        assertEquals(REQUIRED to 7, bundle.g(opt) to bundle.i(opt))
        for (view in listOf(two.b().k(), two.newRequestBuilder().k(), two.newSessionBuilder().k()))
            assertEquals(listOf("kept", 7), listOf(view.i(j.I0), view.i(opt)))
    }
}
