package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.VendorServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Android host does for the app under Robolectric, shared by the tests and the start:
 * a fresh app state per test, the vendor server stand-in on loopback, the update service bound,
 * widgets placed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static VendorServer server;
    protected SWUpdateService updateService;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = new VendorServer();
            System.setProperty("vendor.server", server.start(0));
        }
        // Retrofit hands its answers to the main thread only when it sees Android's VM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // Robolectric gives each test a new application but keeps the app's static singletons.
        for (String field : new String[]{"unnamed.ClockColorManager#instance", "unnamed.ConfigStore#instance",
                "unnamed.AdsManager#instance", "com.lormenix.fluffybunnyclockwidget.SWApplication#billing",
                "com.lormenix.fluffybunnyclockwidget.SWApplication#service",
                "com.lormenix.fluffybunnyclockwidget.SWApplication#connection"}) {
            setStatic(field, null);
        }
        setStatic("com.lormenix.fluffybunnyclockwidget.SWApplication#receiversRegistered", false);
        setStatic("android.support.v4.content.FileProvider#sCache", new java.util.HashMap());
        setStatic("unnamed.ProStatus#prefs", SWApplication.appContext.getSharedPreferences("iap_shared_prefs", 0));
        SWApplication.tracker = new com.google.android.gms.analytics.Tracker();

        updateService = Robolectric.buildService(SWUpdateService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SWApplication.appContext, SWUpdateService.class),
                new ComponentName(SWApplication.appContext, SWUpdateService.class),
                updateService.onBind(new Intent()));
    }

    // The next test's application starts before resetApp runs: it must not find this test's pro.
    @After
    public void clearPro() {
        SWApplication.appContext.getSharedPreferences("iap_shared_prefs", 0).edit().clear().commit();
    }

    protected static void setStatic(String classAndField, Object value) throws Exception {
        String[] parts = classAndField.split("#");
        Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds; background work (the widget drawing, image
     * filters, server calls) reports back through it.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
        step();
    }

    protected static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    // The main looper's clock goes on with real time, so delayed work (the ticker) runs too.
    private static void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /**
     * Removes a widget as a launcher does: the host forgets the widget and tells its provider.
     */
    protected void removeWidget(int widgetId) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(SWApplication.appContext);
        android.appwidget.AppWidgetProvider provider = shadowOf(manager).getAppWidgetProviderFor(widgetId);
        Field infos = shadowOf(manager).getClass().getDeclaredField("widgetInfos");
        infos.setAccessible(true);
        ((java.util.Map) infos.get(shadowOf(manager))).remove(widgetId);
        provider.onReceive(SWApplication.appContext, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    /**
     * Places a widget as a launcher does: the host makes the widget id, tells its size, and opens
     * the configure activity, which stores the widget and asks for its first drawing.
     */
    protected int placeWidget(String size) throws Exception {
        Class provider = Class.forName("com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider" + size);
        AppWidgetManager manager = AppWidgetManager.getInstance(SWApplication.appContext);
        int widgetId = shadowOf(manager).createWidget(provider, R.layout.widget_layout);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 250);
        manager.updateAppWidgetOptions(widgetId, options);
        Class config = Class.forName("com.lormenix.fluffybunnyclockwidget.ConfigActivity" + size);
        Intent intent = new Intent(SWApplication.appContext, config)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Robolectric.buildActivity((Class<? extends Activity>) config, intent).setup();
        return widgetId;
    }
}
