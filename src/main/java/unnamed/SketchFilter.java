/*
 * Computes luminance once per pixel, then runs the two 3x3 Sobel kernels over it and writes 255
 * minus the summed gradient magnitudes as gray.
 */
package unnamed;

/**
 * Pencil-sketch look: Sobel edge detection on the luminance, drawn as dark lines on white;
 * alpha kept.
 */
public class SketchFilter implements AreaFilter {
    @Override
    public int[] filterArea(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] lum = new int[count];
        for (int i = 0; i < count; i++) {
            lum[i] = GrayscaleFilter.luminance(argbPixels[i]);
        }

        int[] out = new int[count];
        for (int y = 0; y < height; y++) {
            // Border rows and columns reuse their own values for the missing neighbour, so the
            // edges need no special case.
            int above = (y > 0 ? y - 1 : 0) * width;
            int row = y * width;
            int below = (y < height - 1 ? y + 1 : y) * width;
            for (int x = 0; x < width; x++) {
                int left = x > 0 ? x - 1 : 0;
                int right = x < width - 1 ? x + 1 : x;

                int gx = (lum[above + right] + 2 * lum[row + right] + lum[below + right])
                        - (lum[above + left] + 2 * lum[row + left] + lum[below + left]);
                int gy = (lum[below + left] + 2 * lum[below + x] + lum[below + right])
                        - (lum[above + left] + 2 * lum[above + x] + lum[above + right]);
                int edge = Math.abs(gx) + Math.abs(gy);
                // Each gradient can reach 4 * 255, so edge runs 0 to 2040; a flat area gives 255,
                // an edge of 100 gives 155, anything above 255 gives black.
                int v = edge > 255 ? 0 : 255 - edge;
                out[row + x] = (argbPixels[row + x] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
        return out;
    }
}
