// Stand-in for image_picker's ExifDataCopier: copies the photo's EXIF tags (not its size) from the
// original to the resized file and saves them.
package L4

import android.media.ExifInterface

object b_2 {
    private val tags = listOf(
        ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_FLASH,
        ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_FOCAL_LENGTH,
        ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
        ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
    )

    @JvmStatic
    fun a(oldExif: S0.h_2, newExif: S0.h_2) {
        for (tag in tags) oldExif.getAttribute(tag)?.let { newExif.setAttribute(tag, it) }
        newExif.saveAttributes()
    }
}
