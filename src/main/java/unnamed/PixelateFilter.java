/*
 * Splits the image into 16-pixel squares, sums each block's four channels, and fills the whole
 * block with the truncated mean of each channel. Blocks on the right and bottom edges are cut
 * short by the image size, so they average fewer pixels.
 */
package unnamed;

/**
 * Mosaic: the image is split into square blocks and each block is filled with its average colour.
 */
public class PixelateFilter implements AreaFilter {
    private static final int BLOCK_SIZE = 16;   // in pixels

    @Override
    public int[] filterArea(int[] argbPixels, int width, int height) {
        int[] out = new int[width * height];
        for (int top = 0; top < height; top += BLOCK_SIZE) {
            int bottom = Math.min(top + BLOCK_SIZE, height);
            for (int left = 0; left < width; left += BLOCK_SIZE) {
                int right = Math.min(left + BLOCK_SIZE, width);

                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int y = top; y < bottom; y++) {
                    int row = y * width;
                    for (int x = left; x < right; x++) {
                        int p = argbPixels[row + x];
                        sa += p >>> 24;
                        sr += (p >> 16) & 0xff;
                        sg += (p >> 8) & 0xff;
                        sb += p & 0xff;
                    }
                }
                // Never zero, since a block is only visited when top < height and left < width; a
                // 100-pixel-wide image ends with a block from 96 to 100, so n is 4 times that
                // block's height.
                int n = (bottom - top) * (right - left);
                int average = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);

                for (int y = top; y < bottom; y++) {
                    int row = y * width;
                    for (int x = left; x < right; x++) {
                        out[row + x] = average;
                    }
                }
            }
        }
        return out;
    }
}
