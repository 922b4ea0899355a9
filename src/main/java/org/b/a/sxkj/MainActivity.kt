/*
 * Hosts the Flutter engine and binds its method channels. onCreate applies the stored render
 * backend, turns a launching file or content URI into initialFilePath, then gives each channel
 * name its handler. The installer is one long-lived instance so that onActivityResult can hand it
 * the unknown-sources result. The lookup and translate methods always answer Dart with a success
 * reply whose map holds a success flag, an error text on failure and the method used.
 */
package org.b.a.sxkj

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import android.support.v4.media.session.u_2

import app.bridge.ChannelDispatcher
import app.bridge.LegacyDataMigrator
import app.bridge.PlatformMethodHandler

import io.flutter.embedding.android.FlutterActivity

import io.flutter.plugin.common.MethodChannel

import org.slf4j.helpers.j

/** The activity the host starts: it registers one method channel per handler. */
class MainActivity : FlutterActivity() {
    val logTag = "MainActivity"

    // The path of the file that launched the app, handed to Dart once by getInitialFilePath.
    var initialFilePath: String? = null

    // The APK installer; it installs the remembered APK when the settings screen (1001) returns.
    private val installer = u_2(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate because the engine reads its switches from the launch
        // intent as it starts.
        j.start(this)
        super.onCreate(savedInstanceState)
        // A `file:` or `content:` URI that launched the app becomes a local path for getInitialFilePath.
        val launchUri = intent?.data
        // Other schemes, such as http, leave initialFilePath null.
        if (launchUri != null && (launchUri.scheme == "file" || launchUri.scheme == "content")) {
            // runCatching turns any conversion failure into null instead of stopping startup.
            initialFilePath = runCatching { LegacyDataMigrator(this, true).getPathFromUri(launchUri) }.getOrNull()
        }
        setMethodCallHandler(LOOKUP_CHANNEL, PlatformMethodHandler(this, 0))
        setMethodCallHandler(ICON_CHANNEL, PlatformMethodHandler(this, 1))
        setMethodCallHandler(FILE_CHANNEL, PlatformMethodHandler(this, 2))
        // The same installer instance receives the install calls and the settings result, so
        // pendingApkPath and the installing flag carry across them.
        setMethodCallHandler(INSTALL_CHANNEL, ChannelDispatcher(installer, 0))
        setMethodCallHandler(RENDER_CHANNEL, ChannelDispatcher(this, 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; the installer checks the permission itself.
        if (requestCode == 1001) installer.onSettingsResult()
    }

    // Starts the first lookup that the device can serve: text processing, then web search.
    fun lookupWithSmartSelect(text: String, result: MethodChannel.Result) {
        val processText = Intent(Intent.ACTION_PROCESS_TEXT)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
        val webSearch = Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, text)
        // Text processing wins when both resolve; web search is the fallback.
        val intent = listOf(processText, webSearch).firstOrNull { it.resolveActivity(packageManager) != null }
        // When nothing resolves, Dart still gets a success reply carrying success false, so it
        // receives a map rather than an error.
        if (intent == null) {
            result.success(
                mapOf("success" to false, "error" to "No apps available for lookup", "methodUsed" to "smart_select"),
            )
            return
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // The message names the action used, for example Opened
        // android.intent.action.PROCESS_TEXT.
        result.success(mapOf("success" to true, "message" to "Opened ${intent.action}", "methodUsed" to "smart_select"))
    }

    fun translateWithProcessText(text: String, result: MethodChannel.Result) {
        val intent = Intent(Intent.ACTION_PROCESS_TEXT)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            result.success(
                mapOf("success" to true, "message" to "Opened text processing selector", "methodUsed" to "process_text"),
            )
        } else {
            // fallbackAvailable tells Dart another method may still work; nothing here tries one.
            result.success(
                mapOf(
                    "success" to false,
                    "error" to "No apps available to translate text",
                    "methodUsed" to "process_text",
                    "fallbackAvailable" to true,
                ),
            )
        }
    }

    // The translation methods this device can serve now.
    fun availableTranslationMethods(): List<String> {
        val methods = ArrayList<String>()
        if (Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").resolveActivity(packageManager) != null) {
            methods.add("process_text")
        }
        try {
            // This throws NameNotFoundException when the package is absent; the empty catch just
            // leaves the entry out, so the list can be empty.
            packageManager.getPackageInfo("com.google.android.apps.translate", 0)
            methods.add("google_translate")
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return methods
    }

    companion object {
        const val LOOKUP_CHANNEL = "lookup"
        const val ICON_CHANNEL = "app_icon"
        const val FILE_CHANNEL = "initial_file"
        const val INSTALL_CHANNEL = "apk_install"
        const val RENDER_CHANNEL = "render_backend"
    }
}
