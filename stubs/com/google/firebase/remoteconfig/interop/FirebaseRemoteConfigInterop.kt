// Stand-in for Firebase remote config's interop (an AAR-only library): where Crashlytics subscribes.
package com.google.firebase.remoteconfig.interop

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener

interface FirebaseRemoteConfigInterop {
    fun registerRolloutsStateSubscriber(namespace: String, subscriber: CrashlyticsRemoteConfigListener)
}
