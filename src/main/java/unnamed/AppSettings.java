/*
 * Holds the options of one clock widget: display toggles kept as strings, colours, fonts, letter
 * case, opacity, the grid size, the dial, and the name and date text sizes. Text size is stored as
 * an offset from a base that getBaseWidth and getBaseHeight pick from gridSize.
 * computeNameSizePercent and computeDateSizePercent add base and offset and clamp the sum into
 * 5–80. The set/get...SizeValue methods translate between a 0–100 scale and that percent through
 * scaleValue, while the ...SizeAdjust setters write the offset directly. The copy constructor
 * produces a separate instance with freshly built key, rate and colour objects.
 */
package unnamed;

import android.app.Activity;

import java.io.Serializable;

public class AppSettings implements Serializable {

    /**
     * Base width for "4x4", "5x4" and for a null or unrecognised gridSize; getBaseWidth uses 14,
     * 18 and 21 for the three smaller grids.
     */
    private static final int BASE_LEFT_RIGHT_MARGIN = 28;
    /**
     * Base height for "4x4", "5x4" and for a null or unrecognised gridSize; getBaseHeight uses 15,
     * 20 and 25 for the three smaller grids.
     */
    private static final int BASE_TOP_BOTTOM_MARGIN = 30;

    /**
     * Limits of the final size percent: base plus offset is clamped into this range, and
     * scaleValue maps it onto the 0–100 value scale.
     */
    private static final int MIN_SIZE = 5;
    private static final int MAX_SIZE = 80;
    /**
     * Limits of the value scale accepted by setNameSizeValue and setDateSizeValue and returned by
     * their getters; inputs outside it are clamped first.
     */
    private static final int MIN_SIZE_VALUE = 0;
    private static final int MAX_SIZE_VALUE = 100;

    int widgetId;
    /**
     * This and the other String toggles (labelDisplay, dateDisplay, weather, backplateDisplay, the
     * four colour modes, secondHand) count as on only when equal to "ON" ignoring case; null or
     * any other text reads as off.
     */
    String saveAsDefaults;
    int dialAlpha;
    String gridSize;
    WidgetKey dateFormatKey;
    String backplateDisplay;
    int backplateAlpha;
    int backplateColor;
    String labelDisplay;
    String location;
    String label;
    int nameColor;
    String dateDisplay;
    String dateLanguage;
    String dateLanguageName;
    int dateColor;
    String weather;
    Size refreshRate;
    ClockColor clockColor;
    ClockColor customColor;
    ClockColor colorizeColor;

    String autoColorMode;
    String defaultColorMode;
    String customColorMode;
    String colorizeMode;
    String secondHand;
    int tapAction;

    String nameFont;
    String dateFont;
    String nameCase;
    String dateCase;
    int nameOpacity;
    int dateOpacity;

    /**
     * Offsets in percent points added to the grid's base width or height, not sizes themselves;
     * after a gridSize change the same offset gives a different final percent, e.g. +24 yields 42
     * on "2x2" but 52 on "4x4".
     */
    int nameSizeAdjust;
    int dateSizeAdjust;
    boolean configured;
    /**
     * 0 marks the default dial, as tested by isDefaultDial and restored by resetDial.
     */
    int dial;


    public AppSettings() {
    }

    /**
     * A null source leaves every field at its Java default (null, 0 or false) instead of throwing.
     */
    public AppSettings(AppSettings other) {
        if (other == null) {
            return;
        }
        widgetId = other.widgetId;
        saveAsDefaults = other.saveAsDefaults;
        labelDisplay = other.labelDisplay;
        location = other.location;
        label = other.label;
        dateDisplay = other.dateDisplay;
        // The key, rate and colours are rebuilt rather than shared, so setId or setPattern on the
        // copy's dateFormatKey does not reach the source's. The WidgetKey and Size copy
        // constructors read the source object's fields directly, so the source's dateFormatKey and
        // refreshRate must be non-null or this throws NullPointerException.
        dateFormatKey = new WidgetKey(other.dateFormatKey);
        dateLanguage = other.dateLanguage;
        dateLanguageName = other.dateLanguageName;
        weather = other.weather;
        refreshRate = new Size(other.refreshRate);
        clockColor = new ClockColor(other.clockColor);
        customColor = new ClockColor(other.customColor);
        colorizeColor = new ClockColor(other.colorizeColor);
        autoColorMode = other.autoColorMode;
        defaultColorMode = other.defaultColorMode;
        customColorMode = other.customColorMode;
        colorizeMode = other.colorizeMode;
        backplateDisplay = other.backplateDisplay;
        backplateAlpha = other.backplateAlpha;
        backplateColor = other.backplateColor;
        dialAlpha = other.dialAlpha;
        nameColor = other.nameColor;
        dateColor = other.dateColor;
        gridSize = other.gridSize;
        secondHand = other.secondHand;
        tapAction = other.tapAction;
        nameFont = other.nameFont;
        dateFont = other.dateFont;
        nameCase = other.nameCase;
        dateCase = other.dateCase;
        nameOpacity = other.nameOpacity;
        dateOpacity = other.dateOpacity;
        nameSizeAdjust = other.nameSizeAdjust;
        dateSizeAdjust = other.dateSizeAdjust;
        configured = other.configured;
        dial = other.dial;
    }

    public String getSaveAsDefaults() {
        return saveAsDefaults;
    }

    public void setSaveAsDefaults(String saveAsDefaults) {
        this.saveAsDefaults = saveAsDefaults;
    }

    public int getDialAlpha() {
        return dialAlpha;
    }

    public void setDialAlpha(int dialAlpha) {
        this.dialAlpha = dialAlpha;
    }

    public String getGridSize() {
        return gridSize;
    }

    /**
     * Maps gridSize to a position: "1x1" gives 0, "2x2" 1, "3x3" 2, and both "4x4" and "5x4" give
     * 3. The result starts at 1, so null or any other text lands on the "2x2" position.
     */
    public int getGridSizeIndex() {
        int result = 1;
        if (gridSize != null) {
            switch (gridSize) {
                case "1x1":
                    result = 0;
                    break;
                case "2x2":
                    result = 1;
                    break;
                case "3x3":
                    result = 2;
                    break;
                case "4x4":
                case "5x4":
                    result = 3;
                    break;
            }
        }
        return result;
    }

    /**
     * Picks a string resource for indices 0 to 4 in the order 1x1, 2x2, 3x3, 4x4, 5x4; any other
     * index, negative ones included, gets the 1x1 label. Only the activity's resources are read.
     */
    public String getLabelForIndex(Activity activity, int index) {
        String result;
        switch (index) {
            case 0:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_1x1);
                break;
            case 1:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_2x2);
                break;
            case 2:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_3x3);
                break;
            case 3:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_4x4);
                break;
            case 4:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_5x4);
                break;
            default:
                result = activity.getResources().getString(R.string.configure_widget_grid_size_1x1);
                break;
        }
        return result;
    }

    public void setGridSize(String gridSize) {
        this.gridSize = gridSize;
    }

    public boolean isBackplateDisplayOn() {
        // Calling equalsIgnoreCase on the literal keeps a null field from throwing; it simply
        // reads as off.
        if ("ON".equalsIgnoreCase(backplateDisplay)) return true;
        return false;
    }

    public String getBackplateDisplay() {
        return backplateDisplay;
    }

    public void setBackplateDisplay(String backplateDisplay) {
        this.backplateDisplay = backplateDisplay;
    }

    public int getBackplateAlpha() {
        return backplateAlpha;
    }

    public void setBackplateAlpha(int backplateAlpha) {
        this.backplateAlpha = backplateAlpha;
    }

    public int getBackplateColor() {
        return backplateColor;
    }

    public void setBackplateColor(int backplateColor) {
        this.backplateColor = backplateColor;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isLabelDisplayOn() {
        if ("ON".equalsIgnoreCase(labelDisplay)) return true;
        return false;
    }

    public String getLabelDisplay() {
        return labelDisplay;
    }

    public void setLabelDisplay(String labelDisplay) {
        this.labelDisplay = labelDisplay;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public boolean isDateDisplayOn() {
        if ("ON".equalsIgnoreCase(dateDisplay)) return true;
        return false;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    public WidgetKey getDateFormatKey() {
        return dateFormatKey;
    }

    public void setDateFormatKey(WidgetKey dateFormatKey) {
        this.dateFormatKey = dateFormatKey;
    }

    public String getDateLanguage() {
        return dateLanguage;
    }

    public String getDateLanguageName() {
        return dateLanguageName;
    }

    public void setDateLanguage(String dateLanguage) {
        this.dateLanguage = dateLanguage;
    }

    public void setDateLanguageName(String dateLanguageName) {
        this.dateLanguageName = dateLanguageName;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public boolean isSaveAsDefaultsOn() {
        if ("ON".equalsIgnoreCase(saveAsDefaults)) return true;
        return false;
    }

    public boolean isWeatherOn() {
        if ("ON".equalsIgnoreCase(weather)) return true;
        return false;
    }

    public boolean isAutoColorOn() {
        if ("ON".equalsIgnoreCase(autoColorMode)) return true;
        return false;
    }

    public boolean isDefaultColorOn() {
        if ("ON".equalsIgnoreCase(defaultColorMode)) return true;
        return false;
    }

    public boolean isCustomColorOn() {
        if ("ON".equalsIgnoreCase(customColorMode)) return true;
        return false;
    }

    public boolean isColorizeOn() {
        if ("ON".equalsIgnoreCase(colorizeMode)) return true;
        return false;
    }

    public boolean isSecondHandOn() {
        return "ON".equalsIgnoreCase(secondHand);
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public Size getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(Size refreshRate) {
        this.refreshRate = refreshRate;
    }

    public String getDateDisplay() {
        return dateDisplay;
    }

    public String getWeather() {
        return weather;
    }

    public ClockColor getClockColor() {
        return clockColor;
    }

    public void setClockColor(ClockColor clockColor) {
        this.clockColor = clockColor;
    }

    public ClockColor getCustomColor() {
        return customColor;
    }

    public void setCustomColor(ClockColor customColor) {
        this.customColor = customColor;
    }

    /**
     * Calls setBlack on the object held in customColor, which must be non-null; the copy
     * constructor gives each instance its own ClockColor object, so other copies keep theirs.
     */
    public void updateSecondaryLayer() {
        customColor.setBlack();
    }

    public ClockColor getColorizeColor() {
        return colorizeColor;
    }

    public void setColorizeColor(ClockColor colorizeColor) {
        this.colorizeColor = colorizeColor;
    }

    /**
     * Same pattern as updateSecondaryLayer, calling setWhite on colorizeColor, which must be
     * non-null.
     */
    public void updateTertiaryLayer() {
        colorizeColor.setWhite();
    }

    public String getAutoColorMode() {
        return autoColorMode;
    }

    public String getDefaultColorMode() {
        return defaultColorMode;
    }

    public String getCustomColorMode() {
        return customColorMode;
    }

    public String getColorizeMode() {
        return colorizeMode;
    }

    public void setAutoColorMode(String autoColorMode) {
        this.autoColorMode = autoColorMode;
    }

    public void setDefaultColorMode(String defaultColorMode) {
        this.defaultColorMode = defaultColorMode;
    }

    public void setCustomColorMode(String customColorMode) {
        this.customColorMode = customColorMode;
    }

    public void setColorizeMode(String colorizeMode) {
        this.colorizeMode = colorizeMode;
    }

    /**
     * Writes "OFF" into colorizeMode, so isColorizeOn reports false afterwards; colorizeColor
     * itself is left as it was.
     */
    public void turnAlarmOff() {
        colorizeMode = "OFF";
    }

    public String getSecondHand() {
        return secondHand;
    }

    public void setSecondHand(String secondHand) {
        this.secondHand = secondHand;
    }

    public int getTapAction() {
        return tapAction;
    }

    public void setTapAction(int tapAction) {
        this.tapAction = tapAction;
    }

    public String getNameFont() {
        return nameFont;
    }

    public void setNameFont(String nameFont) {
        this.nameFont = nameFont;
    }

    public String getDateFont() {
        return dateFont;
    }

    public void setDateFont(String dateFont) {
        this.dateFont = dateFont;
    }

    public String getNameCase() {
        return nameCase;
    }

    public void setNameCase(String nameCase) {
        this.nameCase = nameCase;
    }

    public String getDateCase() {
        return dateCase;
    }

    public void setDateCase(String dateCase) {
        this.dateCase = dateCase;
    }

    public int getNameOpacity() {
        return nameOpacity;
    }

    public void setNameOpacity(int nameOpacity) {
        this.nameOpacity = nameOpacity;
    }

    public int getDateOpacity() {
        return dateOpacity;
    }

    public void setDateOpacity(int dateOpacity) {
        this.dateOpacity = dateOpacity;
    }

    public int getNameSizeAdjust() {
        return nameSizeAdjust;
    }

    public int getDateSizeAdjust() {
        return dateSizeAdjust;
    }

    /**
     * Scales a 0–100 value to a 5–80 percent and stores its difference from the grid's base width.
     * With gridSize "2x2" and value 50: 5 + 75 × 0.5 = 42.5, truncated to 42, minus base 18 gives
     * nameSizeAdjust 24. Set gridSize first, since the base is read at this moment.
     */
    public void setNameSizeValue(int value) {
        setNameSizeAdjust(scaleValue(value, MIN_SIZE_VALUE, MAX_SIZE_VALUE, MIN_SIZE, MAX_SIZE) - getBaseWidth());
    }

    public void setNameSizeAdjust(int value) {
        this.nameSizeAdjust = value;
    }

    /**
     * Same conversion as setNameSizeValue but against the base height: with "2x2", value 50 gives
     * 42 − 20 = 22.
     */
    public void setDateSizeValue(int value) {
        setDateSizeAdjust(scaleValue(value, MIN_SIZE_VALUE, MAX_SIZE_VALUE, MIN_SIZE, MAX_SIZE) - getBaseHeight());
    }

    public void setDateSizeAdjust(int value) {
        this.dateSizeAdjust = value;
    }

    /**
     * With a zero offset the final percent is just the grid's base, e.g. 14 for "1x1".
     */
    public void resetWidthAdjust() {
        nameSizeAdjust = 0;
    }

    public void resetHeightAdjust() {
        dateSizeAdjust = 0;
    }

    /**
     * Recomputed from the current gridSize on each call. With "2x2" and offset 24: 18 + 24 = 42;
     * an offset of 100 would give 118, clamped to 80, and −50 would give 5.
     */
    public int computeNameSizePercent() {
        int result = getBaseWidth();
        result += nameSizeAdjust;
        result = clamp(result, MIN_SIZE, MAX_SIZE);
        return result;
    }

    public int computeDateSizePercent() {
        int result = getBaseHeight();
        result += dateSizeAdjust;
        result = clamp(result, MIN_SIZE, MAX_SIZE);
        return result;
    }

    /**
     * Maps the percent back onto 0–100. For 42: (42 − 5) / 75 ≈ 0.493, times 100 is about 49.3,
     * truncated to 49, so a value set as 50 reads back as 49 because each direction drops the
     * fraction.
     */
    public int getNameSizeValue() {
        return scaleValue(computeNameSizePercent(), MIN_SIZE, MAX_SIZE, MIN_SIZE_VALUE, MAX_SIZE_VALUE);
    }

    public int getDateSizeValue() {
        return scaleValue(computeDateSizePercent(), MIN_SIZE, MAX_SIZE, MIN_SIZE_VALUE, MAX_SIZE_VALUE);
    }

    public int getDial() {
        return dial;
    }

    public void setDial(int dial) {
        this.dial = dial;
    }

    public void resetDial() {
        dial = 0;
    }

    public boolean isDefaultDial() {
        return dial == 0;
    }

    /**
     * The default is assigned before the switch so null and unrecognised text keep
     * BASE_LEFT_RIGHT_MARGIN; the "4x4"/"5x4" case only restates it.
     */
    private int getBaseWidth() {
        int result = BASE_LEFT_RIGHT_MARGIN;
        if (gridSize != null) {
            switch (gridSize) {
                case "1x1":
                    result = 14;
                    break;
                case "2x2":
                    result = 18;
                    break;
                case "3x3":
                    result = 21;
                    break;
                case "4x4":
                    case "5x4":
                    result = BASE_LEFT_RIGHT_MARGIN;
                    break;
            }
        }
        return result;
    }

    /**
     * Mirrors getBaseWidth with heights 15, 20 and 25 for the three small grids and
     * BASE_TOP_BOTTOM_MARGIN otherwise.
     */
    private int getBaseHeight() {
        int result = BASE_TOP_BOTTOM_MARGIN;
        if (gridSize != null) {
            switch (gridSize) {
                case "1x1":
                    result = 15;
                    break;
                case "2x2":
                    result = 20;
                    break;
                case "3x3":
                    result = 25;
                    break;
                case "4x4":
                    case "5x4":
                    result = BASE_TOP_BOTTOM_MARGIN;
                    break;
            }
        }
        return result;
    }

    /**
     * Clamps value into [minRange, maxRange], takes its fraction of that span and lays it onto
     * [newMinRange, newMaxRange]. The int cast truncates toward zero, which rounds down for the
     * non-negative ranges both callers use.
     */
    private int scaleValue(int value, int minRange, int maxRange, int newMinRange, int newMaxRange) {
        int newValue = clamp(value, minRange, maxRange);
        float percent = (float) (newValue - minRange) / (float) (maxRange - minRange);
        int result = (int) (newMinRange + ((newMaxRange - newMinRange) * percent));
        return result;
    }

    /**
     * Returns minValue when value is below it and maxValue when above; if minValue exceeded
     * maxValue, minValue would always win.
     */
    private int clamp(int value, int minValue, int maxValue) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
