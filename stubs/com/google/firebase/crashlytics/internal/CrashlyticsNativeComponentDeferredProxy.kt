// Stand-in for Crashlytics' native-component proxy (an AAR-only library); b is its lambda that takes
// the provided component, a name that exists only in the optimised build.
package com.google.firebase.crashlytics.internal

import com.google.firebase.inject.Provider

class CrashlyticsNativeComponentDeferredProxy {
    @JvmField var component: Any? = null

    companion object {
        @JvmStatic
        fun b(p: CrashlyticsNativeComponentDeferredProxy, provider: Provider<*>) {
            p.component = provider.get()
        }
    }
}
