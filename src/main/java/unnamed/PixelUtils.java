package unnamed;

import android.graphics.Bitmap;

/**
 * Pixel access helpers for the share-image effects.
 */
public class PixelUtils {
    /**
     * Returns all pixels of the bitmap as ARGB values, row by row.
     */
    public static int[] getPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
