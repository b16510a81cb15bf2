package unnamed;

/**
 * Pinch: a radial warp that pulls the image towards its centre inside the ellipse that fills
 * the image; the outside stays as it is. A point at relative distance t (0 at the centre,
 * 1 on the ellipse) shows the source from t * (1 + AMOUNT * (1 - t)^2), which meets the
 * untouched outside smoothly. Sampled bilinearly.
 */
public class PinchFilter implements ImageFilter {
    private static final float AMOUNT = 1.0F;   // the centre is shown at 1 / (1 + AMOUNT) size

    @Override
    public int[] filterImage(int[] argbPixels, int width, int height) {
        int[] out = new int[width * height];
        float centerX = width / 2.0F;
        float centerY = height / 2.0F;
        int lastX = width - 1;
        int lastY = height - 1;

        for (int y = 0; y < height; y++) {
            float dy = y + 0.5F - centerY;
            float ny = dy / centerY;
            int row = y * width;
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5F - centerX;
                float nx = dx / centerX;
                float t2 = nx * nx + ny * ny;
                if (t2 >= 1.0F) {
                    out[row + x] = argbPixels[row + x];
                    continue;
                }

                float rest = 1.0F - (float) Math.sqrt(t2);
                float factor = 1.0F + AMOUNT * rest * rest;
                float sx = centerX + dx * factor - 0.5F;
                float sy = centerY + dy * factor - 0.5F;
                if (sx < 0) {
                    sx = 0;
                } else if (sx > lastX) {
                    sx = lastX;
                }
                if (sy < 0) {
                    sy = 0;
                } else if (sy > lastY) {
                    sy = lastY;
                }

                int x0 = (int) sx;
                int y0 = (int) sy;
                int x1 = x0 < lastX ? x0 + 1 : x0;
                int y1 = y0 < lastY ? y0 + 1 : y0;
                int fx = (int) ((sx - x0) * 256);
                int fy = (int) ((sy - y0) * 256);
                out[row + x] = bilinear(
                        argbPixels[y0 * width + x0], argbPixels[y0 * width + x1],
                        argbPixels[y1 * width + x0], argbPixels[y1 * width + x1],
                        fx, fy);
            }
        }
        return out;
    }

    // Mixes four neighbouring pixels; fx and fy are the fractions towards the right and lower ones, in 1/256 steps.
    private static int bilinear(int topLeft, int topRight, int bottomLeft, int bottomRight, int fx, int fy) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int top = ((topLeft >>> shift) & 0xff) * (256 - fx) + ((topRight >>> shift) & 0xff) * fx;
            int bottom = ((bottomLeft >>> shift) & 0xff) * (256 - fx) + ((bottomRight >>> shift) & 0xff) * fx;
            int value = (top * (256 - fy) + bottom * fy) >> 16;
            result |= value << shift;
        }
        return result;
    }
}
