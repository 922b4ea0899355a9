/*
 * Checks ChannelDispatcher as an adapter. Each case wraps a target with a kind number, calls the
 * interface method that kind implements, and compares what the target saw or what came back,
 * grouped into one list per assertion. cd builds a dispatcher with kind 0 by default, task fakes a
 * finished Task, and px builds a proxy that runs one lambda for every method. sdk overwrites
 * Build.VERSION.SDK_INT and sf makes a Guava SettableFuture.
 */
package app.bridge

import android.graphics.Insets
import android.os.*
import android.view.*
import androidx.appcompat.widget.AppCompatEditText
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.datatransport.runtime.scheduling.persistence.*
import com.google.android.gms.tasks.*
import com.google.firebase.crashlytics.internal.*
import com.google.firebase.crashlytics.internal.common.*
import com.google.firebase.inject.Provider
import java.util.concurrent.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ChannelDispatcherCallbacksTest {
    val ctx = RuntimeEnvironment.getApplication()
    fun cd(t: Any, k: Int = 0) = ChannelDispatcher(t, k)
    // isSuccessful follows from whether an exception was given.
    fun task(r: Any?, e: Exception? = null) = object : Task<Any?>() {
        override val isSuccessful = e == null
        override fun getResult() = r
        override fun getException() = e
    }
    // The method called is ignored; f receives the arguments, or null for a call without them.
    inline fun <reified T> px(noinline f: (Array<Any?>?) -> Any?) =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, a -> f(a) } as T
    fun sdk(n: Int) = org.robolectric.util.ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", n)
    fun sf() = com.google.common.util.concurrent.SettableFuture.create<Any?>()

    @Test
    fun smallCallbacks() {
        // With a class array as target, a(view) must be true only for an instance of a listed
        // class: AppCompatEditText yes, a View or an empty array no.
        val t = arrayOf<Class<*>?>(AppCompatEditText::class.java)
        val m = ArrayList<Any?>()
        // Replies with handled true, null and an empty object must reach the proxy as true, false
        // and false; g(null) below passes null on.
        listOf(JSONObject("{\"handled\":true}"), null, JSONObject()).forEach { cd(cd(px<B4.F_2> { m.add(it!![0]) })).reply(it) }
        cd(px<I.H_2> { m.add(it!![0]) }).g(null)
        val l = List(4) { object : m1.x_2 {} }
        val o = b4.c_2(ctx)
        // The five objects that c returns map back, through listener or owner, to the four given
        // objects and then o.
        assertEquals(listOf(true, false, false, true, false, false, null, 22050L, 0L, 29999L) + l + o,
            listOf(cd(t).a(AppCompatEditText(ctx)), cd(t).a(View(ctx)), cd(arrayOf<Class<*>?>()).a(View(ctx))) + m + listOf(500000L, -1L, 1000000L).map { cd(L1.w_2(44100, 30000)).d(it) } +
            cd(o).c(null, l[0], l[1], l[2], l[3]).map { (it as? B1.a_2.Renderer)?.listener ?: (it as b4.a_2).owner })
    }

    @Test
    fun completers() {
        val q = ArrayList<Runnable>()
        // The executor only queues, so the test runs each step by hand and checks state between
        // steps.
        val ex = Executor { q.add(it) }
        val repo = O.Q_2().apply { for (i in 0..1) b["$i"] = O.CameraInternal(ex) }
        val rot = I.t0_2(object : OrientationEventListener(ctx) { override fun onOrientationChanged(o: Int) {} }).apply { d = 9 }
        fun shut() = getFuture(cd(I.x_2(I.x_2.ShutdownStep(), I.x_2.LazyRef(lazyOf(rot)), repo, ex), 6))
        val f = shut()
        q[0].run(); val n = q.size; q[1].run()
        // After two steps rot.d is -1, three tasks are queued and f is not done yet.
        assertEquals(listOf(-1, 2, false, 3), listOf(rot.d, n, f.isDone, q.size))
        q[2].run()
        val g = shut().also { q[3].run() }
        // With a pending future in the repository, the third shutdown queues nothing until p
        // completes.
        val p = sf().also { repo.d = it }
        val h = shut()
        assertEquals(4, q.size)
        p.set(null); q[4].run()
        val src = sf()
        val lb = ArrayList<Any?>()
        val (sv, so) = Y.j() to Y.l_2()
        // The same source is wrapped twice with kind 14, so cancelling the first wrapper can be
        // checked against the last.
        val fs = listOf(src, sv, so, src).mapIndexed { i, t -> getFuture { cd(t, listOf(14, 16, 0, 14)[i]).attachCompleter(it).also { lb.add(it) } } }
        assertEquals(listOf("nonCancellationPropagating[$src]", "SettableFuture hashCode: ${sv.hashCode()}", "SurfaceOutputImpl close future complete"), lb.take(3))
        // Cancelling fs[0] must not cancel src, so setting src still completes fs[3] with 3.
        fs[0].cancel(true); src.set(3); sv.o!!.set(1); so.l!!.set(2)
        assertEquals(listOf(true, true, true, false, 1, 2, 3), listOf(f, g, h).map { it.isDone } + src.isCancelled + fs.drop(1).map { it.get() })
    }

    @Test
    fun sectionsImagesTasks() {
        val m = ArrayList<Any?>()
        val img = object : I.x0 { override fun close() { m.add(0) } }
        val rd = px<O.k0_2> { img }
        // Across the two kinds the image is handed over once and closed once, which is the 0 at
        // the head of m.
        val rr = I.k0_2().also { cd(it, 8).f(rd); cd(it, 9).f(rd) }
        val np = CrashlyticsNativeComponentDeferredProxy().also { cd(it, 24).handle(px<Provider<Any?>> { "n" }) }
        val rl = object : CrashlyticsRemoteConfigListener {}
        cd(rl, 25).handle(px<Provider<Any?>> { px<com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop> { m.addAll(it!!) } })
        val re = S4.f_2(px<io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>> { m.add(it!![0]) })
        cd(re).onComplete(task(5)); cd(re).onComplete(task(null, Exception()))
        val lt = CountDownLatch(2)
        cd(lt, 27).then(task(1)); cd(Runnable { lt.countDown() }, 28).then(task(1))
        val nx = cd(px<SuccessContinuation<*, *>> { task("c${it!![0]}") }, 29).then(task(4)) as Task<*>
        assertEquals(listOf(0, listOf(img), 0, "firebase", rl, listOf(5), "Exception", "n", true, 0L, "c4"), listOf(rr.c, rr.images) + m.take(4) +
            (m[4] as List<*>)[0] + np.component + cd(SessionReportingCoordinator(), 26).then(task(1)) + lt.count + nx.getResult())
        assertEquals(listOf(7, "m", "u", "w"), listOf(cd(px<EventStore> { 7 }, 20), cd(px<ClientHealthMetricsStore> { "m" }, 21), cd(Uploader { "u" }, 22), cd(WorkInitializer { "w" }, 23)).map { it.execute() })
    }

    @Test
    fun commitContentAndInsets() {
        val m = ArrayList<ContentInfo>()
        // The listener consumes the first payload and returns the second whole, so only the first
        // commit reports true.
        val et = AppCompatEditText(ctx).apply { setOnReceiveContentListener(arrayOf("image/*")) { _, p -> p.takeIf { m.add(p) && m.size > 1 } } }
        val (u, w) = listOf("content://p", "http://w").map(android.net.Uri::parse)
        val info = app.media.DelegatingHolder(u, android.content.ClipDescription("i", arrayOf("image/png")), w)
        val o = Bundle()
        assertTrue(cd(et).onCommitContent(info, 1, o))
        // The second commit, at API 30 with flags 0, gets its payload back unconsumed and returns
        // false; finally puts API 35 back.
        sdk(30); try { assertFalse(cd(et).onCommitContent(info, 0, null)) } finally { sdk(35) }
        // A holder whose source throws SecurityException makes the commit return false.
        assertFalse(cd(et).onCommitContent(app.media.DelegatingHolder(px<G0.h_2> { throw SecurityException() }, 20), 1, null))
        // Source 2 is ContentInfo.SOURCE_INPUT_METHOD; only the first payload has extras, with one
        // entry.
        assertEquals(listOf(u, 2, w, u, 2, w, 0, 1, null), m.flatMap { listOf(it.clip.getItemAt(0).uri, it.source, it.linkUri) } +
            listOf(o.size(), m[0].extras!!.size(), m[1].extras))
        val ctl = H0.d_2().apply { b.add(H0.a_2().apply { a.add(null) }) }
        val i9 = Insets.of(0, 9, 0, 0)
        val ins = E0.F0_2(WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), i9).build())
        // The null entry makes the first call throw, yet c and d are already set by then, and the
        // second call returns ins unchanged.
        assertThrows(NullPointerException::class.java) { cd(ctl).onApplyWindowInsets(null, ins) }
        assertEquals(listOf(i9, Insets.NONE, ins), listOf(ctl.c!!.insets, ctl.d!!.insets, cd(ctl).onApplyWindowInsets(null, ins)))
    }
}
