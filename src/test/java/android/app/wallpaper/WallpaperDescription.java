package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the Android 15 classes
 * lack; this empty one lets WallpaperManager load under SDK 35.
 */
public final class WallpaperDescription {
}
