/*
 * Static helpers shared by the widgets and screens: unit and screen metrics, locale and font-aware
 * text formatting, text-to-bitmap rendering, store links, and date arithmetic. Text is drawn with
 * typefaces from FontCache through getTypeface, which treats a blank name or "System" as the
 * default font; formatText, formatSummary and renderTextBitmap all share that rule. The class
 * keeps no state of its own.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 应用程序的工具类
 */
public class AppUtils {

    /**
     * Labels match Android's resource density qualifiers.
     */
    public enum Density {
        LDPI("ldpi"), MDPI("mdpi"), HDPI("hdpi"), XHDPI("xhdpi"), XXHDPI("xxhdpi"), XXXHDPI("xxxhdpi");

        private final String label;

        Density(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Truncates: at density 1.5, 3 dp is 4.5 px and becomes 4.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * A stored language code such as "de_DE"; "NONE" or a blank code is the device's language.
     */
    public static Locale getLocale(String code) {
        // null is blank too, so it also gives the device locale.
        if (isBlank(code) || code.equalsIgnoreCase("none")) {
            return Locale.getDefault();
        }
        String[] parts = code.split("_");
        // de_DE gives language de and country DE; fr gives just the language; parts after the
        // second are ignored.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * The text as the given font file can show it: a letter the font has no glyph for is shown in
     * its other case when the font has that one (many display fonts have a single case).
     */
    public static String formatText(String text, String font) {
        Typeface typeface = getTypeface(font);
        // With no text or no custom font the text comes back unchanged.
        if (text == null || typeface == null) {
            return text;
        }
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            // With a font that has only capitals, a lowercase a has no glyph while A does, so A is
            // used; when neither case has a glyph, or the character has no case, it stays as is.
            String other = Character.isUpperCase(c.charAt(0)) ? c.toLowerCase() : c.toUpperCase();
            result.append(!paint.hasGlyph(c) && paint.hasGlyph(other) ? other : c);
        }
        return result.toString();
    }

    /**
     * A summary drawn in the given font file; a null font keeps the view's own font.
     */
    public static CharSequence formatSummary(String text, String font) {
        Typeface typeface = getTypeface(font);
        // TypefaceSpan with a Typeface needs Android 9; older versions get the original text,
        // without the case swap.
        if (text == null || typeface == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return text;
        }
        // formatText runs first so the span only draws letters the font has.
        SpannableString summary = new SpannableString(formatText(text, font));
        summary.setSpan(new TypefaceSpan(typeface), 0, summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return summary;
    }

    private static Typeface getTypeface(String font) {
        if (isBlank(font) || font.equalsIgnoreCase("System")) {
            return null;
        }
        return FontCache.getTypeface(font, SWApplication.appContext);
    }

    public static Bitmap renderTextBitmap(Context context, String text, int size, int color, String font, int alpha) {
        return renderTextBitmap(context, text, size, color, font, alpha, true);
    }

    /**
     * Draws a line of text: size in dp, an ARGB colour, a font file from assets/fonts (null or
     * "System" for the default font), an opacity in percent, and a soft shadow if asked for.
     */
    public static Bitmap renderTextBitmap(Context context, String text, int size, int color, String font,
                                          int alpha, boolean shadow) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(context, size));
        paint.setColor(color);
        // The colour's own alpha is scaled by the clamped percent: alpha 255 at 50 percent gives
        // 127, and a percent of 150 counts as 100.
        paint.setAlpha(Color.alpha(color) * Math.max(0, Math.min(100, alpha)) / 100);
        Typeface typeface = getTypeface(font);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // A 2 dp margin on every side leaves room for the shadow, blurred by that radius and
        // dropped half of it downward in black at half the text's alpha.
        int pad = shadow ? dpToPx(context, 2) : 0;
        if (shadow) {
            paint.setShadowLayer(pad, 0, pad / 2f, Color.argb(paint.getAlpha() / 2, 0, 0, 0));
        }
        // null is drawn as empty text, so the bitmap is then only the margins and the line height.
        if (text == null) {
            text = "";
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // At least 1 pixel each way, since a bitmap of size 0 cannot be created.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 2 * pad);
        // The ascent is negative, so this spans the full line: ascent -30, descent 8 and a margin
        // of 4 give 46.
        int height = Math.max(1, metrics.descent - metrics.ascent + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline at pad minus ascent puts the top of the line at the margin: 4 + 30 = 34 in
        // that example.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }

    public static Bitmap createColorBitmap(Context context, int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel takes the colour, alpha included.
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The widget's size in pixels as its host reports it, or null when the host has not said.
     */
    public static int[] getWidgetSize(Context context, int widgetId) {
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // The options hold dp; a missing key reads as 0, so a host that has not reported gives
        // null.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new int[]{dpToPx(context, width), dpToPx(context, height)};
    }

    /**
     * "1x1" … "5x4", taken from the widget provider's or configure activity's class name.
     */
    public static String getProviderName(Class cls) {
        // Takes the last three characters, so the name must end in a size such as 4x2 and be at
        // least three characters long.
        String name = cls.getSimpleName();
        return name.substring(name.length() - 3);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMarketLink(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static String getWebLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getStoreLink(String packageName, String campaign) {
        // The referrer value is encoded so its = stays inside the parameter: campaign x becomes
        // referrer=utm_source%3Dx.
        return getWebLink(packageName) + "&referrer=" + Uri.encode("utm_source=" + campaign);
    }

    public static void openPlayStore(Context context, String packageName) {
        openPlayStore(context, packageName, null);
    }

    /**
     * Opens the app's store page, in the browser when there is no store app; a campaign, if
     * given, goes with it as the referrer.
     */
    public static void openPlayStore(Context context, String packageName, String campaign) {
        // The same referrer goes on both the market and the web link.
        String referrer = campaign == null ? "" : "&referrer=" + Uri.encode("utm_campaign=" + campaign);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketLink(packageName) + referrer));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for market links the same intent is retried as a web link.
            intent.setData(Uri.parse(getWebLink(packageName) + referrer));
            context.startActivity(intent);
        }
    }

    public static void showDownloadDialog(final Activity activity, final String packageName, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.download_alarm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(activity, packageName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static ScreenSize getScreenSize() {
        // Reads the system's resources rather than a context's.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static Density getDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bucket takes densities up to its limit: 200 dpi lies above medium (160) and at most
        // high (240), so it is HDPI; anything above extra-extra-high is XXXHDPI.
        if (dpi <= DisplayMetrics.DENSITY_LOW) return Density.LDPI;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return Density.MDPI;
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return Density.HDPI;
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return Density.XHDPI;
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return Density.XXHDPI;
        return Density.XXXHDPI;
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Whitespace-only and null both count as blank.
     */
    public static boolean isBlank(String text) {
        return normalize(text).isEmpty();
    }

    public static String capitalizeWords(String text) {
        // text must not be null. The first character and each one after whitespace go upper case,
        // the rest lower: hELLO wORLD becomes Hello World.
        StringBuilder result = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            result.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /**
     * The clock name as shown: an empty name shows as the default clock name.
     */
    public static String getDisplayName(String name) {
        return isBlank(name) ? SWApplication.appContext.getString(R.string.clock_name) : name;
    }

    public static String getFileName(String url) {
        // null when the URL has no path segment.
        return Uri.parse(url).getLastPathSegment();
    }

    public static String getToday() {
        // Local date; Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Days from the first date to the second, negative when the second is earlier; a day made
     * shorter or longer by a clock change still counts as one.
     */
    public static long daysBetween(Date from, Date to) {
        // Rounding absorbs clock changes: 09:00 to 09:00 across a spring-forward change is 23
        // hours, 0.96 days, which rounds to 1.
        return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static ColorStateList convertColor(int color) {
        return ColorStateList.valueOf(color);
    }

    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // version stays empty when the package lookup fails.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + version;
    }

    /**
     * The package of the default home screen, or "" when there is none.
     */
    public static String getLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return "";
        }
        return info.activityInfo.packageName;
    }
}
