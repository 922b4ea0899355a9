// Stand-in for androidx.profileinstaller ProfileInstaller.DiagnosticsCallback (an AAR-only library).
package A2

interface d_2 {
    fun p()

    fun q(result: Int, message: Any?)
}
