// Stand-in for androidx.exifinterface's ExifInterface: hands on to android.media.ExifInterface.
package S0

class h_2(path: String) : android.media.ExifInterface(path)
