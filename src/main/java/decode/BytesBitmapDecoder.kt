/*
 * Decodes a whole byte array into a bitmap through BitmapFactory with the caller's options.
 */
package decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BytesBitmapDecoder : BitmapDecoder<ByteArray>() {
    override fun decode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }

}
