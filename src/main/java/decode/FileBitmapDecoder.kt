/*
 * Decodes the image file at the given path with BitmapFactory and the caller's options.
 */
package decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object FileBitmapDecoder : BitmapDecoder<String>() {
    override fun decode(data: String, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(data, ops)
    }

}
