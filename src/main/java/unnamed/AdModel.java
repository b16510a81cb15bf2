/*
 * Gson-mapped ad setting that pairs a placement name with an interstitial count. Both values are
 * set only by the constructor or by deserialization, and the boxed count stays null when its JSON
 * key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdModel {
    @SerializedName("place")
    String place;
    @SerializedName("interstitial_count")
    Integer interstitialCount;

    public AdModel(String place, Integer interstitialCount) {
        this.place = place;
        this.interstitialCount = interstitialCount;
    }

    public String getPlace() {
        return place;
    }

    public Integer getInterstitialCount() {
        return interstitialCount;
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "place='" + place + '\'' +
                ", interstitialCount=" + interstitialCount +
                '}';
    }
}
