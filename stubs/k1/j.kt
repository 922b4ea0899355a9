// Stand-in for media3 DataSourceInputStream (an AAR-only library): reads what its source gives.
package k1

import java.io.FilterInputStream
import java.io.InputStream

class j(source: InputStream) : FilterInputStream(source)
