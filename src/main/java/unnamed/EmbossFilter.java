/*
 * Computes each pixel's luminance once into a buffer. For every pixel it then weights six
 * neighbours, clamped at the borders, by the kernel around 128, keeping only alpha from the
 * source.
 */
package unnamed;

/**
 * Emboss: the luminance is convolved with a 3x3 emboss kernel (light from the top left)
 * and shown as gray relief around mid-gray; alpha kept.
 */
public class EmbossFilter implements AreaFilter {
    //  -2 -1  0
    //  -1  0  1
    //   0  1  2
    @Override
    public int[] filterArea(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] lum = new int[count];
        for (int i = 0; i < count; i++) {
            lum[i] = GrayscaleFilter.luminance(argbPixels[i]);
        }

        int[] out = new int[count];
        for (int y = 0; y < height; y++) {
            int above = (y > 0 ? y - 1 : 0) * width;
            int row = y * width;
            int below = (y < height - 1 ? y + 1 : y) * width;
            for (int x = 0; x < width; x++) {
                int left = x > 0 ? x - 1 : 0;
                int right = x < width - 1 ? x + 1 : x;

                // The weights sum to zero, so a flat area gives 128. With neighbours above and
                // left at 0 and below and right at 100, the sum is 400, giving 528, which is
                // clamped to 255.
                int sum = -2 * lum[above + left] - lum[above + x]
                        - lum[row + left] + lum[row + right]
                        + lum[below + x] + 2 * lum[below + right];
                int v = 128 + sum;
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                out[row + x] = (argbPixels[row + x] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
        return out;
    }
}
