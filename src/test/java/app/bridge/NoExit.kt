/*
 * Helper for tests of code that calls System.exit: a temporary security manager turns only exit
 * into an exception, and the helper reports whether one was thrown.
 */
package app.bridge

import java.security.Permission

/** Runs [block] with Runtime.exit turned into a SecurityException (Java 17); true when the block exited. */
fun exits(block: () -> Unit): Boolean {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}

        override fun checkExit(status: Int) = throw SecurityException("exit")
    })
    try {
        block()
        return false
    } catch (e: SecurityException) {
        return true
    } finally {
        System.setSecurityManager(null)
    }
}
