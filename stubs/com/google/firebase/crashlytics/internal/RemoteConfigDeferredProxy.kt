// Stand-in for Crashlytics' remote-config proxy (an AAR-only library); a is its lambda that subscribes
// the listener to the provided remote config, a name that exists only in the optimised build.
package com.google.firebase.crashlytics.internal

import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop

class RemoteConfigDeferredProxy {
    companion object {
        @JvmStatic
        fun a(l: CrashlyticsRemoteConfigListener, provider: Provider<*>) {
            (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", l)
        }
    }
}
