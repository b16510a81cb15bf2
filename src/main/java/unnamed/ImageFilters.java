package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Colours the dial and turns the second hand.
 *
 * A colour layer holds either a shift of the dial's own colours (hue -180..180 degrees,
 * saturation and value -100..100) or, for colorize, the RGB of one colour that replaces them.
 * Its fourth value is the clock's opacity in percent.
 */
public class ImageFilters {

    public static float[] toHsvaFactors(int[] hsva) {
        return new float[]{hsva[0], hsva[1] / 100f, hsva[2] / 100f, hsva[3] / 100f};
    }

    // For colorize: the layer's RGB as hue, saturation and value.
    public static float[] toInvertedHsvaFactors(int[] rgba) {
        float[] hsv = new float[3];
        Color.RGBToHSV(rgba[0], rgba[1], rgba[2], hsv);
        return new float[]{hsv[0], hsv[1], hsv[2], rgba[3] / 100f};
    }

    /**
     * Shifts each pixel's hue by hue degrees and moves its saturation and value towards 0
     * (negative) or 1 (positive) by the given fraction.
     */
    public static Bitmap applyHsva(Bitmap source, float hue, float saturation, float value, float alpha) {
        return filter(source, hue, saturation, value, alpha, false);
    }

    /**
     * Gives each pixel the hue and saturation of the colour, with its value scaled by the colour's.
     */
    public static Bitmap applyInvertedHsva(Bitmap source, float hue, float saturation, float value, float alpha) {
        return filter(source, hue, saturation, value, alpha, true);
    }

    public static void applyHsva(Bitmap[] sources, float hue, float saturation, float value, float alpha,
                                 FilterCallback callback) {
        run(sources, callback, hue, saturation, value, alpha, false);
    }

    public static void applyInvertedHsva(Bitmap[] sources, float hue, float saturation, float value, float alpha,
                                         FilterCallback callback) {
        run(sources, callback, hue, saturation, value, alpha, true);
    }

    public static void rotate(Bitmap[] sources, float degrees, FilterCallback callback) {
        run(sources, callback, degrees, 0, 0, 0, null);
    }

    // Turns the image about its centre; the result keeps the source's size.
    public static Bitmap rotate(Bitmap source, float degrees) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.rotate(degrees, source.getWidth() / 2f, source.getHeight() / 2f);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    // Scales the image down, keeping its shape, when it is taller than maxHeight pixels.
    public static Bitmap limitSize(Bitmap source, long maxHeight) {
        if (source.getHeight() <= maxHeight) {
            return source;
        }
        int width = (int) Math.max(1, source.getWidth() * maxHeight / source.getHeight());
        return Bitmap.createScaledBitmap(source, width, (int) maxHeight, true);
    }

    private static Bitmap filter(Bitmap source, float hue, float saturation, float value, float alpha,
                                 boolean colorize) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            Color.colorToHSV(pixel, hsv);
            if (colorize) {
                hsv[0] = hue;
                hsv[1] = saturation;
                hsv[2] = hsv[2] * value;
            } else {
                hsv[0] = ((hsv[0] + hue) % 360 + 360) % 360;
                hsv[1] = shift(hsv[1], saturation);
                hsv[2] = shift(hsv[2], value);
            }
            pixels[i] = Color.HSVToColor(Math.round(Color.alpha(pixel) * alpha), hsv);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static float shift(float component, float amount) {
        return amount < 0 ? component * (1 + amount) : component + (1 - component) * amount;
    }

    private static void run(final Bitmap[] sources, final FilterCallback callback, final float hueOrDegrees,
                            final float saturation, final float value, final float alpha, final Boolean colorize) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] results = new Bitmap[sources.length];
                try {
                    for (int i = 0; i < sources.length; i++) {
                        results[i] = colorize == null ? rotate(sources[i], hueOrDegrees) : filter(sources[i], hueOrDegrees, saturation, value, alpha, colorize);
                    }
                } catch (final RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(results);
                    }
                });
            }
        });
    }
}
