package com.lormenix.fluffybunnyclockwidget;

/**
 * Splash screen that opens the rate screen
 */
public class SplashRateActivity extends SplashActivity {
    @Override
    protected Class getTargetActivity() {
        return RateActivity.class;
    }
}
