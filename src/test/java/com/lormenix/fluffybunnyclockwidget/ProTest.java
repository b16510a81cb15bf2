package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdsManager;
import unnamed.AppSettings;
import unnamed.ClockColorManager;
import unnamed.ProStatus;
import unnamed.PurchaseQuery;
import unnamed.SkuList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProTest extends AppTest {
    private static final String PRO = SkuList.PRO_SKUS[0];
    private static final String BILLING = "com.android.vending.billing.InAppBillingService.BIND";

    // The next test's application starts while ProStatus still reads this test's store: leave it
    // empty, or that start finds pro without a token and revokes it.
    private static String text(int id) {
        return SWApplication.appContext.getString(id);
    }

    // Shown "Go Pro" buttons and "Pro only" lines on a screen.
    private static int[] proMarks(Activity activity) {
        int[] marks = new int[2];
        count(activity.getWindow().getDecorView(), marks);
        return marks;
    }

    private static void count(View view, int[] marks) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String label = ((TextView) view).getText().toString();
            marks[0] += label.equals(text(R.string.go_pro)) ? 1 : 0;
            marks[1] += label.equals(text(R.string.only_free_version)) ? 1 : 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count(((ViewGroup) view).getChildAt(i), marks);
        }
    }

    // The start of the order check service asked for since the last look, if any.
    private static Intent checkServiceStart() {
        Intent found = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            found = new ComponentName(SWApplication.appContext, IAPCheckService.class).equals(started.getComponent()) ? started : found;
        }
        return found;
    }

    // Runs the order check service as the host does once verifyPurchase has asked for it.
    private static IAPCheckService startCheckService() {
        return Robolectric.buildService(IAPCheckService.class, checkServiceStart()).create().startCommand(0, 1).get();
    }

    private static Bitmap dial(int widgetId) {
        ImageView view = shadowOf(AppWidgetManager.getInstance(SWApplication.appContext))
                .getViewFor(widgetId).findViewById(R.id.dial_hsva_indicator);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static AppSettings stored(int widgetId) {
        for (AppSettings settings : ClockColorManager.getInstance(SWApplication.appContext).getAll()) {
            if (settings.getWidgetId() == widgetId) {
                return settings;
            }
        }
        return null;
    }

    // Job 19: Go Pro on the home screen asks billing, which a device without Play cannot give.
    @Test
    public void goProEndsInBillingNotSupported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BILLING);
        IntroActivity home = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View label = home.findViewById(R.id.mainContainer_proButton).findViewById(R.id.valueTextView);
        ((View) label.getParent()).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.purchasequery_billingnotsupported), ShadowToast.getTextOfLatestToast());
        assertFalse(ProStatus.isProVersion());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertNull(checkServiceStart());
    }

    // Job 19: a free user sees Go Pro on home and settings, and the pro rows are marked and offer it.
    @Test
    public void freeUserSeesProRowsAndButtons() throws Exception {
        assertEquals(1, proMarks(Robolectric.buildActivity(IntroActivity.class).setup().get())[0]);
        assertArrayEquals(new int[]{3, 2}, proMarks(Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get()));
    }

    // Job 19: with pro (set here by the test) the rows unlock, the buttons go and ads are off.
    @Test
    public void proUnlocksRowsAndTurnsAdsOff() throws Exception {
        ProStatus.setPurchased(PRO, true);
        DefaultSettingsActivity settings = Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get();
        assertArrayEquals(new int[]{0, 0}, proMarks(settings));
        assertEquals(0, proMarks(Robolectric.buildActivity(IntroActivity.class).setup().get())[0]);
        PurchaseQuery.updateAdsState(settings, PRO, ProStatus.isProVersion());
        assertFalse(AdsManager.getInstance().isAdsEnabled());
        assertFalse(settings.adsEnabled);
    }

    // Job 19: the vendor server refuses the order: pro is reset and announced, the widgets lose
    // their pro settings and are drawn again, and the check service stops.
    @Test
    public void refusedOrderResetsPro() throws Exception {
        final int widgetId = placeWidget("2x2");
        waitFor(() -> dial(widgetId) != null);
        final Bitmap drawn = dial(widgetId);
        ProStatus.setPurchased(PRO, true);
        AppSettings settings = stored(widgetId);
        settings.setNameSizeAdjust(12);
        settings.setDial(2);
        ClockColorManager.getInstance(SWApplication.appContext).insert(settings);
        IntroActivity home = Robolectric.buildActivity(IntroActivity.class).setup().get();

        IAPCheckService.verifyPurchase(PRO, "order-1");
        final IAPCheckService service = startCheckService();
        waitFor(() -> !ProStatus.isProVersion());
        waitFor(() -> dial(widgetId) != drawn);
        assertEquals(Boolean.FALSE, ProStatus.getValidation("order-1"));
        Intent invalid = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            invalid = "com.lormenix.fluffybunnyclockwidget.ACTION_IAP_INVALID".equals(sent.getAction()) ? sent : invalid;
        }
        assertEquals(PRO, invalid.getStringExtra("EXTRA_SKUITEM"));
        assertEquals(text(R.string.label_problem_retrieving_purchase), ShadowToast.getTextOfLatestToast());
        assertEquals(1, proMarks(home)[0]);
        assertTrue(AdsManager.getInstance().isAdsEnabled());
        assertEquals(0, stored(widgetId).getNameSizeAdjust());
        assertTrue(stored(widgetId).isDefaultDial());
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    // Play billing as it answers a user who has not paid: the item listed or not, no purchases,
    // and the buy screen refused.
    private static class UnpaidPlayBilling extends IInAppBillingService.Stub {
        boolean listsPro;

        private static Bundle reply(String key, ArrayList<String> list) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            reply.putStringArrayList(key, list);
            return reply;
        }

        public int isBillingSupported(int api, String pkg, String type) {
            return 0;
        }

        public int isBillingSupportedExtraParams(int api, String pkg, String type, Bundle extras) {
            return 0;
        }

        public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            if (listsPro) {
                details.add("{\"productId\":\"" + PRO + "\",\"price\":\"$1\",\"title\":\"Pro\"}");
            }
            return reply("DETAILS_LIST", details);
        }

        public Bundle getPurchases(int api, String pkg, String type, String continuation) {
            Bundle reply = reply("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return reply;
        }

        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 6);
            return reply;
        }

        public Bundle getBuyIntentExtraParams(int api, String pkg, String sku, String type, String payload, Bundle extras) {
            return getBuyIntent(api, pkg, sku, type, payload);
        }

        public Bundle getBuyIntentToReplaceSkus(int api, String pkg, List<String> old, String sku, String type, String payload) {
            return getBuyIntent(api, pkg, sku, type, payload);
        }

        public Bundle getPurchaseHistory(int api, String pkg, String type, String continuation, Bundle extras) {
            return getPurchases(api, pkg, type, continuation);
        }

        public int consumePurchase(int api, String pkg, String token) {
            return 0;
        }

        public int stub(int api, String pkg, String type) {
            return 0;
        }
    }

    // Result codes of the purchase query and their toasts: the item missing from the store (2),
    // the purchase refused (5); each frees the row's Go Pro button, and none sets pro or asks the
    // server.
    @Test
    public void purchaseResultsShowTheirToasts() throws Exception {
        UnpaidPlayBilling play = new UnpaidPlayBilling();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BILLING).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), play);
        DefaultSettingsActivity settings = Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get();
        View label = settings.findViewById(R.id.nameSizeBar).findViewById(R.id.valueTextView);
        int[][] cases = {{0, R.string.purchasequery_skuavailable}, {1, R.string.purchasequery_purchaseerror}};
        for (int[] each : cases) {
            setStatic("com.lormenix.fluffybunnyclockwidget.SWApplication#billing", null);
            play.listsPro = each[0] == 1;
            ShadowToast.reset();
            ((View) label.getParent()).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(text(each[1]), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, label.getVisibility());
            assertFalse(ProStatus.isProVersion());
            assertNull(checkServiceStart());
        }
    }

    // Verdicts that need no server: a cached one is used as it is, a missing token revokes; the
    // reset broadcast drops the cache so the order is checked again.
    @Test
    public void cachedVerdictNeedsNoServer() throws Exception {
        ProStatus.setPurchased(PRO, true);
        ProStatus.setValidation("order-ok", true);
        IAPCheckService.verifyPurchase(PRO, "order-ok");
        idle(100);
        assertTrue(ProStatus.isProVersion());
        assertNull(checkServiceStart());

        IAPCheckService.verifyPurchase(PRO, null);
        waitFor(() -> !ProStatus.isProVersion());
        assertNull(checkServiceStart());

        ProStatus.setPurchased(PRO, true);
        SWApplication.appContext.sendBroadcast(new Intent("ACTION_IAP_RESET_ORDERS"));
        idle(100);
        assertNull(ProStatus.getValidation("order-ok"));
        final IAPCheckService service = startCheckService();
        waitFor(() -> !ProStatus.isProVersion());
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    // A server that cannot be reached gives no verdict: pro stays as billing set it, nothing is
    // cached, and the queue drains so the service stops.
    @Test
    public void unreachableServerLeavesProAndDrains() throws Exception {
        String server = System.getProperty("vendor.server");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("vendor.server", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            ProStatus.setPurchased(PRO, true);
            IAPCheckService.verifyPurchase(PRO, "order-2");
            final IAPCheckService service = startCheckService();
            waitFor(() -> shadowOf(service).isStoppedBySelf());
            assertTrue(ProStatus.isProVersion());
            assertNull(ProStatus.getValidation("order-2"));
        } finally {
            System.setProperty("vendor.server", server);
        }
    }
}
