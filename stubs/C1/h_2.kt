// Stand-in for media3's SmoothStreaming manifest parser (an AAR-only library): reads the root element's
// attributes and the type of each StreamIndex into a C1.c_2.
package C1

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class h_2(private val baseUri: String?) {
    fun e(parser: XmlPullParser): Any? {
        var root: Map<String, String>? = null
        val streams = ArrayList<String?>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (root == null) {
                if (parser.name != "SmoothStreamingMedia") throw XmlPullParserException("Unexpected ${parser.name}")
                root = (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
            } else if (parser.name == "StreamIndex") {
                streams.add(parser.getAttributeValue(null, "Type"))
            }
        }
        root ?: throw XmlPullParserException("No manifest")
        // A missing value throws XmlPullParserException here, where media3 throws its
        // MissingFieldException, a ParserException.
        fun number(name: String, default: Long? = null) =
            root[name]?.toLongOrNull() ?: default ?: throw XmlPullParserException("Missing or bad $name")
        return c_2(
            baseUri, number("MajorVersion").toInt(), number("MinorVersion").toInt(),
            number("TimeScale", 10_000_000L), number("Duration"), root["IsLive"].toBoolean(), streams,
        )
    }
}
