// Stand-in for media3 ParsingLoadable.Parser (an AAR-only library): reads a stream into a T.
package H1

import android.net.Uri
import java.io.IOException

interface r_2<T> {
    @Throws(IOException::class)
    fun z(uri: Uri, inputStream: k1.j): T
}
