// Stand-in for media3 SsManifest (an AAR-only library): what a SmoothStreaming manifest states.
package C1

data class c_2(
    val baseUri: String?, val majorVersion: Int, val minorVersion: Int, val timeScale: Long,
    val duration: Long, val isLive: Boolean, val streamTypes: List<String?>,
)
