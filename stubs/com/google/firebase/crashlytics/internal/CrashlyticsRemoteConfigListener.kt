// Stand-in for Crashlytics' remote-config listener (an AAR-only library).
package com.google.firebase.crashlytics.internal

interface CrashlyticsRemoteConfigListener
