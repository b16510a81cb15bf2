package unnamed;

/**
 * Effect where each output pixel depends only on the same input pixel.
 */
public interface PointFilter {
    /**
     * @param argbPixels source pixels, row by row, width * height ARGB values
     * @return the filtered pixels, in the same layout
     */
    int[] filterPoints(int[] argbPixels, int width, int height);
}
