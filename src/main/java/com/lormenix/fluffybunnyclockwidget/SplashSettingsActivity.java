package com.lormenix.fluffybunnyclockwidget;

/**
 * Splash screen that opens the settings tabs
 */
public class SplashSettingsActivity extends SplashActivity {
    @Override
    protected Class getTargetActivity() {
        return TabSettingsActivity.class;
    }
}
