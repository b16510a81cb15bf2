package unnamed;

/**
 * Effect that works on the image as a whole (e.g. a geometric warp).
 */
public interface ImageFilter {
    /**
     * @param argbPixels source pixels, row by row, width * height ARGB values
     * @return the filtered pixels, in the same layout
     */
    int[] filterImage(int[] argbPixels, int width, int height);
}
