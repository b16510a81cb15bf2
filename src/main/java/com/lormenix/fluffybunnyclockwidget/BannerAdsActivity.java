package com.lormenix.fluffybunnyclockwidget;

import android.support.v7.app.AppCompatActivity;

import unnamed.AdsManager;

/**
 * Base of the screens that can show ads. A purchase that turns ads off calls refreshAds.
 */
public abstract class BannerAdsActivity extends AppCompatActivity {
    protected boolean adsEnabled = AdsManager.getInstance().isAdsEnabled();

    public void refreshAds() {
        adsEnabled = AdsManager.getInstance().isAdsEnabled();
    }
}
