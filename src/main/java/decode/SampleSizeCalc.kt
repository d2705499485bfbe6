package decode

import android.graphics.BitmapFactory

object SampleSizeCalc {
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Both sides come from the bounds already decoded into options, so a bounds-only decode
        // has to run first.
        val (height: Int, width: Int) = Pair(options.outHeight, options.outWidth)
        var inSampleSize: Int = 1
        // Stays 1 when either requested side is zero or negative, or the image already fits.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            // Example: 4000x3000 with a requested 1000x750 gives 4, which decodes to 1000x750.
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Largest power of two that keeps both sides at or above the requested size
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

}
