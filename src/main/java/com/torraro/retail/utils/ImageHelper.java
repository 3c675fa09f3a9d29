/*
 * Photo bitmaps are shrunk so the longer side fits a limit and handed back mutable, turned by a
 * given angle, or written to the media store for a content Uri. The three static helpers share no
 * state and can be called in any order.
 */
package com.torraro.retail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Bitmap helpers for taken photos.
 */
public class ImageHelper {

    /**
     * Scales the bitmap down so its longer side is at most maxSize, keeping its proportions; a
     * smaller bitmap is returned as it is. The result can be drawn on (the camera stamps the time
     * on the photo).
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image.isMutable() ? image : image.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The longer side becomes maxSize. For example, 4000x3000 with maxSize 1000 gives ratio
        // 1.33 and 1000x750, while 3000x4000 takes the else branch and gives 750x1000; a square
        // goes there too.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        return scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap rotateImage(Bitmap source, int angle) {
        // Angle 0 returns the same instance; any other angle returns a new filtered bitmap.
        if (angle == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap into the device's pictures and gives its content Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }
}
