/*
 * Gson request body sent under the keys "packagename", "tag", "w" and "h"; the service fills width
 * and height from the screen size.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class WallpaperRequest {

    @SerializedName("packagename") String packageName;
    @SerializedName("tag") String tag;
    @SerializedName("w") int width;
    @SerializedName("h") int height;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Left null when not called, as for the dial request.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
