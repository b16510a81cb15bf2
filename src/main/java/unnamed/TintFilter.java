package unnamed;

/**
 * Adjusts the colour channels by the given amounts: each channel is multiplied by
 * (1 + amount), so 0 leaves a channel as it is and e.g. (0, 0, 5) pushes the image
 * towards blue. Results are clamped to 0..255; alpha kept.
 */
public class TintFilter implements PointFilter {
    private final int[] redTable;
    private final int[] greenTable;
    private final int[] blueTable;

    public TintFilter(float red, float green, float blue) {
        redTable = createTable(red);
        greenTable = createTable(green);
        blueTable = createTable(blue);
    }

    private static int[] createTable(float amount) {
        float factor = 1.0F + amount;
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            int value = Math.round(c * factor);
            table[c] = value < 0 ? 0 : (value > 255 ? 255 : value);
        }
        return table;
    }

    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            out[i] = (p & 0xff000000)
                    | (redTable[(p >> 16) & 0xff] << 16)
                    | (greenTable[(p >> 8) & 0xff] << 8)
                    | blueTable[p & 0xff];
        }
        return out;
    }
}
