package unnamed;

/**
 * Replaces each colour channel c by 255 - c, alpha kept.
 */
public class InvertFilter implements PointFilter {
    @Override
    public int[] filterPoints(int[] argbPixels, int width, int height) {
        int count = width * height;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            out[i] = argbPixels[i] ^ 0x00ffffff;
        }
        return out;
    }
}
