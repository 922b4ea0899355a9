// Stand-in for Flutter's FlutterActivity, the host that draws the app's screens. It keeps the
// method channels the app registers, hands each call from Dart to its handler with an L4.q_2
// result, and records what the app sends to Dart. Like the real one it is a LifecycleOwner whose
// state follows the activity.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class FlutterActivity : Activity(), LifecycleOwner {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** Each call the app made to Dart: channel, method, arguments. */
    val sentToDart = ArrayList<Triple<String, String, Any?>>()

    private val registry = object : Lifecycle() {
        var state = State.INITIALIZED
        override val currentState get() = state
        // Observers are ignored, so none hears of state changes, unlike a real FlutterActivity.
        override fun addObserver(observer: LifecycleObserver) {}
        override fun removeObserver(observer: LifecycleObserver) {}
    }

    override val lifecycle: Lifecycle get() = registry

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /**
     * A call from Dart; a channel with no handler answers not implemented, as the engine does. The
     * reply is in [result] even when the handler then throws.
     */
    fun handleCall(channel: String, method: String, arguments: Any?, result: L4.q_2 = L4.q_2()): L4.q_2 {
        val handler = handlers[channel]
        // A handler's exception escapes here, whereas the engine catches it and replies with the
        // error code "error".
        if (handler == null) result.notImplemented() else handler.onMethodCall(MethodCall(method, arguments), result)
        return result
    }

    fun invokeMethod(channel: String, method: String, arguments: Any?) {
        sentToDart.add(Triple(channel, method, arguments))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.state = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()
        registry.state = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        registry.state = Lifecycle.State.RESUMED
    }

    override fun onPause() {
        super.onPause()
        registry.state = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()
        registry.state = Lifecycle.State.CREATED
    }

    override fun onDestroy() {
        super.onDestroy()
        registry.state = Lifecycle.State.DESTROYED
    }
}
