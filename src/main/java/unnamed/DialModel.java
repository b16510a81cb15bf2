/*
 * Holds one dial's thumbnail URL and per-size image URLs, which Gson fills from the JSON keys
 * thumb and 1x1 to 4x4. Only the thumbnail field is public; the others are read through getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialModel implements Serializable {

    @SerializedName("thumb") public String thumbnailUrl;
    @SerializedName("1x1") String url1x1;
    @SerializedName("2x2") String url2x2;
    @SerializedName("3x3") String url3x3;
    @SerializedName("4x4") String url4x4;

    public String getUrl1x1() {
        return url1x1;
    }

    public String getUrl2x2() {
        return url2x2;
    }

    public String getUrl3x3() {
        return url3x3;
    }

    public String getUrl4x4() {
        return url4x4;
    }
}
