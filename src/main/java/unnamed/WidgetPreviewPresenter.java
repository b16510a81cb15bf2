/*
 * Drives a widget preview view from an AppSettings record. attach picks which settings to show,
 * adds a layout listener that keeps the backplate width in step with the dial, and starts a ticker
 * that rotates the second-hand bitmap. refresh pushes every setting into the preview, while the
 * setter methods change widgetInfo and redraw only the name or the date. The dial image is
 * recolored through ImageFilters callbacks. attach must run before any other method, since it sets
 * preview, sizer, ticker and widgetInfo.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.lormenix.fluffybunnyclockwidget.SWUpdateService;
import com.lormenix.fluffybunnyclockwidget.WidgetPreview;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WidgetPreviewPresenter {
    /**
     * While true, loadFallbackWidget is skipped; attach resets it to false after loading.
     */
    public boolean ready;
    public WidgetPreview preview;
    public AppSettings widgetInfo;

    /**
     * Created once by initTicker and kept across later attach calls.
     */
    private UpdateScheduler ticker;
    /**
     * Single-element array holding the second-hand bitmap that each tick rotates.
     */
    private Bitmap[] faceBitmaps;
    private Time time;
    /**
     * Size passed to WidgetUtils for the dial and placeholder bitmaps.
     */
    private int bitmapSize;
    /**
     * Turns the measured dial width into the backplate width.
     */
    private ViewPadding sizer;
    private boolean visible;
    /**
     * When true, ticks run even while not visible, and the ticker stops after the first rotation
     * ends.
     */
    private boolean tickSeconds;
    /**
     * True while a rotation is in flight, so a tick never starts a second overlapping one.
     */
    private boolean animating;

    public WidgetPreviewPresenter(boolean secondHand) {
        // Uses dial size 2.
        this(secondHand, 2);
    }

    public WidgetPreviewPresenter(int dialSize) {
        // Ticks stop while the preview is not visible.
        this(false, dialSize);
    }

    public WidgetPreviewPresenter(boolean secondHand, int dialSize) {
        tickSeconds = secondHand;
        bitmapSize = dialSize;
    }

    public void attach(View root, Activity activity) {
        preview = (WidgetPreview) root;
        visible = true;
        // Clearing widgetInfo makes the three loaders run again. Each returns early once settings
        // exist, so the first hit wins in this order: the widget id from the intent, then
        // ConfigStore, then the default record.
        widgetInfo = null;
        loadWidgetData(activity);
        loadFallbackWidget();
        loadDefaultWidget();
        ready = false;
        sizer = new ViewPadding(SWApplication.appContext);
        // On every layout pass of the dial, the backplate width is matched again to the new dial
        // width.
        preview.dial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                syncWidth();
            }
        });
        // initTicker must come before start because it builds the ticker on the first attach.
        initTicker();
        ticker.start();
    }

    public void refresh() {
        // Without settings, only a hint toast is shown and nothing is redrawn.
        if(widgetInfo == null) {
            Toast.makeText(SWApplication.appContext, SWApplication.appContext.getResources().getString(R.string.tap_and_hold_on_the_widget), Toast.LENGTH_SHORT).show();
            return;
        }
        applyWidgetValues();
        if(widgetInfo.isBackplateDisplayOn()) {
            // The width is synced again before the backplate is made visible.
            syncWidth();
            preview.backgroundView.setVisibility(View.VISIBLE);
        } else {
            preview.backgroundView.setVisibility(View.INVISIBLE);
        }
        preview.setNameVisible(widgetInfo.isLabelDisplayOn());
        preview.setDateVisible(widgetInfo.isDateDisplayOn());
        updateImage();
        preview.setClockVisible(widgetInfo.isSecondHandOn());
    }

    public void pause() {
        // Needs the ticker from attach. visible set to false stops later ticks unless tickSeconds
        // is set.
        ticker.stop();
        visible = false;
    }

    protected void loadWidgetData(Activity activity) {
        if(widgetInfo != null) {
            return;
        }
        Bundle extras = activity.getIntent().getExtras();
        // Missing extras leave newId at 0, which equals INVALID_APPWIDGET_ID, so the lookup below
        // is skipped.
        int newId = 0;
        if(extras != null) {
            newId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if(newId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // When addIfMissing reports true, the current record takes its grid size from the
            // EXTRA_WIDGET_TYPE extra and is inserted.
            boolean missing = ClockColorManager.getInstance(SWApplication.appContext).addIfMissing(newId);
            widgetInfo = ClockColorManager.getInstance(SWApplication.appContext).getCurrent();
            if(missing) {
                widgetInfo.setGridSize(extras.getString("EXTRA_WIDGET_TYPE"));
                ClockColorManager.getInstance(SWApplication.appContext).insert(widgetInfo);
            }
        }
    }

    private void loadDefaultWidget() {
        if(widgetInfo != null) {
            return;
        }
        widgetInfo = ClockColorManager.getInstance(SWApplication.appContext).loadDefault();
    }

    private void loadFallbackWidget() {
        if(widgetInfo != null) {
            return;
        }
        if(ready) {
            return;
        }
        widgetInfo = ConfigStore.getInstance().getConfig();
    }

    private void applyWidgetValues() {
        preview.setName(widgetInfo.getLabel(), widgetInfo.getNameFont(),
                widgetInfo.computeNameSizePercent(), widgetInfo.getNameColor(),
                widgetInfo.getNameOpacity());
        preview.setDate(formatDate(widgetInfo), widgetInfo.getDateFont(),
                widgetInfo.computeDateSizePercent(), widgetInfo.getDateColor(),
                widgetInfo.getDateOpacity());
        syncWidth();
        preview.backgroundView.setBackgroundColor(widgetInfo.getBackplateColor());
        // Backplate alpha is stored on a 0 to 255 scale; for example, 51 becomes 0.2f.
        preview.backgroundView.setAlpha(widgetInfo.getBackplateAlpha() / 255.0f);
    }

    public String formatDate(AppSettings configuration) {
        String pattern = configuration.getDateFormatKey().getPattern();
        Calendar calendar = Calendar.getInstance();
        String formatted;
        // The pattern "System", in any letter case, uses the device's date format; any other
        // pattern uses SimpleDateFormat with the locale of the date language. Both paths apply the
        // date case and then AppUtils.formatText with the date font.
        if(pattern.equalsIgnoreCase("System")) {
            java.text.DateFormat formatter = DateFormat.getDateFormat(SWApplication.appContext);
            formatted = formatter.format(calendar.getTime());
            formatted = WidgetUtils.changeCase(formatted, configuration.getDateCase());
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, AppUtils.getLocale(configuration.getDateLanguage()));
            formatted = formatter.format(calendar.getTime());
            formatted = WidgetUtils.changeCase(formatted, configuration.getDateCase());
        }
        return AppUtils.formatText(formatted, configuration.getDateFont());
    }

    public void syncWidth() {
        // Order matters: measureWidth stores the dial width in sizer before applyWidth writes
        // sizer's padding into the backplate layout width.
        measureWidth();
        applyWidth();
    }

    private void applyWidth() {
        preview.backgroundView.getLayoutParams().width = sizer.getPadding();
    }

    private void measureWidth() {
        sizer.setPadding(preview.dial.getWidth());
    }

    public void updateImage() {
        Bitmap dial = WidgetUtils.loadPreview(widgetInfo, bitmapSize);
        ClockColor colors = null;
        Bitmap[] bitmaps = {
                dial
        };
        boolean animated = false;
        // Color source priority is auto color (the theme picked for the hour), then default color,
        // then colorize, then custom. Only colorize takes the inverted filter path.
        if(widgetInfo.isAutoColorOn()) {
            colors = SWUpdateService.selectThemeForHour(ClockColorManager.getInstance(SWApplication.appContext).getThemes());
        } else if(widgetInfo.isDefaultColorOn()) {
            colors = widgetInfo.getClockColor();
        } else if(widgetInfo.isColorizeOn()) {
            colors = widgetInfo.getColorizeColor();
            animated = true;
        } else {
            colors = widgetInfo.getCustomColor();
        }
        if(!animated) {
            renderStatic(colors, widgetInfo, bitmaps);
        } else {
            renderAnimated(colors, widgetInfo, bitmaps);
        }
    }

    /**
     * Turns hue, saturation, value and dial alpha into filter factors and applies them; on
     * completion the first bitmap becomes the dial image, and on error the image is left as it
     * was.
     */
    private void renderStatic(ClockColor colors, AppSettings configuration, Bitmap[] composed) {
        float[] settings = ImageFilters.toHsvaFactors(new int[] {
                colors.getHue(),
                colors.getSaturation(),
                colors.getValue(),
                configuration.getDialAlpha()
        });
        ImageFilters.applyHsva(composed, settings[0], settings[1], settings[2], settings[3], new FilterCallback() {
            @Override
            public void onComplete(Bitmap[] bitmaps) {
                preview.dial.setImageBitmap(bitmaps[0]);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Works like renderStatic but uses the inverted factors and the inverted filter.
     */
    private void renderAnimated(ClockColor colors, AppSettings configuration, Bitmap[] composed) {
        float[] settings = ImageFilters.toInvertedHsvaFactors(new int[] {
                colors.getHue(),
                colors.getSaturation(),
                colors.getValue(),
                configuration.getDialAlpha()
        });
        ImageFilters.applyInvertedHsva(composed, settings[0], settings[1], settings[2], settings[3], new FilterCallback() {
            @Override
            public void onComplete(Bitmap[] bitmaps) {
                preview.dial.setImageBitmap(bitmaps[0]);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    private void initTicker() {
        // The placeholder bitmap and Time are rebuilt and animating is cleared on every call, even
        // when the ticker already exists.
        faceBitmaps = new Bitmap[] {
                WidgetUtils.getPlaceholder(bitmapSize)
        };
        time = new Time();
        animating = false;
        if(ticker != null) {
            return;
        }
        ticker = new UpdateScheduler();
        ticker.setCallback(new UpdateCallback() {
            @Override
            public void onTick() {
                // The tick proceeds only when tickSeconds is set or the preview is visible.
                if(!tickSeconds && !visible) {
                    return;
                }
                if(!widgetInfo.isSecondHandOn()) {
                    return;
                }
                if(animating) {
                    return;
                }
                time.setToNow();
                // For example, at 15 seconds the angle is 360 * 15 / 60 = 90 degrees.
                float angle = 360 * time.second / 60.0f;
                ImageFilters.rotate(faceBitmaps, angle, new FilterCallback() {
                    @Override
                    public void onStart() {
                        animating = true;
                    }

                    @Override
                    public void onComplete(Bitmap[] bitmaps) {
                        preview.secondHand.setImageBitmap(bitmaps[0]);
                        preview.secondHand.invalidate();
                        animating = false;
                        // With tickSeconds set, the ticker stops after a single rotation.
                        if(tickSeconds) {
                            ticker.stop();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        animating = false;
                        if(tickSeconds) {
                            ticker.stop();
                        }
                    }
                });
            }
        });
    }

    public void setNameShown(boolean shown) {
        // Showing the name stores "ON" and redraws it; hiding stores "OFF" and only hides the
        // view.
        if(shown) {
            widgetInfo.setLabelDisplay("ON");
            refreshName();
        } else {
            widgetInfo.setLabelDisplay("OFF");
            preview.setNameVisible(false);
        }
    }

    public void setDateShown(boolean shown) {
        // The flag is stored before refreshDate because refreshDate reads it to decide visibility.
        if(shown) {
            widgetInfo.setDateDisplay("ON");
            refreshDate();
        } else {
            widgetInfo.setDateDisplay("OFF");
            preview.setDateVisible(false);
        }
    }

    /**
     * Each name setter stores a value and calls refreshName, which makes the name visible whatever
     * the stored label flag says.
     */
    public void setNameText(String text) {
        widgetInfo.setLabel(text);
        refreshName();
    }

    public void setNameOpacity(int opacity) {
        widgetInfo.setNameOpacity(opacity);
        refreshName();
    }

    public void setNameSize(int size) {
        widgetInfo.setNameSizeValue(size);
        refreshName();
    }

    /**
     * Each date setter redraws through refreshDate, which keeps the date hidden while its display
     * flag is off.
     */
    public void setDateSize(int size) {
        widgetInfo.setDateSizeValue(size);
        refreshDate();
    }

    public void setDateOpacity(int opacity) {
        widgetInfo.setDateOpacity(opacity);
        refreshDate();
    }

    public void setNameColor(int color) {
        widgetInfo.setNameColor(color);
        refreshName();
    }

    public void setDateColor(int color) {
        widgetInfo.setDateColor(color);
        refreshDate();
    }

    public void setNameTypeface(String typeface) {
        widgetInfo.setNameFont(typeface);
        refreshName();
    }

    public void setDateTypeface(String typeface) {
        widgetInfo.setDateFont(typeface);
        refreshDate();
    }

    public void setDateCase(String dateCase) {
        widgetInfo.setDateCase(dateCase);
        refreshDate();
    }

    /**
     * Copies the item's dialId and dbRecord into the id and pattern of the date format key, then
     * redraws the date; formatDate reads the pattern through that key.
     */
    public void applyDateFormat(DialItem item) {
        WidgetKey dateFormat = widgetInfo.getDateFormatKey();
        dateFormat.setId(item.dialId);
        dateFormat.setPattern(item.dbRecord);
        refreshDate();
    }

    public void setDateLanguageName(String name) {
        widgetInfo.setDateLanguageName(name);
        refreshDate();
    }

    private void updateName() {
        preview.setName(widgetInfo.getLabel(), widgetInfo.getNameFont(),
                widgetInfo.computeNameSizePercent(), widgetInfo.getNameColor(),
                widgetInfo.getNameOpacity());
    }

    private void updateDate() {
        preview.setDate(formatDate(widgetInfo), widgetInfo.getDateFont(),
                widgetInfo.computeDateSizePercent(), widgetInfo.getDateColor(),
                widgetInfo.getDateOpacity());
    }

    private void refreshName() {
        preview.setNameVisible(true);
        updateName();
    }

    private void refreshDate() {
        preview.setDateVisible(widgetInfo.isDateDisplayOn());
        updateDate();
    }
}
