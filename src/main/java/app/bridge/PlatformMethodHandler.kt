/*
 * Answers Flutter method-channel calls for MainActivity, with the kind given at construction
 * choosing one of three command sets. Kind 0 handles word lookup, translation and platform
 * queries; kind 1 records a pending icon id in shared preferences; any other value hands over the
 * activity's initialFilePath. Lookup and translation read a text and a preferredMethod. They then
 * either pass result to an activity helper, or build an implicit intent and start it only after
 * resolveActivity finds a handler. Replies are maps with success, message or error, methodUsed
 * and, on failure, fallbackAvailable. Methods outside the chosen set get notImplemented.
 */
package app.bridge

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.b.a.sxkj.MainActivity

/**
 * Because kind is fixed, a method name is matched only within that kind's set: scheduleIconChange
 * sent to an instance with kind 0 falls to the inner else and gets notImplemented.
 */
class PlatformMethodHandler(
    val activity: MainActivity,
    val kind: Int,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            0 -> {
                // Every kind-0 call is logged with its method name before dispatch, including
                // calls that end in notImplemented.
                Log.d(activity.logTag, "Method called: ${call.method}")
                when (call.method) {
                    "lookupWord" -> {
                        // takeIf turns an empty string into null, so an absent text and "" both
                        // take the early error reply.
                        val text = call.argument<String>("text")?.takeIf { it.isNotEmpty() }
                        // Without preferredMethod, lookup uses smart_select, and the else branch
                        // below sends unknown values there too.
                        val preferred = call.argument<String>("preferredMethod") ?: "smart_select"
                        if (text == null) {
                            // Bad input is answered through result.success as a map with success
                            // false, not through result.error, so the Dart caller inspects the map
                            // instead of catching a PlatformException.
                            result.success(
                                mapOf(
                                    "success" to false,
                                    "error" to "Text is empty",
                                ),
                            )
                            return
                        }
                        when (preferred) {
                            "process_text" -> {
                                // ACTION_PROCESS_TEXT is the action that text-selection handlers
                                // register for; setting type to text/plain lets handlers that
                                // filter on that MIME type match.
                                val intent = Intent(Intent.ACTION_PROCESS_TEXT)
                                intent.type = "text/plain"
                                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                                // EXTRA_PROCESS_TEXT_READONLY set to true tells the chosen app
                                // that no edited text will be taken back.
                                intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                                // Assigning flags replaces any earlier flags with
                                // FLAG_ACTIVITY_NEW_TASK alone.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // resolveActivity returns null when no installed activity accepts
                                // the intent. Checking first avoids the ActivityNotFoundException
                                // that startActivity would throw, and lets the reply set
                                // fallbackAvailable so the caller can try another method.
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(intent)
                                    result.success(
                                        mapOf(
                                            "success" to true,
                                            "message" to "Opened text processing selector",
                                            "methodUsed" to "process_text",
                                        ),
                                    )
                                } else {
                                    // The error map still names methodUsed, so the caller sees
                                    // which method failed before choosing a fallback.
                                    result.success(
                                        mapOf(
                                            "success" to false,
                                            "error" to "No apps available to process text",
                                            "methodUsed" to "process_text",
                                            "fallbackAvailable" to true,
                                        ),
                                    )
                                }
                            }
                            "smart_select" -> activity.lookupWithSmartSelect(text, result)
                            "intent_search" -> {
                                // The query goes in SearchManager.QUERY, the extra that
                                // ACTION_WEB_SEARCH handlers read; the same resolve check below
                                // guards the launch.
                                val intent = Intent(Intent.ACTION_WEB_SEARCH)
                                intent.putExtra(SearchManager.QUERY, text)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(intent)
                                    result.success(
                                        mapOf(
                                            "success" to true,
                                            "message" to "Opened system search",
                                            "methodUsed" to "intent_search",
                                        ),
                                    )
                                } else {
                                    result.success(
                                        mapOf(
                                            "success" to false,
                                            "error" to "No search app available",
                                            "methodUsed" to "intent_search",
                                            "fallbackAvailable" to true,
                                        ),
                                    )
                                }
                            }
                            else -> activity.lookupWithSmartSelect(text, result)
                        }
                    }
                    "isDictionaryAvailable" -> result.success(
                        mapOf(
                            "available" to true,
                        ),
                    )
                    "getAvailableLookupMethods" -> result.success(
                        arrayListOf("smart_select", "process_text", "intent_search"),
                    )
                    "getAvailableTranslationMethods" -> result.success(activity.availableTranslationMethods())
                    "translateText" -> {
                        // Same empty-text rule as lookupWord: "" counts as missing.
                        val text = call.argument<String>("text")?.takeIf { it.isNotEmpty() }
                        // Translation defaults to process_text, and unknown methods also fall back
                        // to translateWithProcessText.
                        val preferred = call.argument<String>("preferredMethod") ?: "process_text"
                        if (text == null) {
                            result.success(
                                mapOf(
                                    "success" to false,
                                    "error" to "Text is empty",
                                ),
                            )
                            return
                        }
                        when (preferred) {
                            "process_text" -> activity.translateWithProcessText(text, result)
                            "google_translate" -> {
                                val googleTranslatePackage = "com.google.android.apps.translate"
                                val isGoogleTranslateInstalled =
                                    try {
                                        // getPackageInfo throws NameNotFoundException when the
                                        // package is absent; the returned info is discarded, so
                                        // only presence decides the flag.
                                        activity.packageManager.getPackageInfo(googleTranslatePackage, PackageManager.GET_ACTIVITIES)
                                        true
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        false
                                    }
                                if (isGoogleTranslateInstalled) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_SEND
                                    intent.type = "text/plain"
                                    intent.putExtra(Intent.EXTRA_TEXT, text)
                                    // Setting the package limits ACTION_SEND to activities in that
                                    // one package instead of every app that accepts shared text.
                                    intent.`package` = googleTranslatePackage
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    // The package can be installed yet offer no activity for a
                                    // text/plain ACTION_SEND; that case gets its own error,
                                    // distinct from the not-installed reply below.
                                    if (intent.resolveActivity(activity.packageManager) != null) {
                                        activity.startActivity(intent)
                                        result.success(
                                            mapOf(
                                                "success" to true,
                                                "message" to "Opened Google Translate app",
                                                "methodUsed" to "google_translate",
                                            ),
                                        )
                                    } else {
                                        result.success(
                                            mapOf(
                                                "success" to false,
                                                "error" to "Failed to open Google Translate app",
                                                "methodUsed" to "google_translate",
                                                "fallbackAvailable" to true,
                                            ),
                                        )
                                    }
                                } else {
                                    result.success(
                                        mapOf(
                                            "success" to false,
                                            "error" to "Google Translate app is not installed",
                                            "methodUsed" to "google_translate",
                                            "fallbackAvailable" to true,
                                        ),
                                    )
                                }
                            }
                            "mlkit_translate" -> {
                                result.success(
                                    mapOf(
                                        "success" to false,
                                        "error" to "ML Kit translation not implemented yet. Please use other methods.",
                                        "methodUsed" to "mlkit_translate",
                                        "fallbackAvailable" to true,
                                    ),
                                )
                            }
                            else -> activity.translateWithProcessText(text, result)
                        }
                    }
                    "getSystemInfo" -> result.success(
                        mapOf(
                            "platform" to "android",
                            "platformVersion" to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                            "supportsNativeLookup" to true,
                            "supportsNativeTranslation" to true,
                            "availableLookupMethods" to listOf("smart_select", "process_text", "intent_search"),
                            "availableTranslationMethods" to activity.availableTranslationMethods(),
                        ),
                    )
                    else -> result.notImplemented()
                }
            }
            1 -> {
                if (call.method == "scheduleIconChange") {
                    val iconId = call.argument<String>("iconId")
                    val allIcons = call.argument<List<String>>("allIcons")
                    // Both arguments are required; if either is missing, nothing is written and
                    // the call answers false rather than an error.
                    if (iconId != null && allIcons != null) {
                        // This only records pending_icon_id; nothing in
                        // this handler switches the icon. toSet drops duplicate ids and their
                        // order, and apply writes asynchronously.
                        activity.getSharedPreferences("app_icon_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putString("pending_icon_id", iconId)
                            .putStringSet("all_icon_ids", allIcons.toSet())
                            .apply()
                        Log.d(activity.logTag, "Scheduled icon change to: $iconId")
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                // Any kind other than 0 and 1 handles only getInitialFilePath.
                if (call.method == "getInitialFilePath") {
                    // Reading and then clearing makes the path a one-time handoff: if
                    // initialFilePath holds a path, the first call returns it and nulls the field,
                    // so a second call returns null until the activity stores a new value.
                    val pendingPath = activity.initialFilePath
                    activity.initialFilePath = null
                    // A null path is sent as a successful null result, not as an error.
                    result.success(pendingPath)
                } else {
                    result.notImplemented()
                }
            }
        }
    }
}
