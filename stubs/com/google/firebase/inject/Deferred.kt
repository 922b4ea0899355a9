// Stand-in for Firebase components' Deferred (an AAR-only library): its handler.
package com.google.firebase.inject

interface Deferred<T> {
    interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
