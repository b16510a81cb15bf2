/*
 * Configuration that Gson fills from JSON: an optional promotion, per-place ad entries and an ad
 * priority, with createDefault building a fallback instance in code.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigModel implements Serializable {

    @SerializedName("promo") PromotionModel promotion;
    @SerializedName("ad") ArrayList<AdModel> advertising;
    @SerializedName("ad_priority") int adPriority;

    /**
     * The fallback has no promotion, so isPromotionValid is false for it, plus three ad entries
     * and adPriority 1.
     */
    public static ConfigModel createDefault() {
        ConfigModel configModel = new ConfigModel();
        configModel.promotion = null;
        configModel.advertising = new ArrayList<>();
        configModel.advertising.add(new AdModel("tutorial", 5));
        configModel.advertising.add(new AdModel("settings", 2));
        configModel.advertising.add(new AdModel("wallpapers", 5));
        configModel.adPriority = 1;
        return configModel;
    }

    public static boolean isPromotionValid(ConfigModel configModel) {
        return (configModel != null && configModel.getPromotion() != null && configModel.getPromotion().isValid());
    }

    /**
     * Ready needs everything valid needs plus a loaded icon bitmap, through
     * PromotionModel.isDisplayable.
     */
    public static boolean isPromotionReady(ConfigModel configModel) {
        return isPromotionValid(configModel) && configModel.getPromotion().isDisplayable();
    }

    public PromotionModel getPromotion() {
        return promotion;
    }

    /**
     * Matches the place name ignoring case and returns the first matching entry's count; a null
     * count or no match gives 2. advertising must be non-null, which createDefault ensures but
     * parsed JSON only does when "ad" is present.
     */
    public int getAdPriorityFor(String ad) {
        for (AdModel adModel : advertising) {
            if (adModel.getPlace().equalsIgnoreCase(ad)) {
                return adModel.getInterstitialCount() == null ? 2 : adModel.getInterstitialCount();
            }
        }
        return 2;
    }

    /**
     * 0, which Gson leaves when "ad_priority" is absent, is reported as 1.
     */
    public int getAdPriority() {
        return adPriority == 0 ? 1 : adPriority;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
                "promotion=" + promotion +
                ", advertising=" + advertising +
                ", ad_priority=" + adPriority +
                '}';
    }
}
