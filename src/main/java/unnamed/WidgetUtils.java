/*
 * Helper routines for clock widgets: they load or create each widget's stored settings, pick dial
 * and second-hand bitmaps by grid size, and map text case modes. Settings come from
 * ClockColorManager, and a widget seen for the first time gets its grid size from the provider
 * name. The resource arrays and SIZE_LABELS share one index, the grid-size index from AppSettings,
 * which runs from 0 to 3 for sizes 1x1 to 4x4. caseName produces the mode names that changeCase
 * consumes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.util.ArrayList;

/**
 *
 * 程序小部件工具类
 */
public class WidgetUtils {
    /**
     * Index i belongs to size SIZE_LABELS[i], so all three arrays must keep the same order and
     * length.
     */
    public static int[] DIAL_RESOURCES = new int[]{
            R.drawable.widget_dial_1x1, R.drawable.widget_dial_2x2, R.drawable.widget_dial_3x3, R.drawable.widget_dial_4x4
    };

    public static int[] SECOND_HAND_RESOURCES = new int[]{
            R.drawable.widget_sechand_1x1,
            R.drawable.widget_sechand_2x2,
            R.drawable.widget_sechand_3x3,
            R.drawable.widget_sechand_4x4
    };

    private static String[] SIZE_LABELS = new String[]{
            "1x1", "2x2", "3x3", "4x4"
    };

    public static AppSettings loadWidget(int widgetId, Class clazz, Context context) {
        // Resolves the provider name from the class, then behaves exactly like loadWidgetByName.
        String providerName = AppUtils.getProviderName(clazz);
        return loadWidgetByName(widgetId, providerName, context);
    }

    public static AppSettings loadWidgetByName(int widgetId, String providerName, Context context) {
        ClockColorManager colorManager = ClockColorManager.getInstance(context);
        // When addIfMissing returns true, the grid size is set from the provider name and the
        // settings are inserted; otherwise the current settings are returned unchanged.
        boolean configured = colorManager.addIfMissing(widgetId);
        AppSettings settings = colorManager.getCurrent();

        if (configured) {
            settings.setGridSize(providerName);
            colorManager.insert(settings);
        }
        return settings;
    }

    public static Bundle createBundle(
            WidgetRefList widgetList,
            ArrayList<UpdateTrigger> optionList) {
        Bundle args = new Bundle();
        if (widgetList != null) {
            // A null list is left out, so readers must handle a missing "appWidgetIds" or
            // "SW_UPDATE_OPTIONS_KEY" key.
            args.putSerializable("appWidgetIds", widgetList);
        }
        if (optionList != null) {
            args.putSerializable("SW_UPDATE_OPTIONS_KEY", optionList);
        }
        return args;
    }

    public static boolean anyNeedsUpdate(Context context, WidgetRefList refs) {
        // Stops at the first widget with the second hand on. An empty list gives false, and
        // loading may add settings for widgets not yet stored.
        for (WidgetRef ref : refs) {
            AppSettings settings = loadWidgetByName(
                    ref.getWidgetId(), ref.getProviderName(), context);
            if (settings.isSecondHandOn()) {
                return true;
            }
        }
        return false;
    }

    public static String changeCase(String string, String capsMode) {
        // A null capsMode throws NullPointerException in the string switch; any unknown mode, such
        // as "NONE", returns the string unchanged.
        switch (capsMode) {
            case "LOWERCASE":
                return string.toLowerCase();
            case "UPPERCASE":
                return string.toUpperCase();
            case "INITCAP":
                return AppUtils.capitalizeWords(string);
            default:
                return string;
        }
    }

    public static AppSettings ensureDefaults(AppSettings settings) {
        // Modifies the settings in place and returns the same object; pro users keep their
        // settings unchanged.
        if (!ProStatus.isProVersion()) {
            // If not pro, ensure default settings.
            settings.resetWidthAdjust();
            settings.resetHeightAdjust();
            settings.updateSecondaryLayer();
            settings.updateTertiaryLayer();
            settings.turnAlarmOff();
            settings.resetDial();
        }
        return settings;
    }

    public static Bitmap getPreview(AppSettings settings) {
        int index = settings.getGridSizeIndex();
        return loadPreview(settings, index);
    }

    public static Bitmap loadPreview(AppSettings settings, int index) {
        Bitmap bitmap = null;

        // A custom dial first tries a saved preview file for its size label, for example "2x2" at
        // index 1.
        if (!settings.isDefaultDial()) {
            bitmap = FileUtils.loadPreviewBitmap(settings.getDial(), SIZE_LABELS[index]);
        }

        // Falls back to the bundled dial image when the dial is the default or the file load
        // returned null.
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeResource(
                    SWApplication.appContext.getResources(),
                    DIAL_RESOURCES[index], null);
        }

        return bitmap;
    }

    public static Bitmap getDefaultSecondHand(AppSettings settings) {
        int index = settings.getGridSizeIndex();
        // Ignores the dial and returns the bundled second-hand image for the widget's grid size.
        return getPlaceholder(index);
    }

    public static Bitmap getPlaceholder(int index) {
        return BitmapUtils.decodeResource(
                SWApplication.appContext.getResources(),
                SECOND_HAND_RESOURCES[index], null);
    }

    /**
     * Turns 1, 2 and 3 into the mode names that changeCase understands; any other value gives
     * "NONE", which changeCase leaves as it is.
     */
    public static String caseName(int caseMode) {
        switch (caseMode) {
            case 1:
                return "LOWERCASE";
            case 2:
                return "UPPERCASE";
            case 3:
                return "INITCAP";
            default:
                return "NONE";
        }
    }
}
