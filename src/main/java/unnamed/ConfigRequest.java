/*
 * Gson request body; the two fields go out under the JSON keys "packagename" and "dpi".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ConfigRequest {

    @SerializedName("packagename") String packageName;
    @SerializedName("dpi") String dpi;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }
}
