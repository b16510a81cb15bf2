package unnamed;

/**
 * Soft blur: three box-blur passes in each direction (close to a gaussian), edges clamped.
 */
public class BlurFilter implements AreaFilter {
    private static final int RADIUS = 6;    // per pass, in pixels
    private static final int PASSES = 3;

    @Override
    public int[] filterArea(int[] argbPixels, int width, int height) {
        return blur(argbPixels, width, height, RADIUS, PASSES);
    }

    /**
     * Blurs all four channels with repeated box blurs of the given radius; the source is left as it is.
     */
    static int[] blur(int[] argbPixels, int width, int height, int radius, int passes) {
        int[] a = argbPixels.clone();
        int[] b = new int[a.length];
        for (int i = 0; i < passes; i++) {
            // Rows of a -> columns of b, then rows of b (the old columns) -> columns of a.
            blurAndTranspose(a, b, width, height, radius);
            blurAndTranspose(b, a, height, width, radius);
        }
        return a;
    }

    /**
     * Box-blurs each row of in (width x height) and writes the result transposed into out
     * (height x width), so calling it twice blurs both directions.
     */
    private static void blurAndTranspose(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        int last = width - 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + (i < 0 ? 0 : (i > last ? last : i))];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }

            int outIndex = y;
            for (int x = 0; x < width; x++) {
                out[outIndex] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                outIndex += height;

                int addX = x + radius + 1;
                int removeX = x - radius;
                int pAdd = in[row + (addX > last ? last : addX)];
                int pRemove = in[row + (removeX < 0 ? 0 : removeX)];
                sa += (pAdd >>> 24) - (pRemove >>> 24);
                sr += ((pAdd >> 16) & 0xff) - ((pRemove >> 16) & 0xff);
                sg += ((pAdd >> 8) & 0xff) - ((pRemove >> 8) & 0xff);
                sb += (pAdd & 0xff) - (pRemove & 0xff);
            }
        }
    }
}
