package unnamed;

/**
 * Effect where each output pixel depends on a neighbourhood of input pixels.
 */
public interface AreaFilter {
    /**
     * @param argbPixels source pixels, row by row, width * height ARGB values
     * @return the filtered pixels, in the same layout
     */
    int[] filterArea(int[] argbPixels, int width, int height);
}
