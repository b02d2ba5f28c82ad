package com.mivorio.dev660614.app726584;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bitmap from a stream with downsampling, like {@link BitmapFactory}.
 * The stream must support being reset to its beginning, since it is read
 * once for the image size and once for the image itself.
 */
public final class BitmapDecoder {

    /**
     * Maximum width to which image can be downsampled. If not set it is considered as 1024.
     */
    static int maxWidth = 0;
    /**
     * Maximum height to which image can be downsampled. If not set it is considered as 1024.
     */
    static int maxHeight = 0;

    /**
     * Finds the smallest power-of-two factor that brings both sides within the limits. A 3000x2000
     * image needs 4: 3000/2 = 1500 is still over 1024, and 3000/4 = 750 fits.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // limits images to 1024 pixels unless smaller limits are set
        reqWidth = Math.min(reqWidth, maxWidth > 0 ? maxWidth : 1024);
        reqHeight = Math.min(reqHeight, maxHeight > 0 ? maxHeight : 1024);

        // An unreadable header leaves both dimensions negative, so the loop never runs and the
        // factor stays 1.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(InputStream stream) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the header and fills outWidth and outHeight. No bitmap is returned.
        BitmapFactory.decodeStream(stream, null, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            // A failed reset is ignored, so the second decode starts wherever the first pass left
            // the stream.
            stream.reset();
        } catch (IOException e) {
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
