// Stand-in for Flutter's image decoder header listener (the host engine): decodes into a software bitmap.
package F4

import android.graphics.ImageDecoder

class a_2(private val owner: Any?) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}
