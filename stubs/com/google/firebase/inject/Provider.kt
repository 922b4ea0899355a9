// Stand-in for Firebase components' Provider (an AAR-only library).
package com.google.firebase.inject

interface Provider<T> {
    fun get(): T
}
