package com.lormenix.fluffybunnyclockwidget;

/**
 * Splash screen that opens the intro screen
 */
public class SplashIntroActivity extends SplashActivity {
    @Override
    protected Class getTargetActivity() {
        return IntroActivity.class;
    }
}
