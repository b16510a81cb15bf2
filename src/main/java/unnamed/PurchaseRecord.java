/*
 * Gson-mapped purchase record holding package name, item and purchase token. It is filled only
 * through setters, has no getters, and is written under the JSON keys named in the annotations.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
    @SerializedName("packagename")
    String packageName;
    @SerializedName("item")
    String item;
    @SerializedName("purchase_token")
    String purchaseToken;

    public PurchaseRecord() {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setItem(String item) {
        this.item = item;
    }


}
