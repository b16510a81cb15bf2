/*
 * Loads widget settings from the widget database into AppSettings objects and keeps shared lookup
 * lists of date formats, refresh rates and color themes. refresh() fills those lists and must run
 * before any theme lookup, since load() and the find methods read the themes list. Stored
 * per-widget rows are mapped by fillFromCursor, while load() builds settings from the single
 * default row. get, loadDefault and addIfMissing also store their result as the current settings,
 * and writes go straight to the database helper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ClockColorManager {

    /**
     * Created lazily by the first getInstance call; later calls ignore their Context argument and
     * keep the first one.
     */
    private static ClockColorManager instance;
    private WidgetDatabase db;
    /**
     * Themes from the last refresh(); null until refresh() runs, so any theme lookup before that
     * throws a NullPointerException.
     */
    ArrayList<ClockColor> themes;
    private  AppSettings current;
    private ArrayList<Size> refreshRates;
    private ArrayList<WidgetKey> dateFormats;
    private Context context;

    private ClockColorManager(Context c) {
        db = new WidgetDatabase(c);
        context = c;
    }

    public static ClockColorManager getInstance(Context c) {
        if (instance == null) {
            instance = new ClockColorManager(c);
        }
        return instance;
    }

    /**
     * Reads the row for widgetId and, when one exists, replaces current with it; returns false and
     * leaves current unchanged when no row matches.
     */
    public boolean loadItem(int widgetId) {
        boolean found = false;
        Cursor cursor;
        cursor = db.queryWidgetDetails(widgetId);
        if (cursor.getCount() != 0) {
            found = true;
            current = new AppSettings();
            cursor.moveToFirst();
            fillFromCursor(current, cursor);
        }
        cursor.close();
        return found;
    }





    /**
     * Passing null as the id returns every widget row; an empty table gives an empty list, never
     * null.
     */
    public ArrayList<AppSettings> getAll() {
        Cursor cursor;
        cursor = db.queryWidgetDetails(null);
        ArrayList<AppSettings> all = new ArrayList<AppSettings>();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    AppSettings settings = new AppSettings();
                    fillFromCursor(settings, cursor);
                    all.add(settings);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return all;
    }

    /**
     * Maps one widget-table row by fixed column position, and column 0 is not read. The date
     * format key (16, 17), the clock color (32 to 36) and the custom and colorize colors (three
     * columns each) are rebuilt as objects, so any change to the column order must be mirrored
     * here.
     */
    private void fillFromCursor(AppSettings settings, Cursor cursor) {
        settings.setWidgetId(cursor.getInt(1));
        settings.setGridSize(cursor.getString(2));
        settings.setTapAction(cursor.getInt(3));
        settings.setSaveAsDefaults(cursor.getString(4));
        settings.setDialAlpha(cursor.getInt(5));
        settings.setLabelDisplay(cursor.getString(6));
        settings.setLocation(cursor.getString(7));
        settings.setLabel(cursor.getString(8));
        settings.setNameColor(cursor.getInt(9));
        settings.setNameFont(cursor.getString(10));
        settings.setNameSizeAdjust(cursor.getInt(11));
        settings.setNameOpacity(cursor.getInt(12));
        settings.setNameCase(cursor.getString(13));
        settings.setSecondHand(cursor.getString(14));
        settings.setDateDisplay(cursor.getString(15));
        settings.setDateFormatKey(new WidgetKey(cursor.getInt(16), cursor.getString(17)));
        settings.setDateLanguage(cursor.getString(18));
        settings.setDateLanguageName(cursor.getString(19));
        settings.setDateColor(cursor.getInt(20));
        settings.setDateFont(cursor.getString(21));
        settings.setDateSizeAdjust(cursor.getInt(22));
        settings.setDateOpacity(cursor.getInt(23));
        settings.setDateCase(cursor.getString(24));
        settings.setBackplateDisplay(cursor.getString(25));
        settings.setBackplateAlpha(cursor.getInt(26));
        settings.setBackplateColor(cursor.getInt(27));
        settings.setAutoColorMode(cursor.getString(28));
        settings.setDefaultColorMode(cursor.getString(29));
        settings.setCustomColorMode(cursor.getString(30));
        settings.setColorizeMode(cursor.getString(31));
        settings.setClockColor(new ClockColor(context, cursor.getInt(32), cursor.getString(33), cursor.getInt(34), cursor.getInt(35), cursor.getInt(36)));
        settings.setCustomColor(new ClockColor( cursor.getInt(37),cursor.getInt(38),cursor.getInt(39)));
        settings.setColorizeColor(new ClockColor( cursor.getInt(40), cursor.getInt(41), cursor.getInt(42)));
        settings.setDial(cursor.getInt(43));
        settings.setWeather(cursor.getString(44));
        settings.setRefreshRate(new Size(cursor.getInt(45), cursor.getInt(46)));
    }

    
    public AppSettings get(int widgetId)  {
               return  load(widgetId, true);
    }

    /**
     * Builds settings for widgetId from the default-widget row, whose columns start at the tap
     * action, so its indexes differ from fillFromCursor. With no default row a blank AppSettings
     * is returned and current is left alone; makeCurrent false lets callers read the defaults
     * without replacing current.
     */
    public AppSettings load(int widgetId, boolean makeCurrent)  {

        Cursor c = db.queryDefaultWidget();
        AppSettings settings = new AppSettings();

        if (c.getCount() != 0) {
            c.moveToFirst();
            settings.setWidgetId(widgetId);
            settings.setTapAction(c.getInt(0));
            settings.setSaveAsDefaults(c.getString(1));
            settings.setDialAlpha(c.getInt(2));
            settings.setLabelDisplay(c.getString(3));
            settings.setLocation(c.getString(4));
            settings.setLabel(c.getString(5));
            settings.setNameColor(c.getInt(6));
            settings.setNameFont(c.getString(7));
            settings.setNameSizeAdjust(c.getInt(8));
            settings.setNameOpacity(c.getInt(9));
            settings.setNameCase(c.getString(10));
            settings.setSecondHand(c.getString(11));
            settings.setDateDisplay(c.getString(12));
            settings.setDateFormatKey(new WidgetKey(c.getInt(13), c.getString(14)));
            // A stored language of "none" resets the default language in the database and reloads
            // this widget's own row into current, while the settings built here still keep "none".
            String dateLanguage = c.getString(15);
            if (dateLanguage.equalsIgnoreCase("none")) {
                db.resetDefaultDateLanguage();
                loadItem(widgetId);
            }
            settings.setDateLanguage(dateLanguage);
            settings.setDateLanguageName(c.getString(16));
            settings.setDateColor(c.getInt(17));
            settings.setDateFont(c.getString(18));
            settings.setDateSizeAdjust(c.getInt(19));
            settings.setDateOpacity(c.getInt(20));
            settings.setDateCase(c.getString(21));
            settings.setBackplateDisplay(c.getString(22));
            settings.setBackplateAlpha(c.getInt(23));
            settings.setBackplateColor(c.getInt(24));
            settings.setAutoColorMode(c.getString(25));
            settings.setDefaultColorMode(c.getString(26));
            settings.setCustomColorMode(c.getString(27));
            settings.setColorizeMode(c.getString(28));
            settings.setClockColor(new ClockColor(context, c.getInt(29), c.getString(30), c.getInt(31), c.getInt(32), c.getInt(33)));
            settings.setDial(c.getInt(34));
            settings.setWeather(c.getString(35));
            settings.setRefreshRate(new Size(c.getInt(36), c.getInt(37)));
            // Only this path marks settings as configured; fillFromCursor never sets the flag.
            settings.setConfigured(true);

            // Custom and colorize colors come from the themes list by name rather than from the
            // default row; each is null when no theme matches.
            settings.setCustomColor(findThemeByName("custom_color"));
            settings.setColorizeColor(findThemeByName("custom_colorize_color"));
            if (makeCurrent) current = settings;
        }
         c.close();
        return settings;
    }


    /**
     * Linear scan returning the first theme with this id, or null when none matches.
     */
    public ClockColor findThemeById(int i) {
        ClockColor theme = null;
        for (int j = 0; j < themes.size(); j++) if (themes.get(j).getId()== i)  {
            theme = themes.get(j);
            break;
        }
        return theme;
    }

    public ClockColor findThemeByName(String s) {
        ClockColor theme = null;
        // s names a string resource whose localized text is compared with each theme name, so
        // theme names must match that translation; a name with no such resource makes getString
        // throw Resources.NotFoundException.
        for (int j = 0; j < themes.size(); j++) if (themes.get(j).getName().equals(context.getString(context.getResources().getIdentifier(s, "string", context.getPackageName()))))  {
            theme = themes.get(j);
            break;
        }
        return theme;
    }



    /**
     * Reloads the lookup lists, then tries the stored row; if none exists, current is set from the
     * defaults for this id. Nothing is written to the database here, and true means the defaults
     * were used.
     */
    public boolean addIfMissing(int widgetId) {
        ClockColorManager.getInstance(context).refresh();
        boolean createNew = !ClockColorManager.getInstance(context).loadItem(widgetId);
        if (createNew) ClockColorManager.getInstance(context).get(widgetId);
        return createNew;
    }



    /**
     * Each call replaces all three lists with new ones, so lists returned earlier by the getters
     * keep their old contents; each cursor is closed before the next query.
     */
    public void refresh() {
        Cursor cursor = db.queryDateFormats();
        dateFormats = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                dateFormats.add(new WidgetKey(cursor.getInt(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        cursor = db.queryRefreshRates();
        refreshRates = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                refreshRates.add(new Size(cursor.getInt(0), cursor.getInt(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        cursor = db.queryColors();
        themes = new ArrayList<ClockColor>();
        if (cursor.moveToFirst()) {
            do {
                themes.add(new ClockColor(context, cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }



    public AppSettings getCurrent() {
        return current;
    }

    /**
     * Makes the default settings, tagged with widget id -1, the current settings and returns them;
     * without a default row, current keeps its earlier value.
     */
    public AppSettings loadDefault() {
        refresh();
        get(-1);
        return ClockColorManager.getInstance(context).current;
    }


    /**
     * Same defaults as loadDefault, but current is not changed.
     */
    public AppSettings peekDefault() {
        refresh();
        return load(-1,false);
    }

    public ArrayList<WidgetKey> getDateFormats() {
        return dateFormats;
    }


    public ArrayList<ClockColor> getThemes() {
        return themes;
    }

    public boolean insert(AppSettings settings) {
        return db.saveWidget(settings);
    }

    public void update(AppSettings settings) {
        // Writes to the default-widget row, not to a row keyed by the settings' widget id.
        db.updateDefaultWidget(settings);
    }

    public void delete(int id) {
        db.deleteWidget(id);
    }

    public boolean isEmpty() {
        // The result comes only from db.resetTapActions(); no list or field of this class is read.
        return db.resetTapActions();
    }



}
