/*
 * Robolectric tests for DelegatingHolder, where each constructor overload and kind number picks a
 * delegate and a role. The roles include content info builder, image plane, message forwarder,
 * profile-install reporter, future callback, state cell, registry and manifest parser. Each test
 * builds holders through one overload, calls the interface it stands in for and checks what
 * reaches the delegate or comes back. SDK-dependent choices are tested by forcing SDK_INT through
 * onSdk.
 */
package app.media

import android.content.*
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.inputmethod.InputContentInfo
import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlinx.atomicfu.AtomicRef
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DelegatingHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * SDK_INT is static and seen by later tests, so it is restored even when the block throws.
     */
    private fun <T> onSdk(sdk: Int, block: () -> T): T {
        val old = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try { return block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", old) }
    }

    @Test
    fun contentInfoBuildsAndReads() {
        val clip = ClipData.newPlainText("label", "text")
        val link = Uri.parse("https://example.org/a")
        val builder: E0.c_2 = DelegatingHolder(clip, ContentInfo.SOURCE_INPUT_METHOD)
        builder.F(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        builder.s(link)
        builder.setExtras(Bundle().apply { putString("k", "v") })
        // build() wraps its result, whose a field holds the holder the getters read.
        val built = builder.build().a as DelegatingHolder
        val read = listOf(built.kind, built.A(), built.getSource(), built.h(), built.x().linkUri, built.x().extras!!.getString("k"))
        assertEquals(listOf(15, clip, ContentInfo.SOURCE_INPUT_METHOD, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, link, "v"), read)
        assertTrue(built.toString().startsWith("ContentInfoCompat{"))

        val content = Uri.parse("content://media/1")
        val description = ClipDescription("image", arrayOf("image/png"))
        // At the runner's SDK the delegate wraps an InputContentInfo built from the URIs.
        val api25 = DelegatingHolder(content, description, link).delegate as G0.h_2
        assertEquals(content, (api25.a() as InputContentInfo).contentUri)
        assertEquals(link, api25.f())
        // At SDK 24 the delegate keeps the description itself instead.
        val base = onSdk(24) { DelegatingHolder(content, description, link) }
        assertTrue(base.delegate is android.support.v4.media.session.u_2)
        assertSame(description, (base.delegate as G0.h_2).getDescription())
    }

    @Test
    fun imagePlaneReadsThePlane() {
        val buffer = ByteBuffer.allocate(8)
        val plane = object : Image.Plane() {
            override fun getRowStride() = 4
            override fun getPixelStride() = 2
            override fun getBuffer() = buffer
        }
        val proxy: I.f0_2 = DelegatingHolder(plane, 0)
        // B, L and l return the plane's row stride, pixel stride and buffer.
        assertEquals(listOf(4, 2), listOf(proxy.B(), proxy.L()))
        assertSame(buffer, proxy.l())
    }

    @Test
    fun binaryMessengerHandsOnToTheEngine() {
        val messenger: io.flutter.plugin.common.BinaryMessenger = DelegatingHolder(D4.h_2(), 3)
        val received = ArrayList<Any?>()
        messenger.setMessageHandler("echo") { message, reply -> received.add(message); reply.reply(message) }
        val message = ByteBuffer.wrap(byteArrayOf(1))
        messenger.send("echo", message) { received.add(it) }
        messenger.send("echo", message)
        // The handler receives both sends, and the reply is echoed back only to the send that
        // passed a callback.
        assertEquals(listOf(message, message, message), received)
        // With the handler removed, the next send replies null, recorded as none.
        messenger.setMessageHandler("echo", null, messenger.makeBackgroundTaskQueue(null))
        messenger.send("echo", message) { received.add(it ?: "none") }
        assertEquals("none", received.last())
    }

    @Test
    fun profileInstallerNamesEachResultAndSetsTheCode() {
        val error = RuntimeException("io")
        // Codes 1 and 7 map to their result names; 9 has none, so an empty message is logged.
        for ((code, name) in listOf(1 to "RESULT_INSTALL_SUCCESS", 7 to "RESULT_IO_EXCEPTION", 9 to "")) {
            val receiver = object : ProfileInstallReceiver() {
                override fun onReceive(context: Context, intent: Intent) = DelegatingHolder(this, 0).q(code, error)
            }
            context.registerReceiver(receiver, IntentFilter("profile"), Context.RECEIVER_EXPORTED)
            var resultCode = -1
            val result = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { resultCode = getResultCode() }
            }
            ShadowLog.clear()
            // A result code needs an ordered broadcast, and the final receiver reads it after the
            // test receiver set it.
            context.sendOrderedBroadcast(Intent("profile"), null, result, null, 0, null, null)
            // Delivery runs on the main looper, which must be idled first.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Unregistered so the next round's broadcast reaches only its own receiver.
            context.unregisterReceiver(receiver)
            val log = ShadowLog.getLogsForTag("ProfileInstaller").single()
            val failed = code == 7
            // Only the IO-exception code logs at error level with the throwable; the rest log at
            // debug.
            assertEquals(listOf(code, name, if (failed) Log.ERROR else Log.DEBUG, if (failed) error else null),
                listOf(resultCode, log.msg, log.type, log.throwable))
        }
    }

    @Test
    fun futureCallbacksCloseOnFailureOrRunOnSuccess() {
        val closed = ArrayList<Int>()
        val closing23 = DelegatingHolder(I.g0_2 { closed.add(23) }, 23)
        val closing24 = DelegatingHolder(I.T_2 { closed.add(24) }, 24)
        val running = DelegatingHolder(Y.f_2 { closed.add(0) }, 1)
        // Success runs only the kind-1 holder's action.
        for (holder in listOf(closing23, closing24, running)) holder.onSuccess(null)
        assertEquals(listOf(0), closed)
        for (holder in listOf(closing23, closing24, running)) holder.onFailure(Exception())
        // Failure closes the 23 and 24 holders' targets and does not run the kind-1 action.
        assertEquals(listOf(0, 23, 24), closed)
    }

    @Test
    fun stateReplacesKeepsOrThrowsAsTheDocSays() {
        val cache = DelegatingHolder(29)
        assertSame(I0.c0_2.b, cache.getState())
        val states = listOf(I0.d_2("a", 2), I0.d_2("b", 2), I0.d_2("c", 3), I0.T_2(Exception(), 4), I0.d_2("d", 0))
        // b with the same number 2 as a is ignored, c at 3 replaces it, and the T_2 at 4 replaces
        // that, which reads as null. d at 0 still replaces the T_2.
        val seen = states.map { cache.setState(it); (cache.getState() as? I0.d_2)?.b }
        assertEquals(listOf("a", "a", "c", null, "d"), seen)
        // first() emits the current state.
        assertSame(cache.getState(), runBlocking { cache.first() })
        val closed = I0.Q_2(Exception(), 5)
        cache.setState(closed)
        cache.setState(I0.d_2("e", 9))
        // After a Q_2 state, later states are ignored.
        assertSame(closed, cache.getState())
        val other = DelegatingHolder(29).apply { setState(I0.d_2("f", 1)); setState(object : I0.b0_2(2) {}) }
        // After a b0_2 state, a further state throws instead.
        assertThrows(D2.c_2::class.java) { other.setState(I0.d_2("g", 3)) }

        val sequencer = DelegatingHolder(C.Y1_2())
        assertThrows(NullPointerException::class.java) { sequencer.markCreated() }
        (sequencer.delegate as AtomicRef<C.a2>).value = C.a2.CREATING
        // Once the delegate holds CREATING, markCreated moves it to CREATED.
        sequencer.markCreated()
        assertEquals(C.a2.CREATED, (sequencer.delegate as AtomicRef<*>).value)
    }

    @Test
    fun registryRequestsDecodingManifestAndKinds() {
        // Cleared so getInstance must create the instance.
        DelegatingHolder.instance = null
        val cache = DelegatingHolder.getInstance()
        assertSame(cache, DelegatingHolder.getInstance())
        val engine = C4.c_2()
        cache.putEntry("main", engine)
        assertEquals(mapOf("main" to engine), cache.delegate)
        // A null value removes the entry rather than storing null.
        cache.putEntry("main", null)
        assertEquals(emptyMap<String, Any>(), cache.delegate)
        DelegatingHolder.instance = DelegatingHolder(7)
        assertNotSame(cache, DelegatingHolder.getInstance())
        // Reset so later tests start without a registry instance.
        DelegatingHolder.instance = null

        val owner = F.y_2()
        val kept = C.h0_2().apply { b = true }
        owner.c.addAll(listOf(C.h0_2(), kept))
        // Each request is passed to removeRequest; only the one with b set stays.
        owner.c.toList().forEach { DelegatingHolder(owner, 0).removeRequest(it as C.h0_2) }
        assertEquals(listOf(kept), owner.c)

        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it) }
        val bitmap = DelegatingHolder(12).decodeBitmap(ByteBuffer.wrap(png.toByteArray()), null)!!
        assertEquals(listOf(3, 2), listOf(bitmap.width, bitmap.height))

        val parser = DelegatingHolder(6)
        val uri = Uri.parse("https://example.org/Manifest")
        val xml = """<SmoothStreamingMedia MajorVersion="2" MinorVersion="0" Duration="50" IsLive="TRUE">
            <StreamIndex Type="video"/><StreamIndex Type="audio"/></SmoothStreamingMedia>"""
        // The fourth value is 10_000_000 although no TimeScale is given. Duration 50 passes
        // through, IsLive TRUE reads as true, and stream types keep document order.
        assertEquals(C1.c_2(uri.toString(), 2, 0, 10_000_000L, 50L, true, listOf("video", "audio")),
            parser.z(uri, k1.j(xml.byteInputStream())))
        // Truncated XML, a wrong root and a root missing attributes all throw the same type.
        for (bad in listOf("<SmoothStreamingMedia", "<Other/>", "<SmoothStreamingMedia MajorVersion=\"2\"/>"))
            assertThrows(f1.y_2::class.java) { parser.z(uri, k1.j(bad.byteInputStream())) }

        val (size, crop) = Size(4, 3) to Rect(0, 0, 4, 3)
        val info = DelegatingHolder(size, crop, 90)
        val same = DelegatingHolder(size, crop, 90)
        // Equal size, crop and rotation give equal holders and equal hashes.
        assertEquals(listOf(info, info.hashCode()), listOf(same, same.hashCode()))
        assertNotEquals(info, DelegatingHolder(size, crop, 0))
        assertEquals(I.g_2(size, crop, 90).toString(), info.toString())

        // The kind alone chooses the delegate: kind 12 gets none, and the others create the types
        // listed.
        val made = listOf(6, 7, 12, 13, 18, 21, 27, 40).map { DelegatingHolder(it).delegate?.javaClass?.simpleName }
        assertEquals(listOf("XmlPullParserFactory", "HashMap", null, "MutexImpl", "W_2", "CopyOnWriteArrayList", "AtomicInteger", "EmptyList"), made)

        val view = NestedScrollView(context)
        assertTrue(DelegatingHolder(view).delegate is E0.C_2)
        // At SDK 34 a NestedScrollView gets a different delegate, which reports kind 10.
        assertEquals(10, (onSdk(34) { DelegatingHolder(view) }.delegate as j5.c_2).kind)
        val config = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(O.X_2::class.java)) { _, _, _ -> null } as O.X_2
        // k() hands back the config it was given.
        assertSame(config, DelegatingHolder(config).k())
    }
}
