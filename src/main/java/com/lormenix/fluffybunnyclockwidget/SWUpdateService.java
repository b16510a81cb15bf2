/*
 * Keeps home-screen clock widgets redrawn on request and on a running tick. Callers talk to the
 * service through the bound Messenger: what 1 carries a bundle for refreshFromBundle, and what 2
 * or 3 start or stop the UpdateScheduler. refreshFromBundle skips work while the screen is off,
 * resolves which widgets to draw and hands off to updateWidgets. updateWidget then picks dial
 * colors and builds the bitmap layers on a worker thread, reusing cached ones unless a trigger
 * asks for a redraw, and pushes the result as RemoteViews. bitmapCache is shared by every pass: it
 * holds each widget's layers, its in-progress mark and any triggers queued while a pass runs.
 * Static helpers set the repeating alarms and choose the theme for the current hour.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.LicenseManager;
import unnamed.UpdateScheduler;
import unnamed.UpdateCallback;
import unnamed.AppUtils;
import unnamed.ImageFilters;
import unnamed.ClockColor;
import unnamed.AppSettings;
import unnamed.WidgetRef;
import unnamed.WidgetRefList;
import unnamed.ScreenTracker;
import unnamed.WidgetUtils;
import unnamed.ClockColorManager;
import unnamed.UpdateTrigger;
import unnamed.UpdateFlags;
import unnamed.WidgetBitmapCache;
import unnamed.WidgetBitmapSet;

public class SWUpdateService extends StateService {
    /**
     * Hours of the day at which the hourly theme switches; the hourly alarms fire at these hours too.
     */
    private static final int alarmHours[] = new int[]{6, 12, 19, 22};

    /**
     * Per-widget cache of rendered layers, processing marks and pending triggers. It is read and
     * written by updateWidget and by onPostExecute.
     */
    private WidgetBitmapCache<WidgetBitmapSet> bitmapCache = new WidgetBitmapCache<>();
    /**
     * Non-null exactly while the seconds tick runs; setTimerRunning and onDestroy keep this so.
     */
    private UpdateScheduler updateScheduler;


    /**
     * The Handler is built as the service is constructed, so it binds to the main looper, and
     * messages are handled there.
     */
    final Messenger messenger = new Messenger(new IncomingHandler());

    public void onCreate() {
        super.onCreate();
        WidgetRefList widgets = WidgetRefList.loadAll(this);
        // Starts the tick only if some saved widget needs frequent updates; otherwise it stays off
        // until a what 2 message arrives.
        boolean timerRunning = WidgetUtils.anyNeedsUpdate(this, widgets);

       setTimerRunning(timerRunning);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // From Android O on, the service posts a minimum-priority notification on the "SW_CHANNEL"
        // channel and goes to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, "SW_CHANNEL")
                    .setContentTitle(getString(R.string.update_service_title))
                    .setContentText(getString(R.string.update_service_text))
                    .setSmallIcon(R.drawable.tray_icon)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOnlyAlertOnce(true)
                    .setColor(getResources().getColor(R.color.color_orange))
                    .setAutoCancel(true).build();
            startForeground(100, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the tick so no onTick refresh fires on a destroyed service.
        if (updateScheduler != null) {
            updateScheduler.stop();
            updateScheduler = null;
        }
    }

    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void refreshFromBundle(Bundle bundle) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn;
        // isInteractive exists from API 20; older releases only have isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isInteractive();
        } else {
            screenOn = powerManager.isScreenOn();
        }

        ArrayList<UpdateTrigger> triggers;
        if (bundle == null) {
            return;  // nothing to update
        }
        // With the screen off, only Date or DialHSVA triggers go on, since a changed date or dial
        // color must be ready at wake; seconds ticks are dropped.
        if (!screenOn && ! UpdateFlags.hasAnyOption(
                (ArrayList<UpdateTrigger>) bundle.getSerializable("SW_UPDATE_OPTIONS_KEY"),
                UpdateTrigger.Date, UpdateTrigger.DialHSVA
        )) {
            return;  /* don't bother because screen is off */
        }

        WidgetRefList widgets =
                (WidgetRefList) bundle.getSerializable("appWidgetIds");
        // No explicit list means all saved widgets are redrawn. The cache is also pruned, so
        // layers of removed widgets are not kept.
        if (widgets == null) {
            widgets = WidgetRefList.loadAll(this);
            bitmapCache.removeMissing(widgets.getIds());
        }

        if (widgets.isEmpty()) {
            return;
        }

        // Without an options key the trigger list stays empty, and UpdateFlags.expandOptions
        // decides what that means.
        triggers = new ArrayList<>();
        if (bundle != null && bundle.containsKey("SW_UPDATE_OPTIONS_KEY")) {
            triggers = (ArrayList<UpdateTrigger>) bundle.getSerializable("SW_UPDATE_OPTIONS_KEY");
        }
        updateWidgets(widgets, triggers);
    }

    private void updateWidgets(WidgetRefList appWidgetIds, ArrayList<UpdateTrigger> triggers) {
        Time now = new Time();
        now.setToNow();
        long hour = now.hour;
        long minute = now.minute;
        // Taken one second ahead of the clock, and used for the second-hand angle. For example, at
        // 10:15:29 the hand is drawn for second 30, which is 180 degrees.
        long second = now.second + 1;

        ArrayList<UpdateTrigger> effTrig = UpdateFlags.expandOptions(triggers);

        for (WidgetRef widgetRef : appWidgetIds) {
            updateWidget(widgetRef, hour, minute, second, effTrig);
        }
    }

    /**
     * Runs on the main thread. It checks the processing mark, resolves the trigger set, wires tap
     * actions and computes the dial color factors, then starts one AsyncTask per widget. That task
     * marks the widget busy until onPostExecute ends it.
     */
    private void updateWidget(final WidgetRef widgetRef,
                              long hour, long minute, long second,
                              final ArrayList<UpdateTrigger> trigs) {
        int widgetId = widgetRef.getWidgetId();
        String widgetName = widgetRef.getProviderName();
        // 0 is the platform's invalid widget id, so there is nothing to draw.
        if (widgetId == 0) {
            return;
        }

        // Only one pass per widget runs at a time. Triggers that arrive during a pass are merged
        // and replayed by applyToViews when the pass ends.
        if (bitmapCache.isProcessing(widgetId)) {
            /* an update is already running, so just save
                flags for the next pass */
            bitmapCache.addPendingOptions(widgetId, trigs);
            return;
        }

        // A TicTacSeconds trigger is only queued, not drawn, when the license manager reports
        // licensed.
        if (UpdateFlags.hasAnyOption(trigs, UpdateTrigger.TicTacSeconds)) {
            if (LicenseManager.getInstance().isLicensed()) {
                bitmapCache.addPendingOptions(widgetId, trigs);
                return;
            }
        }

        final AppSettings widgetConfig = WidgetUtils.loadWidgetByName(widgetId, widgetName, this);
        WidgetBitmapSet bitmapSet = bitmapCache.getResource(widgetId);
        ArrayList<UpdateTrigger> flags = trigs;
        // An empty or partial cache entry forces the default (full) option set, so every layer
        // gets built at least once.
        if (bitmapSet == null || !bitmapSet.hasBackplate()) {
            /* new fresh bitmap, need full update */
            flags = UpdateFlags.defaultOptions();
        }
        if (null == bitmapSet) {
            bitmapSet = new WidgetBitmapSet();
        }

        // The layout is chosen by name from the provider name, so each provider needs a matching
        // widget_layout resource.
        int layout = getResources().getIdentifier("widget_layout" + widgetName, "layout", getPackageName());
        RemoteViews updateViews = new RemoteViews(getPackageName(), layout);

        final ArrayList<UpdateTrigger> effectiveFlags = flags;

        int[] widgetSize = AppUtils.getWidgetSize(this, widgetId);
        // A missing size is only reported here; buildLayers then falls back to a 1x1 transparent
        // backplate and leaves the backplate out of the dial scale.
        if (widgetSize == null) {
            ScreenTracker.sendEvent("General", "getWidgetSize", "null");
        }

        // Tap actions 0, 1 and 3 make the whole widget clickable. Action 2 wires the big button
        // and falls through to action 4, which disables the whole-widget click. Any other value
        // leaves the views unchanged.
        switch(widgetConfig.getTapAction()) {
            case 0:
            case 1:
            case 3:
                updateViews.setBoolean(R.id.sw_whole_widget, "setEnabled", true);

                updateViews.setOnClickPendingIntent(R.id.sw_whole_widget,
                        SWAppWidgetProvider.createPendingIntent(this, widgetConfig));
                break;
            case 2:
                updateViews.setOnClickPendingIntent(R.id.sw_big_button,
                        SWAppWidgetProvider.createBigButtonIntent(this, widgetConfig, 0));
                // no break here
            case 4:
                updateViews.setBoolean(R.id.sw_whole_widget, "setEnabled", false);
                break;
        }
        float[] hsv = null;
        boolean nightImage = false;
        // Color factors are only computed when the dial will be redrawn. Order of precedence is
        // auto color by hour, then default, then colorize, then custom.
        if (UpdateFlags.hasOption(effectiveFlags, UpdateTrigger.DialHSVA)) {
            ClockColorManager manager = ClockColorManager.getInstance(this);

            ClockColor layer;
            if (widgetConfig.isAutoColorOn()) {
                layer = selectThemeForHour(manager.getThemes());
            } else if (widgetConfig.isDefaultColorOn()) {
                layer = widgetConfig.getClockColor();
            } else if (widgetConfig.isColorizeOn()) {
                layer = widgetConfig.getColorizeColor();
                // Colorize is the only path that uses the inverted HSVA factors and, later, the
                // inverted filter.
                nightImage = true;
            } else {
                layer = widgetConfig.getCustomColor();
            }

            int[] dialHsva = new int[]{
                    layer.getHue(),
                    layer.getSaturation(),
                    layer.getValue(),
                    widgetConfig.getDialAlpha()
            };

            if (! nightImage) {
                hsv = ImageFilters.toHsvaFactors(dialHsva);
            } else {
                hsv = ImageFilters.toInvertedHsvaFactors(dialHsva);
            }
        }

        bitmapCache.markStartProcessing(widgetId);
        // The execute arguments below are read back by position in buildLayers, params[0] to
        // params[9], so their order must match those indices.
        new AsyncTask<Object, Void, Object[]>() {

            @Override
            protected Object[] doInBackground(Object... params) {
                return buildLayers(params);
            }

            @Override
            protected void onPostExecute(Object[] args) {
                applyToViews(args);
            }

            // Runs on a worker thread. Each layer follows the same rule: clear the cached bitmap
            // if its trigger is present, reuse it if still cached, otherwise render it and store
            // it back in p_bitmaps. Slots 0 to 6 carry inputs through to applyToViews, and slots 7
            // to 11 hold backplate, label, date, dial and second hand.
            protected Object[] buildLayers(Object... params) {

                final Object[] args = new Object[13];

                final AppSettings p_widgetConfig = (AppSettings) params[0];
                int p_widgetId = (int) params[1];
                RemoteViews p_updateViews = (RemoteViews) params[2];
                long p_second = (long) params[3];
                float[] p_hsv = (float[]) params[4];
                boolean p_nightImage = (boolean) params[5];
                int[] p_widgetSize = (int[]) params[6];
                ArrayList<UpdateTrigger> p_effectiveFlags = (ArrayList<UpdateTrigger>) params[7];
                WidgetBitmapSet p_bitmaps = (WidgetBitmapSet) params[8];
                Context p_actx = (Context) params[9];


                args[0] = p_widgetConfig;
                args[1] = p_widgetId;
                args[2] = p_updateViews;
                args[3] = p_second;
                args[4] = p_effectiveFlags;
                args[5] = p_bitmaps;
                args[6] = p_actx;

                // Weight of the backplate in the dial-size divisor below: 1 only when a backplate
                // is actually drawn at widget size.
                float backplateShare = (p_widgetConfig.isBackplateDisplayOn() && p_widgetSize != null) ? 1.0f : 0.0f;

                if (UpdateFlags.hasOption(p_effectiveFlags, UpdateTrigger.BackplateHSVA)) {
                    p_bitmaps.setBackplate(null);
                }

                if (p_bitmaps.getBackplate() != null) {
                    args[7] = p_bitmaps.getBackplate();
                } else {
                    if (p_widgetConfig.isBackplateDisplayOn() && p_widgetSize != null) {
                        // Solid color at the widget's size, using the configured backplate color's
                        // RGB with the separate backplate alpha.
                        args[7] = AppUtils.createColorBitmap(SWUpdateService.this, Color.argb(
                                p_widgetConfig.getBackplateAlpha(),
                                Color.red(p_widgetConfig.getBackplateColor()),
                                Color.green(p_widgetConfig.getBackplateColor()),
                                Color.blue(p_widgetConfig.getBackplateColor())),
                                p_widgetSize[0],
                                p_widgetSize[1]
                        );
                    } else {
                        // A 1x1 transparent bitmap keeps the image view filled when there is no
                        // backplate.
                        args[7] = AppUtils.createColorBitmap(SWUpdateService.this, Color.argb(0, 0, 0, 0), 1, 1);
                    }
                    p_bitmaps.setBackplate((Bitmap) args[7]);
                }


                if (UpdateFlags.hasOption(p_effectiveFlags, UpdateTrigger.ClockName)) {
                    p_bitmaps.setLabel(null);
                }

                if (p_bitmaps.getLabel() != null) {
                    args[8] = p_bitmaps.getLabel();
                } else {
                    if (p_widgetConfig.isLabelDisplayOn()) {
                        args[8] = AppUtils.renderTextBitmap(p_actx,
                                AppUtils.formatText(p_widgetConfig.getLabel(), p_widgetConfig.getNameFont()),
                                p_widgetConfig.computeNameSizePercent(),
                                p_widgetConfig.getNameColor(),
                                p_widgetConfig.getNameFont(),
                                p_widgetConfig.getNameOpacity());
                    } else {
                        args[8] = null;
                    }
                    p_bitmaps.setLabel((Bitmap) args[8]);
                }

                if (UpdateFlags.hasOption(p_effectiveFlags, UpdateTrigger.Date)) {
                    p_bitmaps.setDate(null);
                }
                if (p_bitmaps.getDate() != null) {
                    args[9] = p_bitmaps.getDate();
                } else {
                    if (p_widgetConfig.isDateDisplayOn()) {
                        String formatString = p_widgetConfig.getDateFormatKey().getPattern();
                        String formattedDate;
                        Calendar p_cal = Calendar.getInstance();
                        // A "System" pattern uses the device's date format; any other pattern is
                        // formatted with the locale chosen for the date language.
                        if (formatString.equalsIgnoreCase("System")) {
                            formattedDate = android.text.format.DateFormat
                                    .getDateFormat(p_actx)
                                    .format(p_cal.getTime());
                        } else {
                            SimpleDateFormat format = new SimpleDateFormat(formatString, AppUtils.getLocale(p_widgetConfig.getDateLanguage()));
                            formattedDate = format.format(p_cal.getTime());
                        }
                        String dateText = WidgetUtils.changeCase(AppUtils.formatText(formattedDate, p_widgetConfig.getDateFont()), p_widgetConfig.getDateCase());
                        args[9] = AppUtils.renderTextBitmap(
                                p_actx,
                                dateText,
                                p_widgetConfig.computeDateSizePercent(),
                                p_widgetConfig.getDateColor(),
                                p_widgetConfig.getDateFont(),
                                p_widgetConfig.getDateOpacity()
                        );
                    } else {
                        args[9] = null;
                    }
                    p_bitmaps.setDate((Bitmap) args[9]);
                }


                // Divisor counts the layers that share the size budget: backplate share (0 or 1),
                // plus 1 for a second hand, plus 1 for the dial. With a backplate and second hand
                // it is 3.
                float scale = backplateShare;
                if (p_widgetConfig.isSecondHandOn()) {
                    scale += 1;
                }
                scale += 1;
                // Factor 0.8F × 1.5 × 4.0, about 4.8. For example, on a 1920-pixel-tall screen at
                // density 2.0 with scale 3, heightPixels is about 4.8 × 1920 × 2 / 3 = 6144.
                double downScale = 0.8F * 1.5 * 4.0;
                long heightPixels = (long) (downScale * AppUtils.getScreenHeightPixels(p_actx)
                        * AppUtils.getScreenDensity(p_actx) / scale);

                if (UpdateFlags.hasOption(p_effectiveFlags, UpdateTrigger.DialHSVA)) {
                    p_bitmaps.setDial(null);
                }
                if (p_bitmaps.getDial() != null) {
                    args[10] = p_bitmaps.getDial();
                } else {
                    /* re-create the dial bitmap from config */
                    final Bitmap preview = WidgetUtils.getPreview(p_widgetConfig);
                    Bitmap widgetBitmap;
                    if (!p_nightImage) {
                        widgetBitmap = ImageFilters.applyHsva(
                                preview,
                                p_hsv[0], p_hsv[1], p_hsv[2], p_hsv[3]);
                    } else {
                        widgetBitmap = ImageFilters.applyInvertedHsva(
                                preview,
                                p_hsv[0], p_hsv[1], p_hsv[2], p_hsv[3]);
                    }
                    args[10] = ImageFilters.limitSize(widgetBitmap, heightPixels);
                    p_bitmaps.setDial((Bitmap) args[10]);
                }


                // Either seconds trigger clears the cached second hand, since its angle changes on
                // every tick.
                if (UpdateFlags.hasOption(p_effectiveFlags, UpdateTrigger.Seconds,
                        UpdateTrigger.TicTacSeconds)) {
                    p_bitmaps.setSecondHand(null);
                }
                if (p_bitmaps.getSecondHand() != null) {
                    args[11] = p_bitmaps.getSecondHand();
                } else {
                    if (p_widgetConfig.isSecondHandOn()) {
                        // Six degrees per second; second 60, possible because of the +1 in
                        // updateWidgets, gives 360.
                        float degrees = p_second * 360 / 60.0f;

                        final Bitmap secondHand = WidgetUtils.getDefaultSecondHand(p_widgetConfig);
                        args[11] = ImageFilters.limitSize(ImageFilters.rotate(secondHand, degrees), heightPixels);
                    } else {
                        args[11] = null;
                    }
                    p_bitmaps.setSecondHand((Bitmap) args[11]);
                }

                return args;
            }


            // Runs on the main thread after buildLayers. It writes the layers into the
            // RemoteViews, pushes them to the widget, stores the layers back in the cache and
            // replays any queued triggers.
            protected void applyToViews(Object[] args) {

                if (args == null) {
                    return;
                }
                final AppSettings p_widgetConfig = (AppSettings) args[0];
                int p_widgetId = (int) args[1];
                RemoteViews p_updateViews = (RemoteViews) args[2];
                long p_second = (long) args[3];
                ArrayList<UpdateTrigger> p_effectiveFlags = (ArrayList<UpdateTrigger>) args[4];
                WidgetBitmapSet p_bitmaps = (WidgetBitmapSet) args[5];
                Context p_actx = (Context) args[6];

                Bitmap backplate = (Bitmap) args[7];
                Bitmap clockName = (Bitmap) args[8];
                Bitmap date = (Bitmap) args[9];
                Bitmap dial = (Bitmap) args[10];
                Bitmap second = (Bitmap) args[11];

                p_updateViews.setImageViewBitmap(R.id.sw_whole_widget, backplate);

                if (p_widgetConfig.isLabelDisplayOn()) {
                    // The label bitmap is shown in the view with id battery_display.
                    p_updateViews.setViewVisibility(R.id.battery_display, View.VISIBLE);
                    p_updateViews.setImageViewBitmap(R.id.battery_display, clockName);
                } else {
                    p_updateViews.setViewVisibility(R.id.battery_display, View.GONE);
                }

                if (p_widgetConfig.isDateDisplayOn()) {
                    p_updateViews.setViewVisibility(R.id.date_display, View.VISIBLE);
                    p_updateViews.setImageViewBitmap(R.id.date_display, date);
                } else {
                    p_updateViews.setViewVisibility(R.id.date_display, View.GONE);
                }

                /* set the dial */
                p_updateViews.setImageViewBitmap(R.id.dial_hsva_indicator, dial);

                if (p_widgetConfig.isSecondHandOn()) {
                    p_updateViews.setImageViewBitmap(R.id.second_hand, second);
                    p_updateViews.setViewVisibility(R.id.second_hand, View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the hidden hand still takes its place in the
                    // layout.
                    p_updateViews.setViewVisibility(R.id.second_hand, View.INVISIBLE);
                }

                if (p_widgetConfig.getTapAction() == 2) {
                    p_updateViews.setViewVisibility(R.id.sw_big_button, View.VISIBLE);
                } else {
                    p_updateViews.setViewVisibility(R.id.sw_big_button, View.GONE);
                }

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(p_actx);
                try {
                    appWidgetManager.updateAppWidget(p_widgetId, p_updateViews);
                } catch (Exception ex) {
                    // A failed push is only reported. Caching and ending the processing mark still
                    // follow, so the widget is not left marked busy.
                    ScreenTracker.sendEvent("General", "SWUpdateService.updateAppWidget.error", ex != null && ex.getMessage() != null ? ex.getMessage() : "no_error");
                }
                bitmapCache.setResource(p_widgetId, p_bitmaps);
                // Must come before the pending check: the replayed updateWidgets would otherwise
                // see the widget as busy and queue its triggers again.
                bitmapCache.markEndProcessing(p_widgetId);
                if (bitmapCache.hasPendingOptions(p_widgetId)) {
                    // Replays the merged triggers for this widget alone, rebuilt from the id and
                    // grid size stored in its config.
                    WidgetRef widgetRef = new WidgetRef(p_widgetConfig.getWidgetId(), p_widgetConfig.getGridSize());
                    updateWidgets(WidgetRefList.ofWidget(widgetRef), bitmapCache.extractPendingOptions(p_widgetId));
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, widgetConfig, widgetId, updateViews,
                second, hsv, nightImage, widgetSize, effectiveFlags, bitmapSet, this);
    }

    /**
     * Picks the theme for the current local hour from a list ordered like alarmHours.
     */
    public static ClockColor selectThemeForHour(final ArrayList<ClockColor> layerList) {
        Calendar now = Calendar.getInstance();
        return selectThemeForTime(layerList, now);
    }

    /**
     * Hours are measured from the first alarm hour and wrap past midnight; the result is the last
     * threshold not after that offset. With thresholds 6, 12, 19 and 22, the offsets are 0, 6, 13
     * and 16. At 14:00 the offset is 8, so index 1 is chosen. At 03:00 the offset wraps from -3 to
     * 21, so index 3 is chosen.
     */
    public static ClockColor selectThemeForTime(final ArrayList<ClockColor> layerList, Calendar now) {
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int startHour = alarmHours[0];
        int theHour = nowHour - startHour;
        if (theHour < 0) {
            theHour = 24 + theHour;
        }
        int selectedIndex = alarmHours.length - 1;
        for (int i = 1; i < alarmHours.length; ++i) {
            int thatHour = alarmHours[i] - startHour;
            if (theHour < thatHour) {
                selectedIndex = i - 1;
                break;
            }
        }
        return layerList.get(selectedIndex);
    }


    /**
     * Idempotent: asking for the state already in effect returns without creating or stopping a
     * scheduler.
     */
    private void setTimerRunning(boolean running) {

        if (running && updateScheduler != null) {
            return;
        }
        if (!running && updateScheduler == null) {
            return;
        }


        if (running) {
            final ArrayList<UpdateTrigger> triggers = new ArrayList<>();

            triggers.add(UpdateTrigger.TicTacSeconds);
            updateScheduler = new UpdateScheduler();
            updateScheduler.setCallback(new UpdateCallback() {

                @Override
                public void onTick() {
                    // A null widget list makes refreshFromBundle redraw every saved widget. With
                    // the screen off, these TicTacSeconds ticks are dropped.
                    refreshFromBundle(WidgetUtils.createBundle((WidgetRefList) null, triggers));
                }
            });
            updateScheduler.start();
        } else {
            updateScheduler.stop();
            updateScheduler = null;
        }
    }

    public static void scheduleAllAlarms(final Context aContext) {
        // 86400000 ms is 24 hours, so every alarm repeats daily.
        scheduleHourlyAlarms(aContext, 86400000);
        scheduleDailyAlarm(aContext, 86400000);
        scheduleBirthdayAlarm(aContext, 86400000);
    }

    private static void scheduleBirthdayAlarm(final Context aContext, int interval) {
        AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
        Intent intentForAlarm = new Intent();
        intentForAlarm.setAction("com.lormenix.fluffybunnyclockwidget.HAPPY_BIRTHDAY");

        // Lets the broadcast reach the app's receivers even while the package is in the stopped
        // state.
        intentForAlarm.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(aContext, 11110, intentForAlarm, PendingIntent.FLAG_IMMUTABLE);
        // Cancelling the matching PendingIntent first replaces any earlier schedule instead of
        // stacking a second one.
        alarmManager.cancel(alarmPendingIntent);  // cancel old
        final Calendar now = Calendar.getInstance();
        now.get(Calendar.HOUR_OF_DAY);
        long rightNowMillis = System.currentTimeMillis();
        now.setTimeInMillis(rightNowMillis);
        int firstEventHour = 0;
        now.set(Calendar.HOUR_OF_DAY, firstEventHour);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Today's 00:00:00.000 is never after the current time, so this alarm is always set for
        // the next midnight.
        if (now.getTimeInMillis() <= rightNowMillis) {
            now.add(Calendar.DAY_OF_MONTH, 1);
        }
        long alarmTime = now.getTimeInMillis();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, interval, alarmPendingIntent);
    }

    private static void scheduleHourlyAlarms(final Context aContext, int interval) {
        AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < alarmHours.length; ++i) {
            // The request code i gives each hour its own PendingIntent, so the four alarms do not
            // overwrite one another.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(aContext, i, createTimeTickIntent(), PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(alarmPendingIntent);  // cancel old
            final int firstEventHour = alarmHours[i];
            final Calendar now = Calendar.getInstance();
            final int currentHour = now.get(Calendar.HOUR_OF_DAY);
            now.setTimeInMillis(System.currentTimeMillis());
            now.set(Calendar.HOUR_OF_DAY, firstEventHour);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            // An hour equal to or earlier than the current hour moves to tomorrow. For example, at
            // 13:30 the 6 and 12 alarms go to tomorrow, and 19 and 22 stay today.
            if (firstEventHour <= currentHour) {
                now.add(Calendar.DAY_OF_MONTH, 1);
            }
            long alarmTime = now.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, interval, alarmPendingIntent);
        }
    }

    private static void scheduleDailyAlarm(Context aContext, int interval) {
        final AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);
        // Same action as the hourly alarms, but request code 10101 keeps it a separate
        // PendingIntent.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(aContext, 10101, createTimeTickIntent(), PendingIntent.FLAG_IMMUTABLE);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared, so the target is 00:00:05 plus the current millisecond.
        // Only between midnight and that time does it stay on today.
        now.set(Calendar.SECOND, 5);
        if (now.getTimeInMillis() <= System.currentTimeMillis()) {
            now.add(Calendar.DAY_OF_MONTH, 1);
        }
        long alarmTime = now.getTimeInMillis();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, interval, alarmPendingIntent);
    }

    private static Intent createTimeTickIntent() {
        Intent result = new Intent();
        result.setAction("com.lormenix.fluffybunnyclockwidget.ITS_TIME");
        result.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return result;
    }

    /**
     * Message codes: 1 refreshes from the message's data bundle, 2 starts the tick when arg1 is 1
     * and stops it otherwise, 3 always stops it.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshFromBundle(msg.getData());
                    break;
                case 2:
                    setTimerRunning(msg.arg1 == 1);
                    break;
                case 3:
                    setTimerRunning(false);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

}
