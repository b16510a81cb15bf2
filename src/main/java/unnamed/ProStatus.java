/*
 * Records purchase state in a private SharedPreferences file: a purchased flag and a purchase
 * token per sku, plus a validation result per token. Every write commits synchronously. The
 * preferences are opened when the class first loads, so SWApplication.appContext must already be
 * set by then.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

public class ProStatus {

    private static SharedPreferences prefs = SWApplication.appContext.getSharedPreferences("iap_shared_prefs", Activity.MODE_PRIVATE);

    private static String prefixKey(String sku) {
        return "key_prefix_" + sku;
    }

    private static String purchaseTokenKey(String sku) {
        return "key_purchasetoken_" + sku;
    }

    private static String validationKey(String purchaseToken) {
        return "key_validation_" + purchaseToken;
    }

    /**
     * False for any sku that was never recorded.
     */
    public static boolean isPurchased(String sku) {
        return prefs.getBoolean(prefixKey(sku), false);
    }

    public static void setPurchased(String sku, boolean purchased) {
        String key = prefixKey(sku);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, purchased);
        editor.commit();
    }

    /**
     * Pro status is the purchased flag of the first pro sku.
     */
    public static boolean isProVersion() {

        return isPurchased(SkuList.PRO_SKUS[0]);
    }

    public static String getPurchaseToken(String sku) {
        return prefs.getString(purchaseTokenKey(sku), null);
    }

    /**
     * Three-state result: null means no validation was ever stored for this token, which differs
     * from a stored false.
     */
    public static Boolean getValidation(String purchaseToken) {
        String key = validationKey(purchaseToken);
        if (prefs.contains(key))
            return prefs.getBoolean(key, false);
        return null;
    }

    public static void setPurchaseToken(String sku, String purchaseToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(purchaseTokenKey(sku), purchaseToken);
        editor.commit();
    }

    public static void setValidation(String purchaseToken, boolean verified) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(validationKey(purchaseToken), verified);
        editor.commit();
    }

    /**
     * Removes the validation for the token currently stored for this sku; with no stored token
     * only an empty commit happens.
     */
    public static void clearValidation(String sku) {
        SharedPreferences.Editor editor = prefs.edit();
        String purchaseToken = getPurchaseToken(sku);
        if (purchaseToken != null) editor.remove(validationKey(purchaseToken));

        editor.commit();
    }

}
