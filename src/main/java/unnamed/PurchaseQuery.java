/*
 * Runs in-app billing checks through the Checkout library in two modes. Built with an activity, it
 * loads one sku and either reports that it is already owned or starts the purchase flow, then
 * reports a single result code (1 unsupported, 2 sku not found, 3 already owned, 4 purchased, 5
 * error) to a toast listener, to the activity if it implements ResultListener and, for 3 and 4, to
 * purchase verification. checkSkus instead loads several skus at application level and hands their
 * purchase tokens to a callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.lormenix.fluffybunnyclockwidget.BannerAdsActivity;
import com.lormenix.fluffybunnyclockwidget.IAPCheckService;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.SWApplication;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

import java.util.ArrayList;

public class PurchaseQuery {


    private ResultListener resultListener;
    private Activity activity;
    private Inventory.Product inventory;
    private String sku;
    /**
     * True from construction until notifyResult runs; getOrCreate relies on it to decide whether a
     * query can be reused.
     */
    private boolean active;
    private Resources resources;

    /**
     * Default result listener: shows a toast for codes 1 to 5 and ignores other codes;
     * resultMessage is not used.
     */
    private ResultListener listener = new ResultListener() {

        @Override
        public void onResult(int responseCode, String resultMessage) {

            switch (responseCode) {


                case 1:
                    showToast(resources.getString(R.string.purchasequery_billingnotsupported));
                    break;
                case 2:
                    showToast(resources.getString(R.string.purchasequery_skuavailable));

                    break;
                case 3:
                    showToast(resources.getString(R.string.purchasequery_alreadypurchased));
                    break;
                case 4:
                    showToast(resources.getString(R.string.purchasequery_purchased));
                    break;
                case 5:
                    showToast(resources.getString(R.string.purchasequery_purchaseerror));

                    break;
                default:
                    break;
            }
        }
    };


    public static interface ResultListener {
        void onResult(int responseCode, String resultMessage);
    }

    public static interface PurchaseCallback {
        void onResult(ArrayList<String> tokens);
    }

    public static boolean isActiveFor(PurchaseQuery query, Activity activity) {
        return query != null && query.activity == activity && query.active;
    }

    /**
     * Returns oldQuery only while it belongs to the same activity and has not yet reported;
     * otherwise a new query for the pro sku starts loading at once.
     */
    public static PurchaseQuery getOrCreate(PurchaseQuery oldQuery, Activity activity) {
        if (isActiveFor(oldQuery, activity)) return oldQuery;
        return new PurchaseQuery(activity, SkuList.PRO_SKUS[0]);
    }

    /**
     * The query object is not kept, and for an empty list the callback is never called.
     */
    public static void checkSkus(final ArrayList<String> skus, final PurchaseCallback callback) {

        new PurchaseQuery(skus, callback);
    }


    private PurchaseQuery(final Activity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
        this.active = true;
        resultListener = listener;
        resources = activity.getResources();
        helper = Checkout.forActivity(activity, SWApplication.getLicenseChecker());
        helper.start();

        // Loads all purchases plus the details of this one sku; checkInventory runs when they
        // arrive.
        helper.loadInventory(Inventory.Request.create().loadAllPurchases().loadSkus("inapp", new String[]{sku}), new Inventory.Callback() {

            @Override
            public void onLoaded(final Inventory.Products result) {
                checkInventory(result);
            }
        });
    }


    private PurchaseQuery(ArrayList<String> skus,  final PurchaseCallback callback) {
        if (skus.size() == 0) return;
        // Application-scoped and local, so it is stopped inside the callback rather than through
        // dispose.
        final Checkout helper = Checkout.forApplication(SWApplication.getLicenseChecker());
        helper.start();

        String[] skusArray = new String[skus.size()];

        for (int i = 0; i < skus.size(); i++) {
            skusArray[i] = skus.get(i);
        }

        helper.loadInventory(Inventory.Request.create().loadAllPurchases().loadSkus("inapp", skusArray), new Inventory.Callback() {

            @Override
            public void onLoaded(final Inventory.Products result) {
                callback.onResult(collectPurchaseSkus(result, skus.size()));
                helper.stop();
            }
        });
    }




    /**
     * Reports exactly one code, except when the sku exists but is not owned: then the purchase
     * flow starts and its listener reports later. The stored flag and ad state are updated first,
     * so a found but unowned sku writes false before the flow begins.
     */
    private void checkInventory(Inventory.Products result) {
        inventory = result.get("inapp");

        if (inventory.supported) {


            Sku purchase = null;

            for (Sku p : inventory.getSkus()) {
                if (p.id.code.equals(sku)) {
                    purchase = p;
                    break;
                }

            }

            if (purchase == null) {
                notifyResult(null, null, 2);
                return;
            }

            boolean purchased = inventory.isPurchased(purchase);

            ProStatus.setPurchased(purchase.id.code, purchased);
            applyPurchase(purchase.id.code, purchased);

            if (purchased) {
                         notifyResult(purchase, inventory.getPurchaseInState(purchase, Purchase.State.PURCHASED), 3);
                return;
            }
            startPurchase(purchase);

        } else {

            notifyResult(null, null, 1);
        }
    }


    /**
     * Returns exactly requestedSkuCount entries, a token for each purchased sku and null for the
     * rest, in the inventory's order; two requested skus with only the second owned give [null,
     * token]. If billing is unsupported or the inventory holds a different number of skus, every
     * entry is null.
     */
    private ArrayList<String> collectPurchaseSkus(Inventory.Products result, int requestedSkuCount) {
        ArrayList<String> skus = new ArrayList<String>();
        Inventory.Product inventory = result.get("inapp");
        if (inventory.supported && inventory.getSkus().size() == requestedSkuCount) {
            for (Sku purchase : inventory.getSkus()) {
                Purchase skuDetails = inventory.getPurchaseInState(purchase, Purchase.State.PURCHASED);
                skus.add(skuDetails != null ? skuDetails.token : null);
            }
        } else {
            for (int i = 0; i < requestedSkuCount; i++) {
                skus.add(null);
            }
        }
        return skus;
    }



    private ActivityCheckout helper;


    /**
     * On success the pro flag and ads are updated before code 4 is reported; on any error, code 5
     * is reported without purchase details.
     */
    private void startPurchase(final Sku purchase) {

        final RequestListener callback = new RequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase skuDetails) {
                           ProStatus.setPurchased(purchase.id.code, true);
                applyPurchase(purchase.id.code, true);
                notifyResult(purchase, skuDetails, 4);
            }
            @Override
            public void onError(int errorCode, Exception e) {
                 e.printStackTrace();
                notifyResult(purchase, null, 5);
            }
        };

        helper.startPurchaseFlow(purchase, null, callback);
    }




    /**
     * Marks the query inactive before notifying, so a later getOrCreate builds a new one; for
     * codes 3 and 4 verification gets the purchase token, or null when no details were given.
     */
    private void notifyResult(Sku purchase, Purchase skuDetails, int resultCode) {
        active = false;
        String resultMessage = getResultMessage(resultCode);
        resultListener.onResult(resultCode, resultMessage);

            if (activity != null
                    && activity instanceof ResultListener) {
                ((ResultListener) activity).onResult(resultCode, resultMessage);
            }



            if (resultCode  == 3 || resultCode == 4)
             IAPCheckService.verifyPurchase(purchase.id.code, skuDetails != null ? skuDetails.token : null);
    }



    private void applyPurchase(String sku, boolean purchased) {

            updateAdsState(activity, sku, purchased);
    }

    /**
     * Acts only for the pro sku: ads are turned off when purchased and on when not, and a banner
     * activity is told to refresh.
     */
    public static void updateAdsState(Activity activity, String sku, boolean purchased) {
        if (SkuList.isProSku(sku)) {
            AdsManager.getInstance().setAdsEnabled(!purchased);
            if (activity != null && activity instanceof BannerAdsActivity)   ((BannerAdsActivity) activity).refreshAds();



        }
    }


    /**
     * The activity must forward its results here so the checkout's purchase flow receives them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        helper.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Stops the activity-bound checkout started in the constructor.
     */
    public void dispose() {

                        helper.stop();
    }

    private void showToast(String message) {
        Toast.makeText(
                activity.getApplicationContext(),
                message,
                Toast.LENGTH_LONG
        ).show();
    }

    public static final String INVALID_PURCHASE = "invalid-purchase";




    public static final String BILLING_NOT_SUPPORTED = "billing-not-supported";



    public static final String SKU_UNAVAILABLE = "sku-unavailable";



    public static final String ALREADY_PURCHASED = "already-purchased";



    public static final String PURCHASED = "purchased";



    public static final String PURCHASE_ERROR = "purchase-error";

    /**
     * Maps codes 0 to 5 to the string constants above; any other code gives "N/A".
     */
    public static String getResultMessage(int resultCode) {
        switch (resultCode) {
            case 0: return INVALID_PURCHASE;
            case 1: return BILLING_NOT_SUPPORTED;
            case 2: return SKU_UNAVAILABLE;
            case 3: return ALREADY_PURCHASED;
            case 4: return PURCHASED;
            case 5: return PURCHASE_ERROR;
        }

        return "N/A";
    }
}
