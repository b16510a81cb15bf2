package unnamed;

/**
 * Old-photo look: colours a little desaturated, blacks lifted and highlights turned cream
 * (lower contrast, warm cast), alpha kept.
 */
public class VintageFilter implements PointFilter {
    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        // Per-channel tone curves: black maps to (35, 25, 45), white to (235, 215, 185).
        int[] red = new int[256];
        int[] green = new int[256];
        int[] blue = new int[256];
        for (int c = 0; c < 256; c++) {
            red[c] = 35 + c * 200 / 255;
            green[c] = 25 + c * 190 / 255;
            blue[c] = 45 + c * 140 / 255;
        }

        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int lum = GrayscaleFilter.luminance(p);
            // Keep 70% of the colour, 30% of the luminance.
            int r = (7 * ((p >> 16) & 0xff) + 3 * lum) / 10;
            int g = (7 * ((p >> 8) & 0xff) + 3 * lum) / 10;
            int b = (7 * (p & 0xff) + 3 * lum) / 10;
            out[i] = (p & 0xff000000) | (red[r] << 16) | (green[g] << 8) | blue[b];
        }
        return out;
    }
}
