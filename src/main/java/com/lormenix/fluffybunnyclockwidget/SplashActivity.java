/*
 * Shows a non-cancelable progress dialog, then opens the screen named by getTargetActivity. Unless
 * the user is pro or the target is the rate screen, it first waits for the interstitial ad. The
 * wait ends on the first of ad loaded, ad failed or a 3000 ms timeout, and each of these goes
 * through finishSplash. finishSplash clears pending messages and the ad listener before launching;
 * intent extras are passed on, and by default the splash finishes after launching.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import unnamed.AdItem;
import unnamed.AdListener;
import unnamed.AdsManager;
import unnamed.ScreenTracker;
import unnamed.ProStatus;
import unnamed.TabletUtils;

/**
 * In order to ensure that the ad is ready before user enters the app, we load the splash screen first then
 * proceed to actual activity after the ad is loaded
 */
public abstract class SplashActivity extends BaseActivity {
    // Max amount of time to wait for an ad
    private static final long AD_TIMEOUT = 3000L;

    private ProgressDialog progressDialog;
    /**
     * Clears the queue first, then finishes the splash when the message is the timeout message
     * 1010.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.removeCallbacksAndMessages(null);
            if (msg.what == 1010) {
                finishSplash();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabletUtils.lockOrientation(this);

        // On recreation no dialog or launch is started again.
        if (savedInstanceState != null) {
            return;
        }

        // Show splash
        progressDialog = new ProgressDialog(this, R.style.AppCompatProgressDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Pro users and the rate screen skip the ad wait and launch at once.
        if (!ProStatus.isProVersion() && getTargetActivity() != RateActivity.class) {
            checkAdsReady();
        } else {
            finishSplash();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void checkAdsReady() {
        if (AdsManager.getInstance().getInterstitial().isLoaded()) {
            finishSplash();
        } else {
            waitForAd();
        }
    }

    private void waitForAd() {
        AdsManager.getInstance().getInterstitial().setListener(new AdListener<AdItem>() {
            @Override
            public void onLoaded(AdItem ad) {
                finishSplash();
            }

            @Override
            public void onFailed(AdItem ad) {
                finishSplash();
            }

            @Override
            public void onClosed(AdItem ad) {
                // ignore
            }
        });

        // Wait for up to 3 seconds
        scheduleTimeout(AD_TIMEOUT);
    }

    private void scheduleTimeout(long delay) {
        handler.removeCallbacksAndMessages(null);
        // Delays under 500 ms are sent at once instead of being scheduled.
        if (delay < 500) {
            handler.sendEmptyMessage(1010);
        } else {
            handler.sendEmptyMessageDelayed(1010, delay);
        }
    }

    private void finishSplash() {
        // Skips launching again once the splash is already finishing.
        if (isFinishing()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        AdsManager.getInstance().getInterstitial().clearListener();
        startTargetActivity();
    }

    private void startTargetActivity() {
        Intent intent = new Intent(this, getTargetActivity());
        // Copy extras
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        // Subclasses can return false from isFinishAfterLaunch to keep the splash and start the
        // target for a result with request code 0.
        if (isFinishAfterLaunch()) {
            startActivity(intent);
            finish();
        } else {
            startActivityForResult(intent, 0);
        }
    }

    protected abstract Class getTargetActivity();

    protected boolean isFinishAfterLaunch() {
        return true;
    }
}
