/*
 * Loads the remote config when a screen is created and keeps it for the action counter; until a
 * reply arrives, and when none comes, the default config rules. A reply without a body or a failed
 * call goes to onConfigUnavailable. A reply whose promotion is invalid goes straight to
 * onConfigLoaded, and a valid one first loads the promotion icon, then calls onConfigLoaded
 * whether or not the icon loaded. Interstitials show only while the screen is resumed, ads are
 * enabled and one is loaded.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AdsManager;
import unnamed.ConfigModel;
import unnamed.JalriRiaService;

/**
 * Base of the screens that show interstitials and the server's promotion. The server config
 * tells how many actions on a screen lead to an interstitial; its promotion, once its icon is
 * loaded, is handed to onConfigLoaded.
 */
public abstract class AdsActivity extends BannerAdsActivity {
    /**
     * True only between onResume and onPause, so no interstitial is shown over a screen that is
     * not in front.
     */
    protected boolean canShowDialogs;
    protected ActionTracker actionTracker = new ActionTracker();
    private ConfigModel config = ConfigModel.createDefault();

    /**
     * Counts the user's actions on this screen and shows an interstitial after the number the
     * config gives for the screen.
     */
    protected class ActionTracker {
        private int actions;

        public void onAction() {
            actions++;
            // With a limit of 3, the third action shows the ad and restarts the count.
            if (actions >= config.getAdPriorityFor(getScreenKey())) {
                showInterstitial();
            }
        }

        public void showInterstitial() {
            // The count restarts even when no ad can be shown, so a skipped ad waits for another
            // full round of actions.
            actions = 0;
            if (adsEnabled && canShowDialogs && AdsManager.getInstance().getInterstitial().isLoaded()) {
                AdsManager.getInstance().getInterstitial().show(AdsActivity.this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JalriRiaService.fetchConfig(this, new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                if (response.body() == null) {
                    onConfigUnavailable();
                    return;
                }
                // Stored before the promotion check, so the action limits follow the server even
                // when the promotion is invalid or its icon fails to load.
                config = response.body();
                if (!ConfigModel.isPromotionValid(config)) {
                    onConfigLoaded(config);
                    return;
                }
                // The application context keeps the icon load from being tied to this screen's
                // lifecycle.
                Glide.with(getApplicationContext()).load(config.getPromotion().getIcon()).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap icon, GlideAnimation<? super Bitmap> animation) {
                                config.getPromotion().setIconBitmap(icon);
                                onConfigLoaded(config);
                            }

                            @Override
                            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                                onConfigLoaded(config);
                            }
                        });
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                onConfigUnavailable();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        canShowDialogs = true;
    }

    @Override
    protected void onPause() {
        canShowDialogs = false;
        super.onPause();
    }

    protected void setupAds() {
        refreshAds();
    }

    protected boolean isWallpaperMode() {
        return false;
    }

    // The config's ad place for this screen
    protected String getScreenKey() {
        return "settings";
    }

    protected void onConfigLoaded(ConfigModel config) {
    }

    protected void onConfigUnavailable() {
    }
}
