package unnamed;

/**
 * Washes colours halfway towards gray: each channel becomes the mean of itself and
 * the pixel's luminance (half the saturation of the source), alpha kept.
 */
public class GrayFilter implements PointFilter {
    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int lum = GrayscaleFilter.luminance(p);
            int r = (((p >> 16) & 0xff) + lum) >> 1;
            int g = (((p >> 8) & 0xff) + lum) >> 1;
            int b = ((p & 0xff) + lum) >> 1;
            out[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return out;
    }
}
