/*
 * Gson target for the update JSON; latestVersion fills version.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("latestVersion") String version;

    public String getVersion() {
        return version;
    }
}
