/*
 * Maps each pixel through a fixed 3x3 sepia matrix in integer fixed point, keeping alpha.
 */
package unnamed;

/**
 * Classic sepia tone matrix, alpha kept.
 */
public class SepiaFilter implements PointFilter {
    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // 0.393 0.769 0.189 / 0.349 0.686 0.168 / 0.272 0.534 0.131, in 1/1024 steps.
            int nr = (402 * r + 787 * g + 194 * b) >> 10;
            int ng = (357 * r + 702 * g + 172 * b) >> 10;
            int nb = (279 * r + 547 * g + 134 * b) >> 10;
            // A row's weights can sum above 1024, so a channel can pass 255: white gives (402 +
            // 787 + 194) * 255 >> 10 = 344 for red, clamped here; no result can be negative.
            if (nr > 255) {
                nr = 255;
            }
            if (ng > 255) {
                ng = 255;
            }
            if (nb > 255) {
                nb = 255;
            }
            out[i] = (p & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        return out;
    }
}
