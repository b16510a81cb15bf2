package com.lormenix.fluffybunnyclockwidget;

/**
 * Splash screen that opens the wallpaper screen
 */
public class SplashWallpaperActivity extends SplashActivity {
    @Override
    protected Class getTargetActivity() {
        return WallpaperActivity.class;
    }
}
