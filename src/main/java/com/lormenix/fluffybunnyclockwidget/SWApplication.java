/*
 * Sets up app-wide state at start and funnels widget redraws and second-hand timer changes into
 * SWUpdateService as Messenger messages. The first update request registers the broadcast
 * receiver, schedules the alarms, starts the service and binds to it. Messages sent before the
 * binding completes are queued and replayed on connect, while messages sent before any bind was
 * requested, or after stopUpdateService, are dropped. The shared state is static, so appContext
 * must be set in onCreate before any helper runs.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.UpdateTrigger;
import unnamed.WidgetRefList;
import unnamed.WidgetUtils;

/**
 * The application: holds the app-wide objects and hands widget updates on to SWUpdateService
 * through its Messenger (what 1 = refresh, 2 = second-hand timer on/off, 3 = timer off).
 */
public class SWApplication extends Application {
    /**
     * Set in onCreate and used by the static helpers here; null before the application is created.
     */
    public static Context appContext;
    public static Tracker tracker = new Tracker();

    private static Billing billing;
    /**
     * Null until the service connects, and again after a disconnect or a failed send.
     */
    private static Messenger service;
    /**
     * Non-null from the moment a bind is requested until stopUpdateService; while it is set but
     * service is null, messages are queued instead of dropped.
     */
    private static ServiceConnection connection;
    private static final ArrayList<Message> pending = new ArrayList<>();

    // Redraws the widgets at the hourly colour changes, at midnight, on a birthday, and when the
    // clock, the time zone or the screen changes.
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off stops the second-hand timer (arg1 0) without a redraw.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                send(Message.obtain(null, 2, 0, 0));
                return;
            }
            // Every other action redraws all widgets for the dial colour and date, then rechecks
            // the timer, which is how screen on restarts it.
            ArrayList<UpdateTrigger> triggers = new ArrayList<>();
            triggers.add(UpdateTrigger.DialHSVA);
            triggers.add(UpdateTrigger.Date);
            requestUpdate(null, triggers);
            updateSecondHandTimer(WidgetRefList.loadAll(context));
        }
    };
    /**
     * Keeps the receiver from being registered twice, or unregistered when it is not registered.
     */
    private static boolean receiversRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // From Android 8 notifications need a channel, so it is made here before anything else
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("SW_CHANNEL",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        IAPCheckService.registerResetReceiver();
        IAPCheckService.checkPurchases();
    }

    /**
     * Glide is bound to the application context, so the request is not cancelled when an activity
     * stops.
     */
    public static DrawableTypeRequest<String> loadImage(String url) {
        return Glide.with(appContext).load(url);
    }

    public static DrawableTypeRequest<Integer> loadImageResource(int resourceId) {
        return Glide.with(appContext).load(resourceId);
    }

    /**
     * The billing service connection. This build holds no public key, so no purchase verifies.
     */
    public static Billing getLicenseChecker() {
        if (billing == null) {
            billing = new Billing(appContext, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return "none";
                }

                @Override
                public PurchaseVerifier getPurchaseVerifier() {
                    return new PurchaseVerifier() {
                        @Override
                        public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> listener) {
                            listener.onSuccess(new ArrayList<Purchase>());
                        }
                    };
                }
            });
        }
        return billing;
    }

    /**
     * Redraws the given widgets (all when null) for the given triggers (a full redraw when null).
     */
    public static void requestUpdate(WidgetRefList widgets, ArrayList<UpdateTrigger> triggers) {
        // Starting first makes sure a bind is pending, so the message is queued rather than
        // dropped when the service is not yet connected.
        startUpdateService();
        Message message = Message.obtain(null, 1);
        message.setData(WidgetUtils.createBundle(widgets, triggers));
        send(message);
    }

    /**
     * Runs the second-hand timer while any of the given widgets shows a second hand.
     */
    public static void updateSecondHandTimer(WidgetRefList widgets) {
        // Does not start the service: with no bind requested the message is dropped.
        boolean running = WidgetUtils.anyNeedsUpdate(appContext, widgets);
        send(Message.obtain(null, 2, running ? 1 : 0, 0));
    }

    public static void stopUpdateService() {
        // Sent before unbinding, while the Messenger is still held; after unbinding it would be
        // dropped.
        send(Message.obtain(null, 3));
        if (connection != null) {
            appContext.unbindService(connection);
            connection = null;
            service = null;
        }
        appContext.stopService(new Intent(appContext, SWUpdateService.class));
    }

    public static void unregisterReceivers() {
        if (receiversRegistered) {
            appContext.unregisterReceiver(receiver);
            receiversRegistered = false;
        }
    }

    private static void startUpdateService() {
        if (!receiversRegistered) {
            IntentFilter filter = new IntentFilter("com.lormenix.fluffybunnyclockwidget.ITS_TIME");
            filter.addAction("com.lormenix.fluffybunnyclockwidget.HAPPY_BIRTHDAY");
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            appContext.registerReceiver(receiver, filter);
            receiversRegistered = true;
            // Alarms are scheduled only together with a registration: the first one, and again
            // after unregisterReceivers.
            SWUpdateService.scheduleAllAlarms(appContext);
        }
        // A pending or live bind is not repeated, even before onServiceConnected has run.
        if (connection != null) {
            return;
        }
        Intent intent = new Intent(appContext, SWUpdateService.class);
        // From Android 8 a background app must use startForegroundService to start a service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = new Messenger(binder);
                // Queued messages go out in the order they were sent, then the queue is emptied.
                for (Message message : pending) {
                    send(message);
                }
                pending.clear();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // connection stays set, so messages queue again until the system reconnects the
                // service.
                service = null;
            }
        };
        appContext.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    private static void send(Message message) {
        if (service == null) {
            if (connection != null) {
                pending.add(message);
            }
            return;
        }
        try {
            service.send(message);
        } catch (RemoteException e) {
            // The failed message is lost; later ones queue while connection is set.
            service = null;
        }
    }
}
