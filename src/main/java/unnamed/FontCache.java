/*
 * Caches typefaces loaded from the app's "fonts/" asset folder in a static map, so each font file
 * is read from assets only once per process.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * FontCache保存区缓存字体，这样字体文件只需要从资产目录读取一次。
 * 每次的字体文件从资产目录读取是一项昂贵的操作。
 */
public class FontCache {

    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context) {
        String font = "fonts/" + fontname;
        // The key is the full asset path, so "a.ttf" is stored as "fonts/a.ttf".
        Typeface typeface = cache.get(font);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
            } catch (Exception ignored) {
                // A failed load returns null and caches nothing, so a later call tries the asset
                // again.
                return null;
            }
            cache.put(font, typeface);
        }

        return typeface;
    }
}
