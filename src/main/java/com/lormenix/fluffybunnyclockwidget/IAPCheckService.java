/*
 * Verifies stored pro purchases and revokes those that fail. checkPurchases takes each purchased
 * pro sku: one with a stored token goes straight to verifyPurchase, and the rest are first looked
 * up together through PurchaseQuery. verifyPurchase answers from ProStatus's cached verdict when
 * one exists. Otherwise it queues the sku and starts this service, whose HandlerThread drains the
 * static queue with remote checks. Results always reach handleResult on the main thread, where a
 * failure clears the purchase and broadcasts ACTION_IAP_INVALID. For pro skus it also rewrites
 * every stored settings object through ensureDefaults.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.general.utils.android.VerboseService;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AppSettings;
import unnamed.ClockColorManager;
import unnamed.ProStatus;
import unnamed.PurchaseQuery;
import unnamed.SkuList;
import unnamed.JalriRiaService;
import unnamed.UpdateFlags;
import unnamed.WidgetUtils;

public class IAPCheckService extends VerboseService {
    private QueueHandler handler;
    /**
     * Static, and a LinkedBlockingQueue, because static callers add to it from any thread while
     * the service's worker thread removes from it.
     */
    private static LinkedBlockingQueue<SkuDetails> pendingSkus = new LinkedBlockingQueue<SkuDetails>();
    private static BroadcastReceiver resetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this exact action string passes; registerResetReceiver filters on the same
            // string.
            if ("ACTION_IAP_RESET_ORDERS".equals(action) == false)
                return;
            for (String sku : SkuList.PRO_SKUS)
                ProStatus.clearValidation(sku);
            checkPurchases();
        }
    };

    // Validates the stored purchases; invalid ones are announced
    // through the ACTION_IAP_INVALID broadcast
    public static void checkPurchases() {
        // Collects skus marked purchased but with no stored token; their tokens are fetched
        // together below.
        final ArrayList<String> pending = new ArrayList<String>();
        for (String sku : SkuList.PRO_SKUS) {
            if (ProStatus.isPurchased(sku) == false)
                continue;
            String signatueData = ProStatus.getPurchaseToken(sku);
            if (signatueData == null) {
                pending.add(sku);
                continue;
            }
            verifyPurchase(sku, signatueData);
        }
        // Called even when pending is empty. signatures.get(i) is taken as the token for
        // pending.get(i), so results must come back in the same order.
        PurchaseQuery.checkSkus(pending, new PurchaseQuery.PurchaseCallback() {

            @Override
            public void onResult(ArrayList<String> signatures) {
                for (int i = 0; i < signatures.size(); ++i)
                    verifyPurchase(pending.get(i), signatures.get(i));
            }
        });
    }

    public static void verifyPurchase(String sku, String signatueData) {
        // A missing token counts as invalid; handleResult then revokes the purchase without
        // caching a verdict.
        if (signatueData == null) {
            postResult(sku, signatueData, false);
            return;
        }
        // Stored before checking, so later runs skip the PurchaseQuery lookup for this sku.
        ProStatus.setPurchaseToken(sku, signatueData);
        Boolean validation = ProStatus.getValidation(signatueData);
        if (validation != null) {
            postResult(sku, signatueData, validation);
        } else {
            pendingSkus.offer(new SkuDetails(sku, signatueData));
            // Starting a running service again only delivers another onStartCommand, which sends
            // another message; if the first drain already emptied the queue, that message just
            // ends in stopSelf.
            SWApplication.appContext.startService( 
                    new Intent(SWApplication.appContext, IAPCheckService.class));
        }
    }

    private static void postResult(final String sku, final String details, final boolean validation) {
        // Posted to the main looper, so handleResult and its broadcast run on the UI thread
        // whether called from the worker, a query callback or the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            
            @Override
            public void run() {
                handleResult(sku, details, validation);
            }
        });
    }

    private static void handleResult(String sku, String details, boolean validation) {
        // Verdicts are cached per token, so a later verifyPurchase with the same token skips the
        // remote check.
        if (details != null)
            ProStatus.setValidation(details, validation);
        
        if (validation)
            return;
        
        ProStatus.setPurchased(sku, false);
        Intent iapInvalidIntent = new Intent();
        iapInvalidIntent.setAction("com.lormenix.fluffybunnyclockwidget.ACTION_IAP_INVALID");
        iapInvalidIntent.putExtra("EXTRA_SKUITEM", sku);
        SWApplication.appContext.sendBroadcast(iapInvalidIntent);
        if (SkuList.isProSku(sku)) {
            ClockColorManager cm = ClockColorManager.getInstance(
                    SWApplication.appContext);

            ArrayList<AppSettings> all = cm.getAll();
            for (AppSettings cs : all) {
                WidgetUtils.ensureDefaults(cs);
                cm.insert(cs);
            }
            // The default settings are saved with update, while the per-widget ones above are
            // saved with insert.
            AppSettings settings = cm.peekDefault();
            WidgetUtils.ensureDefaults(settings);
            cm.update(settings);

            SWApplication.requestUpdate(null, UpdateFlags.defaultOptions());
        }
    }

    static class SkuDetails {
        String sku;
        String details;
        SkuDetails(String sku, String details) {
            this.sku = sku;
            this.details = details;
        }
        
        @Override
        public String toString() {
            return "SkuDetails(" + sku + ", " +  details + ")";
        }
    }

    // Handler that receives sku values and makes validation for them one-by-one
    final class QueueHandler extends Handler {

        public QueueHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The loop ends when poll finds the queue empty. A null verdict (server unreachable)
            // caches nothing, so the token is checked again by the next checkPurchases.
            while (true) {
                SkuDetails skuDetails = null;
                try {
                    // poll does not block and returns null once the queue is empty, which ends the
                    // loop.
                    skuDetails = pendingSkus.poll();
                } catch (Exception e) {}
                if (skuDetails == null)
                    break;
                Boolean check = JalriRiaService.checkOrder2(skuDetails.sku, skuDetails.details);
                if (check != null)
                    postResult(skuDetails.sku, skuDetails.details, check);
                try {
                    // Sleeps after every item, the last one included: three queued skus keep the
                    // thread busy about 15 seconds before stopSelf.
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {}
            }
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated thread keeps the network checks off the main thread; its looper delivers
        // every message to handler.
        HandlerThread thread = new HandlerThread("IAPCheckService");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new QueueHandler(looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The handler drains the queue and stops the service once it is empty
        handler.sendEmptyMessage(0);

        // Start it sticky if it was destroyed
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Must be called before ACTION_IAP_RESET_ORDERS broadcasts can reach resetReceiver; it
     * registers on the application context.
     */
    public static void registerResetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_IAP_RESET_ORDERS");
        SWApplication.appContext.registerReceiver(resetReceiver, 
                intentFilter);
    }
}
