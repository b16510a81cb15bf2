package unnamed;

/**
 * Turns each pixel into its luminance (Rec. 601 weights), alpha kept.
 */
public class GrayscaleFilter implements PointFilter {
    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int lum = luminance(p);
            out[i] = (p & 0xff000000) | (lum << 16) | (lum << 8) | lum;
        }
        return out;
    }

    // 0.299 R + 0.587 G + 0.114 B, in 1/256 steps.
    static int luminance(int p) {
        return (77 * ((p >> 16) & 0xff) + 150 * ((p >> 8) & 0xff) + 29 * (p & 0xff)) >> 8;
    }
}
