/*
 * Holds one untyped delegate plus an integer kind and implements many unrelated interfaces by
 * casting the delegate to whatever type each method needs, so a method works only on a holder
 * built with a matching delegate and otherwise fails with a cast exception. The secondary
 * constructors choose the delegate and kind together, some by SDK level, and the kind-only
 * constructor builds the delegate through createDelegate. equals, hashCode, toString, onFailure
 * and onSuccess branch on kind, while the other methods depend on the delegate's type alone.
 */
package app.media

import C.Y1_2
import C.a2
import C.h0_2

import D4.h_2

import E0.C_2

import F.y_2

import H1.r_2

import I.f0_2
import I.g0_2

import I0.Q_2
import I0.T_2
import I0.b0_2
import I0.c0_2
import I0.t_2

import O.X_2
import O.w0_2

import O5.O_2
import O5.Z_2

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.u_2
import android.util.Log
import android.util.Size
import android.view.ContentInfo

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.W_2
import androidx.profileinstaller.ProfileInstallReceiver

import io.flutter.plugin.common.BinaryMessenger

import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex

import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

open class DelegatingHolder(@JvmField var delegate: Any?, @JvmField val kind: Int) :
    w0_2, A2.d_2, r_2<C1.c_2>, I4.a_2, BinaryMessenger, E0.c_2, E0.e_2, F1.e_2, f0_2,
    T.c_2<Void?>, Flow<Any?> {

    /**
     * Below VANILLA_ICE_CREAM the delegate is a j5.c_2 built with 10 instead of a C_2 wrapping the
     * view; either way the kind is 16.
     */
    constructor(view: NestedScrollView?) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            C_2(view)
        } else {
            j5.c_2(10)
        },
        16
    )

    constructor(config: X_2) : this(config, 0)

    /**
     * Kind 25 marks the I.g_2 delegate that equals, hashCode and toString forward to.
     */
    constructor(size: Size?, rect: Rect?, rotation: Int) : this(
        I.g_2(size, rect, rotation),
        25
    )

    /**
     * The delegate is an atomic a2 state starting at PENDING; markCreated expects it to have
     * reached CREATING.
     */
    constructor(concurrentSequencer: Y1_2) : this(
        atomic(a2.PENDING),
        5
    )

    /**
     * From N_MR1 on the delegate comes from G0.g_2, on older levels from u_2; both get kind 20.
     */
    constructor(contentUri: Uri?, clip: ClipDescription?, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            G0.g_2(contentUri, clip, linkUri)
        } else {
            u_2(contentUri, clip, linkUri)
        },
        20
    )

    constructor(kind: Int) : this(createDelegate(kind), kind)

    constructor(info: ContentInfo) : this(info, 15)

    constructor(data: ClipData?, flags: Int) : this(B4.r_2.i(data, flags), 14)

    companion object {
        @JvmField
        var instance: DelegatingHolder? = null

        // Creates a kind 7 holder, whose delegate is the HashMap that putEntry edits, the first
        // time instance is null, and returns the stored holder after that.
        @JvmStatic
        fun getInstance(): DelegatingHolder {
            if (instance == null) {
                instance = DelegatingHolder(7)
            }
            return instance!!
        }

        // Kind 12 yields a null delegate, and any kind not listed falls back to m5.r_2.a.
        private fun createDelegate(kind: Int): Any? {
            return when (kind) {
                // A factory failure is rethrown unchecked, so building a kind 6 holder fails at
                // once instead of leaving z without a parser factory.
                6 -> try {
                    XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }
                7 -> HashMap<String, C4.c_2>()
                12 -> null
                13 -> Mutex()
                18 -> W_2(10)
                21 -> CopyOnWriteArrayList<Any?>()
                27 -> AtomicInteger(0)
                29 -> O_2.b(c0_2.b)
                else -> m5.r_2.a
            }
        }
    }

    override fun A(): ClipData {
        return (delegate as ContentInfo).clip
    }

    override fun B(): Int {
        return (delegate as Image.Plane).rowStride
    }

    override fun makeBackgroundTaskQueue(context: BinaryMessenger.TaskQueueOptions?): j5.c_2 {
        return (delegate as h_2).makeBackgroundTaskQueue(context)
    }

    override fun send(key: String?, buffer: ByteBuffer?) {
        (delegate as h_2).send(key, buffer, null)
    }

    override fun setMessageHandler(key: String?, handler: BinaryMessenger.BinaryMessageHandler?) {
        (delegate as h_2).setMessageHandler(key, handler, null)
    }

    override fun F(flags: Int) {
        B4.r_2.u(delegate as ContentInfo.Builder, flags)
    }

    override fun L(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    suspend fun resumeWithState() {
        // The suspending step that precedes the state transition always fails.
        throw NullPointerException()
        if (!(delegate as AtomicRef<a2>).compareAndSet(a2.PENDING, a2.CREATING)) {
            throw NullPointerException()
        }
    }

    /**
     * Decodes the whole buffer synchronously, passing F4.a_2 built from this holder as the header
     * listener. An IOException is logged and becomes a null result, while other exceptions
     * propagate.
     */
    fun decodeBitmap(source: ByteBuffer, info: F4.d_2?): Bitmap? {
        val imageSource = ImageDecoder.createSource(source)
        return try {
            ImageDecoder.decodeBitmap(
                imageSource, F4.a_2(this)
            )
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            null
        }
    }

    fun getState(): b0_2 {
        return (delegate as Z_2<*>).f() as b0_2
    }

    /**
     * A request whose b flag is set is left alone; otherwise it is removed while synchronized on
     * the owner's c list itself, so other code locking that list sees it change atomically.
     */
    fun removeRequest(request: h0_2) {
        if (!request.b) {
            val owner = delegate as y_2
            synchronized(owner.c as ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (owner.c as ArrayList<Any?>).remove(request)
            }
        }
    }

    /**
     * A null entry means removal, so this method never stores a null value in the map.
     */
    fun putEntry(key: String, entry: C4.c_2?) {
        @Suppress("UNCHECKED_CAST")
        val entries = delegate as HashMap<String, C4.c_2>
        if (entry != null) {
            entries.put(key, entry)
            return
        }
        entries.remove(key)
    }

    /**
     * getAndSet writes CREATED before the check, so a state that was not CREATING still ends as
     * CREATED and then the exception is thrown.
     */
    fun markCreated() {
        val state = delegate as AtomicRef<a2>
        if (state.getAndSet(a2.CREATED) != a2.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Retries compare-and-set until h succeeds. A current T_2 or c0_2.b state is replaced by
     * value; an I0.d_2 is replaced only when value.a is larger, otherwise written back unchanged;
     * a Q_2 is kept; anything else throws D2.c_2. Example: current I0.d_2 with a 2 and value.a 3
     * stores value, while value.a 2 keeps the current state.
     */
    fun setState(value: b0_2) {
        val state = delegate as Z_2<*>
        var current: Any?
        var next: Any?
        do {
            current = state.f()
            val currentState = current as b0_2
            next = currentState
            if (next !is T_2 && next != c0_2.b) {
                if (next !is I0.d_2) {
                    if (next !is Q_2) {
                        throw D2.c_2()
                    }
                } else if (value.a > currentState.a) {
                    next = value
                }
            } else {
                next = value
            }
            // The state flow stores nulls as a marker symbol.
            val nullSymbol = P5.c_2.b
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!state.h(current, next))
    }

    /**
     * The built ContentInfo goes through the ContentInfo constructor, giving the new holder kind
     * 15, which toString labels.
     */
    override fun build(): E0.f_2 {
        val compat = (delegate as ContentInfo.Builder).build()
        return E0.f_2(DelegatingHolder(compat))
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (delegate as Flow<*>).collect(t_2(collector, 0))
    }

    /**
     * Kind 25 holders compare their I.g_2 delegates, and a non-holder argument is compared as
     * null; every other kind uses identity from Any.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            25 -> {
                (delegate as I.g_2).equals((other as? DelegatingHolder)?.delegate)
            }
            else -> {
                super.equals(other)
            }
        }
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    override fun h(): Int {
        return (delegate as ContentInfo).flags
    }

    /**
     * Matches equals, so equal kind 25 holders hash alike and all others hash by identity.
     */
    override fun hashCode(): Int {
        return when (kind) {
            25 -> {
                (delegate as I.g_2).hashCode()
            }
            else -> {
                super.hashCode()
            }
        }
    }

    override fun setMessageHandler(key: String?, handler: BinaryMessenger.BinaryMessageHandler?, taskQueue: BinaryMessenger.TaskQueue?) {
        (delegate as h_2).setMessageHandler(key, handler, taskQueue)
    }

    override fun k(): X_2 {
        return delegate as X_2
    }

    override fun l(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    /**
     * Kinds 23 and 24 close their delegates on failure; every other kind ignores failure.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            23 -> (delegate as g0_2).close()
            24 -> (delegate as I.T_2).close()
            else -> {
            }
        }
    }

    /**
     * The opposite split: kinds 23 and 24 do nothing on success, while any other kind must hold a
     * Y.f_2 and runs it.
     */
    override fun onSuccess(result: Void?) {
        when (kind) {
            23 -> {
            }
            24 -> {
            }
            else -> {
                (delegate as Y.f_2).run()
            }
        }
    }

    override fun p() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with message cast to Throwable; all others log at
     * debug level, unknown codes with an empty name. Example: 7 logs RESULT_IO_EXCEPTION as an
     * error. The raw code is then set as the receiver's result code.
     */
    override fun q(result: Int, message: Any?) {
        val resultName: String
        when (result) {
            1 -> {
                resultName = "RESULT_INSTALL_SUCCESS"
            }
            2 -> {
                resultName = "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                resultName = "RESULT_NOT_WRITABLE"
            }
            5 -> {
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                resultName = "RESULT_IO_EXCEPTION"
            }
            8 -> {
                resultName = "RESULT_PARSE_EXCEPTION"
            }
            10 -> {
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> {
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            else -> {
                resultName = ""
            }
        }
        if (result != 6 && result != 7 && result != 8) {
            Log.d("ProfileInstaller", resultName)
        } else {
            Log.e("ProfileInstaller", resultName, message as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(result)
    }

    override fun s(uri: Uri?) {
        B4.r_2.v(delegate as ContentInfo.Builder, uri)
    }

    override fun setExtras(bundle: Bundle?) {
        B4.r_2.w(delegate as ContentInfo.Builder, bundle)
    }

    override fun toString(): String {
        return when (kind) {
            // The text embeds the platform ContentInfo's own toString.
            15 -> "ContentInfoCompat{${delegate as ContentInfo}}"
            25 -> {
                (delegate as I.g_2).toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun send(key: String?, buffer: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        (delegate as h_2).send(key, buffer, callback)
    }

    override fun x(): ContentInfo {
        return delegate as ContentInfo
    }

    /**
     * Needs a kind 6 holder: a new parser reads the stream with a null encoding, which leaves
     * detection to the parser, C1.h_2 keyed by the URI string parses it, and parse errors are
     * rethrown through f1.y_2.b.
     */
    @Throws(IOException::class)
    override fun z(uri: Uri, inputStream: k1.j): C1.c_2 {
        try {
            val parser = (delegate as XmlPullParserFactory).newPullParser()
            parser.setInput(inputStream, null)
            return C1.h_2(uri.toString()).e(parser) as C1.c_2
        } catch (e: XmlPullParserException) {
            throw f1.y_2.b(null, e)
        }
    }
}
