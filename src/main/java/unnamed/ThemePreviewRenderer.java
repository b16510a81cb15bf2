/*
 * Renders preview images for sharing: the wallpaper is center-cropped to a fixed size, the
 * captured widget view is drawn on top, and a title, a credit line and a decorative pattern are
 * added. load must run before any preview getter, because the getters read the cached wallpaper,
 * view, preview and pattern bitmaps. Each filter getter runs an effect over the wallpaper pixels
 * only, then draws the unfiltered widget over the result and labels it, returning a new bitmap on
 * each call. recycle frees the cached bitmaps, and pattern usage counts carry over between loads
 * so repeated previews cycle through the patterns.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.util.ArrayList;
import java.util.Random;

/**
 *
 * 主题预览呈现器
 */
@SuppressWarnings("unchecked")
public class ThemePreviewRenderer {
    /**
     * Computed once when the class loads, from the screen width at that moment; for a 1080 px
     * width the image is 1080 x 864 and MARGIN is 216.
     */
    public final static int IMAGE_WIDTH = (int) (1.00f * AppUtils.getScreenSize().width);           // 图片大小
    public final static int IMAGE_HEIGHT = (int) (0.80f * IMAGE_WIDTH);             // 图片高度
    private final static int MARGIN = (int) (0.25F * IMAGE_HEIGHT);

    /**
     * Filled by load from five drawable resources; pickRandomPattern indexes into it.
     */
    private Bitmap[] patternBitmaps;
    /**
     * How often each pattern index has been used; created lazily, and recycle does not reset it.
     */
    private int[] patternUsage;

    private Bitmap wallpaperBitmap;     // 壁纸位图
    private Bitmap viewBitmap;          // 视图位图
    /**
     * The wallpaper with the widget drawn on it, before labels; it is the base for
     * getOriginalPreview.
     */
    private Bitmap previewBitmap;       // 叠加视图后的位图

    // Builds initial preview that we then filter.
    public void load(View widgetView, Drawable wallpaperDrawable) {
        // Recycling first is required, because the create and capture helpers return any bitmap
        // still held in a field instead of rebuilding it. The order also matters:
        // createPreviewBitmap reads both wallpaperBitmap and viewBitmap.
        recycle();
        wallpaperBitmap = createWallpaperBitmap(wallpaperDrawable);
        viewBitmap = captureView(widgetView);
        previewBitmap = createPreviewBitmap();
        patternBitmaps = getPatternBitmaps();
    }

    // Release all our bitmaps.
    public void recycle() {
        // Each field is set to null after recycling so the helpers build fresh bitmaps on the next
        // load.
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
        if (viewBitmap != null) {
            viewBitmap.recycle();
            viewBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (patternBitmaps != null) {
            for (int i = 0; i < patternBitmaps.length; i++) {
                patternBitmaps[i].recycle();
                patternBitmaps[i] = null;
            }
            patternBitmaps = null;
        }
    }

    public Bitmap getOriginalPreview() {
        // Returns a new labeled copy; previewBitmap itself is left unchanged and stays owned by
        // this renderer.
        return drawLabels(previewBitmap);
    }

    public Bitmap getGrayscalePreview() {
        // Like every filter getter, this filters only the wallpaper and leaves the widget overlay
        // unfiltered.
        return renderEffect(new EffectHolder(new GrayscaleFilter()));
    }

    public Bitmap getSepiaPreview() {
        return renderEffect(new EffectHolder(new SepiaFilter()));
    }

    public Bitmap getInvertPreview() {
        return renderEffect(new EffectHolder(new InvertFilter()));
    }

    public Bitmap getVintagePreview() {
        return renderEffect(new EffectHolder(new VintageFilter()));
    }

    public Bitmap getBlurPreview() {
        return renderEffect(new EffectHolder(new BlurFilter()));
    }

    public Bitmap getTintedBitmap(float r, float g, float b) {
        return renderEffect(new EffectHolder(new TintFilter(r, g, b)));
    }

    public Bitmap getGlowPreview() {
        GlowFilter effect = new GlowFilter();
        // These four values are the only glow settings used; the other effects run with their
        // default settings.
        effect.setRadius(64.0F);
        effect.setAmount(20.0F);
        effect.setSoftness(20.0F);
        effect.setThreshold(10.0F);
        return renderEffect(new EffectHolder(effect));
    }

    public Bitmap getSketchPreview() {
        return renderEffect(new EffectHolder(new SketchFilter()));
    }

    public Bitmap getPixelatePreview() {
        return renderEffect(new EffectHolder(new PixelateFilter()));
    }

    public Bitmap getGrayBitmap() {
        return renderEffect(new EffectHolder(new GrayFilter()));
    }

    public Bitmap getSolarizedBitmap() {
        return renderEffect(new EffectHolder(new SolarizeFilter()));
    }

    public Bitmap getPinchedBitmap() {
        return renderEffect(new EffectHolder(new PinchFilter()));
    }

    public Bitmap getEmbossedBitmap() {
        return renderEffect(new EffectHolder(new EmbossFilter()));
    }

    /**
     * Draws a copy of the bitmap, then a band and a white text image centered vertically. The band
     * is 1.3 times the text height: for a 40 px text image on an 864 px bitmap, pad is 52 and the
     * band covers y 406 to 458.
     */
    public Bitmap addCaption(Bitmap bitmap, String caption) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);

        int fontSize = 16;
        // Tablets get a larger caption: 26 instead of 16.
        if (TabletUtils.isTablet(SWApplication.appContext)) {
            fontSize = 26;
        }

        Bitmap textImage = AppUtils.renderTextBitmap(
                SWApplication.appContext, caption, fontSize,
                Color.WHITE,
                null,
                100,
                false);

        int textWidth = textImage.getWidth();
        int textHeight = textImage.getHeight();
        int pad = (int) (1.3 * textHeight);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(
                SWApplication.appContext.getResources().getColor(R.color.share_caption_band));
        canvas.drawRect(
                0, (height - pad) / 2,
                width, (height + pad) / 2,
                paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(
                textImage, null,
                new Rect(
                        (width - textWidth) / 2, (height - textHeight) / 2,
                        (width + textWidth) / 2, (height + textHeight) / 2),
                paint);

        return newBitmap;
    }

    private Bitmap renderEffect(EffectHolder holder) {
        // The pixels come from wallpaperBitmap while the size comes from previewBitmap; both are
        // IMAGE_WIDTH x IMAGE_HEIGHT, so the pixel array length matches width times height.
        int[] sourcePixels = PixelUtils.getPixels(wallpaperBitmap);
        int width = previewBitmap.getWidth();
        int height = previewBitmap.getHeight();
        int[] newPixels = holder.filterPixels(sourcePixels, width, height);
        Bitmap newWallpaper = Bitmap.createBitmap(
                newPixels, width, height, Bitmap.Config.ARGB_8888);
        // The filtered wallpaper is handed to drawOverlay and drawLabels, which copy it into new
        // bitmaps; newWallpaper itself is not recycled here.
        return applyEffectToBitmap(newWallpaper);
    }

    private Bitmap applyEffectToBitmap(Bitmap bitmap) {
        Bitmap returnValue = drawOverlay(bitmap);
        return drawLabels(returnValue);
    }

    private Bitmap drawLabels(Bitmap source) {
        // Sizes are converted from dp to px; tablets add 12 dp to the title and 10 dp to the
        // credit.
        int titleSize = AppUtils.dpToPx(SWApplication.appContext, 20.0F);
        int creditSize = AppUtils.dpToPx(SWApplication.appContext, 12.0F);

        if (TabletUtils.isTablet(SWApplication.appContext)) {
            titleSize += AppUtils.dpToPx(SWApplication.appContext, 12.0F);
            creditSize += AppUtils.dpToPx(SWApplication.appContext, 10.0F);
        }

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);

        // Draw our pattern.
        Rect rect = new Rect();
        // The rectangle uses IMAGE_WIDTH and IMAGE_HEIGHT, not the source size. For 1080 x 864
        // with a 36 px credit size it spans x 864 to 1080 and y 630 to 846: a MARGIN-sized square
        // in the bottom-right corner, raised by half the credit size.
        rect.left = IMAGE_WIDTH - MARGIN;
        rect.top = IMAGE_HEIGHT - MARGIN - (creditSize / 2);
        rect.right = IMAGE_WIDTH;
        rect.bottom = IMAGE_HEIGHT - (creditSize / 2);
        // Each call counts as a use, so every preview advances the pattern rotation.
        canvas.drawBitmap(pickRandomPattern(), null, rect, paint);

        // Draw title.
        paint.setShadowLayer(2.5F, 5, 5, Color.BLACK);
        paint.setTextSize(titleSize);
        paint.setTextAlign(Paint.Align.CENTER);

        String title = SWApplication.appContext.getResources().getString(
                R.string.app_name).toUpperCase();
        // The baseline sits at y = titleSize, so the title's top lands near the top edge.
        canvas.drawText(title, width / 2, titleSize, paint);

        // Draw credit.
        paint.setTextSize(creditSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        String credit = SWApplication.appContext.getResources().getString(R.string.more_by_credit);
        // The baseline is half a credit line below the title line: with a title of 60 px and a
        // credit of 36 px, it is 60 + 54 = 114.
        canvas.drawText(credit, width / 2, titleSize + 3 * creditSize / 2, paint);

        return newBitmap;
    }

    private Bitmap createWallpaperBitmap(Drawable wallpaperDrawable) {
        // If a wallpaper is already held, it is returned unchanged and the drawable argument is
        // ignored; load calls recycle first to avoid this.
        if (wallpaperBitmap != null) {
            return wallpaperBitmap;
        }

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(
                IMAGE_WIDTH, IMAGE_HEIGHT,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        if (wallpaperDrawable == null) {
            // With no wallpaper drawable, the preview uses a plain black background at full size.
            canvas.drawRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, paint);
            return bitmap;
        }

        int width = wallpaperDrawable.getIntrinsicWidth();
        int height = wallpaperDrawable.getIntrinsicHeight();

        // Get wallpaper bitmap.
        Bitmap wallpaperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas wallpaperCanvas = new Canvas(wallpaperBitmap);
        wallpaperDrawable.setBounds(0, 0, width, height);
        wallpaperDrawable.draw(wallpaperCanvas);

        // Scale wallpaper.
        float widthFactor, heightFactor, factor;
        widthFactor = (float) IMAGE_WIDTH / width;
        heightFactor = (float) IMAGE_HEIGHT / height;
        // Using the larger factor makes the wallpaper cover both dimensions. A 1440 x 2560
        // wallpaper into 1080 x 864 gives factors 0.75 and 0.3375, so it scales to 1080 x 1920.
        factor = Math.max(widthFactor, heightFactor);
        int scaledWidth = (int) (factor * width);
        int scaledHeight = (int) (factor * height);

        // Crop-fit wallpaper.
        Rect rect = new Rect();
        // Centering the scaled image crops the overflow evenly; in the example, top is (864 -
        // 1920) / 2 = -528, which cuts 528 px from both top and bottom.
        rect.left = (int) (0.5 * (IMAGE_WIDTH - scaledWidth));
        rect.top = (int) (0.5 * (IMAGE_HEIGHT - scaledHeight));
        rect.right = rect.left + scaledWidth;
        rect.bottom = rect.top + scaledHeight;
        canvas.drawBitmap(wallpaperBitmap, null, rect, paint);

        return bitmap;
    }

    private Bitmap[] getPatternBitmaps() {
        // A non-empty array that is already held is reused, so resources are decoded again only
        // after recycle.
        if (patternBitmaps != null && patternBitmaps.length > 0) {
            return patternBitmaps;
        }

        return new Bitmap[]{
                BitmapFactory.decodeResource(SWApplication.appContext.getResources(), R.drawable.share_pattern_1),
                BitmapFactory.decodeResource(SWApplication.appContext.getResources(), R.drawable.share_pattern_5),
                BitmapFactory.decodeResource(SWApplication.appContext.getResources(), R.drawable.share_pattern_3),
                BitmapFactory.decodeResource(SWApplication.appContext.getResources(), R.drawable.share_pattern_4),
                BitmapFactory.decodeResource(SWApplication.appContext.getResources(), R.drawable.share_pattern_2)
        };
    }

    private Bitmap captureView(View view) {
        if (viewBitmap != null) {
            return viewBitmap;
        }

        // The drawing cache is built, a bitmap is taken from it, and then the cache is disabled;
        // the view must already be laid out for the cache to hold its content.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    private Bitmap createPreviewBitmap() {
        if (previewBitmap != null) {
            return previewBitmap;
        }

        // Depends on wallpaperBitmap and viewBitmap already being set by load.
        return drawOverlay(wallpaperBitmap);
    }

    private Bitmap drawOverlay(Bitmap baseBitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        // Create blank bitmap of equal size.
        Bitmap dest = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);

        // Draw base bitmap.
        Canvas canvas = new Canvas(dest);
        // The base is stretched to IMAGE_WIDTH x IMAGE_HEIGHT, so bases of other sizes are scaled.
        canvas.drawBitmap(baseBitmap, null, new Rect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT), paint);

        // Get overlay size.
        int viewWidth = viewBitmap.getWidth();
        int viewHeight = viewBitmap.getHeight();

        // Draw overlay.
        Rect rect = new Rect();
        // The widget keeps its captured size and is centered, then moved 20 dp down. An 800 x 400
        // view on 1080 x 864 starts at x 140 and y 232 plus 20 dp.
        rect.left = (int) (0.5 * (IMAGE_WIDTH - viewWidth));
        rect.top = (int) (0.5 * (IMAGE_HEIGHT - viewHeight)) + AppUtils.dpToPx(SWApplication.appContext, 20);
        rect.right = rect.left + viewWidth;
        rect.bottom = rect.top + viewHeight;
        canvas.drawBitmap(viewBitmap, null, rect, paint);

        return dest;
    }

    /**
     * Chooses uniformly at random among the least-used patterns. With counts [1,0,1,0,1], the
     * minimum is 0, so index 1 or 3 is chosen and its count rises; no pattern is used twice before
     * all have been used once.
     */
    private Bitmap pickRandomPattern() {
        if (patternUsage == null) {
            // Sized from patternBitmaps, so load must run before the first call.
            patternUsage = new int[patternBitmaps.length];
        }

        int leastUsed = patternUsage[0];
        for (int i = 1; i < patternUsage.length; i++) {
            if (patternUsage[i] < leastUsed) {
                leastUsed = patternUsage[i];
            }
        }

        ArrayList<Integer> leastUsedEntries = new ArrayList<Integer>();
        for (int i = 0; i < patternUsage.length; i++) {
            if (patternUsage[i] == leastUsed) {
                leastUsedEntries.add(i);
            }
        }

        // Seeded from the current time for each call.
        Random rand = new Random(System.currentTimeMillis());
        int index = leastUsedEntries.get(
                rand.nextInt(leastUsedEntries.size()));
        patternUsage[index]++;
        return patternBitmaps[index];
    }

    /**
     * Wraps one effect object and dispatches on its type, checking ImageFilter, PointFilter and
     * AreaFilter in that order.
     */
    static class EffectHolder {
        protected Object effect;

        EffectHolder(Object effect) {
            this.effect = effect;
        }

        int[] filterPixels(int[] inputPixels, int width, int height) {
            if (effect instanceof ImageFilter) {
                return ((ImageFilter) effect).filterImage(inputPixels, width, height);
            }
            if (effect instanceof PointFilter) {
                return ((PointFilter) effect).filterPoints(inputPixels, width, height);
            }
            if (effect instanceof AreaFilter) {
                return ((AreaFilter) effect).filterArea(inputPixels, width, height);
            }
            // Returned when the effect matches none of the three filter types.
            return null;
        }
    }
}
