// Stand-in for the ad service, which can't be had here: no ad ever loads.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdsManager {
    private static AdsManager instance;
    private final Interstitial interstitial = new Interstitial();
    private boolean adsEnabled = true;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * An interstitial that never loads: a listener is told at once that loading failed.
     */
    public static class Interstitial {
        private AdListener<AdItem> listener;

        public boolean isLoaded() {
            return false;
        }

        public void setListener(AdListener<AdItem> adListener) {
            listener = adListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(null);
                    }
                }
            });
        }

        public void clearListener() {
            listener = null;
        }

        public void show(Activity activity) {
        }
    }
}
