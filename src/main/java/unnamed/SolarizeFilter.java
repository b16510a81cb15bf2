/*
 * Builds a 256-entry lookup table once per call and passes each colour channel through it, alpha
 * kept.
 */
package unnamed;

/**
 * Solarization: each colour channel above the threshold (128) is inverted, the rest kept; alpha kept.
 */
public class SolarizeFilter implements PointFilter {
    private static final int THRESHOLD = 128;

    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            // 128 becomes 127 and 200 becomes 55, while 127 stays 127, so no output channel
            // exceeds 127.
            table[c] = c >= THRESHOLD ? 255 - c : c;
        }

        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            out[i] = (p & 0xff000000)
                    | (table[(p >> 16) & 0xff] << 16)
                    | (table[(p >> 8) & 0xff] << 8)
                    | table[p & 0xff];
        }
        return out;
    }
}
