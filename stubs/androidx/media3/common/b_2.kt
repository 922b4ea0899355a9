// Stand-in for media3's Format (androidx.media3.common): the sample MIME type.
package androidx.media3.common

class b_2(@JvmField val n: String?)
