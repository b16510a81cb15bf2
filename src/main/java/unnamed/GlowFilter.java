package unnamed;

/**
 * Glow (bloom): the bright parts of the image are blurred and screened back over it.
 * Radius is the reach of the glow in pixels; amount, softness and threshold are percentages:
 * pixels with a luminance below threshold add no glow, pixels above threshold + softness add
 * their full colour, and amount scales the glow before it is blended in.
 */
public class GlowFilter implements AreaFilter {
    private static final int PASSES = 3;

    private float radius = 10.0F;
    private float amount = 50.0F;
    private float softness = 0.0F;
    private float threshold = 50.0F;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setSoftness(float softness) {
        this.softness = softness;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    public int[] filterArea(int[] argbPixels, int width, int height) {
        // Share of each luminance level that glows, in 1/256 steps.
        float low = 2.55F * threshold;
        float high = low + 2.55F * softness;
        int[] weight = new int[256];
        for (int lum = 0; lum < 256; lum++) {
            if (lum <= low) {
                weight[lum] = 0;
            } else if (lum >= high) {
                weight[lum] = 256;
            } else {
                weight[lum] = (int) (256.0F * (lum - low) / (high - low));
            }
        }

        int count = width * height;
        int[] bright = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int w = weight[GrayscaleFilter.luminance(p)];
            bright[i] = 0xff000000
                    | (((((p >> 16) & 0xff) * w) >> 8) << 16)
                    | (((((p >> 8) & 0xff) * w) >> 8) << 8)
                    | (((p & 0xff) * w) >> 8);
        }

        int passRadius = Math.max(1, Math.round(radius / PASSES));
        int[] glow = BlurFilter.blur(bright, width, height, passRadius, PASSES);

        // Screen blend: c + g - c * g / 255, with g scaled by amount.
        int scale = Math.round(256.0F * amount / 100.0F);
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int p = argbPixels[i];
            int q = glow[i];
            out[i] = (p & 0xff000000)
                    | (screen((p >> 16) & 0xff, (q >> 16) & 0xff, scale) << 16)
                    | (screen((p >> 8) & 0xff, (q >> 8) & 0xff, scale) << 8)
                    | screen(p & 0xff, q & 0xff, scale);
        }
        return out;
    }

    private static int screen(int c, int glow, int scale) {
        int g = (glow * scale) >> 8;
        if (g > 255) {
            g = 255;
        }
        return c + g - c * g / 255;
    }
}
