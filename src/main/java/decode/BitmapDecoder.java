/*
 * Decodes a bitmap from a source of type F, downsampled in two passes when a target size is given.
 */
package decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder<F> {
    public abstract Bitmap decode(F source, BitmapFactory.Options options);

    public final Bitmap decodeSampled(F source, int reqWidth, int reqHeight) {
        // Sampling needs both sizes positive; otherwise one full decode runs and its result is
        // returned.
        final boolean decodeBounds = reqWidth > 0 && reqHeight > 0;
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, BitmapFactory only fills the size fields, which
        // SampleSizeCalc reads.
        options.inJustDecodeBounds = decodeBounds;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap sample = decode(source, options);
        if (!decodeBounds) return sample;

        options.inSampleSize = SampleSizeCalc.INSTANCE.calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap result = decode(source, options);

        return result;
    }
}
