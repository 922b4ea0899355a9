/*
 * Chooses the engine's render backend at launch and explains the choice later. start reads the
 * stored choice, decides whether it can be applied, and records what was started and why;
 * backendReason compares that record with the choice stored now. gpuInfo, isHarmonyOs and
 * checkMainThread stand alone and share no state.
 */
package org.slf4j.helpers

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper

/**
 * Two roles the optimised build merged: the app's render-backend helper ([skiaAvailable],
 * [backendReason], [gpuInfo], [isHarmonyOs] and [start], which MainActivity calls before the engine
 * starts) and CameraX's main-thread check [checkMainThread].
 */
object j {
    // Skia draws through OpenGL ES 2.0 or later; known once MainActivity has started.
    @JvmField var skiaAvailable = false

    // The choice the engine was started with, and why that backend is in use; null before start.
    private var startedWith: String? = null
    private var reason: String? = null

    /** Applies the stored choice to the engine, which reads its switches from the launch intent. */
    @JvmStatic
    fun start(activity: Activity) {
        val choice = activity.getSharedPreferences("render_backend", Context.MODE_PRIVATE).getString("choice", "auto")
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x30002 (3.2) passes and
        // 0x10001 (1.1) fails.
        skiaAvailable = activity.getSystemService(ActivityManager::class.java)!!.deviceConfigurationInfo.reqGlEsVersion >= 0x20000
        // impeller always applies and skia applies only with OpenGL ES 2.0. auto or any other
        // value leaves the intent alone, so the engine uses its default.
        val usable = choice == "impeller" || (choice == "skia" && skiaAvailable)
        if (usable) activity.intent.putExtra("enable-impeller", choice == "impeller")
        startedWith = choice
        // An explicitly stored auto also gets the no-choice text.
        reason = if (usable) "stored choice $choice" else if (choice == "skia") "skia needs OpenGL ES 2.0: engine default" else "no choice stored: engine default"
    }

    /** Why the running backend is in use, and the stored choice when it differs (it applies at the next start). */
    @JvmStatic
    fun backendReason(context: Context): String? {
        val why = reason ?: return null
        val stored = context.getSharedPreferences("render_backend", Context.MODE_PRIVATE).getString("choice", "auto")
        // Started with auto and with skia stored since, this gives: no choice stored: engine
        // default; skia from the next start.
        return if (stored == startedWith) why else "$why; $stored from the next start"
    }

    /** The GPU as the device reports it: OpenGL ES version and Vulkan hardware version. */
    @JvmStatic
    fun gpuInfo(context: Context): String {
        val gles = context.getSystemService(ActivityManager::class.java)!!.deviceConfigurationInfo.glEsVersion
        // The highest Vulkan 1.x the hardware reports (the feature's version is major << 22 | minor << 12).
        val vulkan = (3 downTo 0).firstOrNull { context.packageManager.hasSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, 1 shl 22 or (it shl 12)) }
        return "OpenGL ES $gles, " + (vulkan?.let { "Vulkan 1.$it" } ?: "no Vulkan")
    }

    /** Whether the device runs HarmonyOS, which reports its OS brand through Huawei's BuildEx. */
    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        // Any failure, such as the class not existing on other devices, counts as not HarmonyOS.
        Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null) == "harmony"
    } catch (e: Exception) {
        false
    }

    // CameraX's check that the caller is on the main thread.
    @JvmStatic
    fun checkMainThread() {
        check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
    }
}
