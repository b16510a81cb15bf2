package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ClockColorManager {

    private static ClockColorManager instance;
    private WidgetDatabase db;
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

    private void fillFromCursor(AppSettings wit, Cursor dov1) {
        wit.setWidgetId(dov1.getInt(1));
        wit.setGridSize(dov1.getString(2));
        wit.setTapAction(dov1.getInt(3));
        wit.setSaveAsDefaults(dov1.getString(4));
        wit.setDialAlpha(dov1.getInt(5));
        wit.setLabelDisplay(dov1.getString(6));
        wit.setLocation(dov1.getString(7));
        wit.setLabel(dov1.getString(8));
        wit.setNameColor(dov1.getInt(9));
        wit.setNameFont(dov1.getString(10));
        wit.setNameSizeAdjust(dov1.getInt(11));
        wit.setNameOpacity(dov1.getInt(12));
        wit.setNameCase(dov1.getString(13));
        wit.setSecondHand(dov1.getString(14));
        wit.setDateDisplay(dov1.getString(15));
        wit.setDateFormatKey(new WidgetKey(dov1.getInt(16), dov1.getString(17)));
        wit.setDateLanguage(dov1.getString(18));
        wit.setDateLanguageName(dov1.getString(19));
        wit.setDateColor(dov1.getInt(20));
        wit.setDateFont(dov1.getString(21));
        wit.setDateSizeAdjust(dov1.getInt(22));
        wit.setDateOpacity(dov1.getInt(23));
        wit.setDateCase(dov1.getString(24));
        wit.setBackplateDisplay(dov1.getString(25));
        wit.setBackplateAlpha(dov1.getInt(26));
        wit.setBackplateColor(dov1.getInt(27));
        wit.setAutoColorMode(dov1.getString(28));
        wit.setDefaultColorMode(dov1.getString(29));
        wit.setCustomColorMode(dov1.getString(30));
        wit.setColorizeMode(dov1.getString(31));
        wit.setClockColor(new ClockColor(context, dov1.getInt(32), dov1.getString(33), dov1.getInt(34), dov1.getInt(35), dov1.getInt(36)));
        wit.setCustomColor(new ClockColor( dov1.getInt(37),dov1.getInt(38),dov1.getInt(39)));
        wit.setColorizeColor(new ClockColor( dov1.getInt(40), dov1.getInt(41), dov1.getInt(42)));
        wit.setDial(dov1.getInt(43));
        wit.setWeather(dov1.getString(44));
        wit.setRefreshRate(new Size(dov1.getInt(45), dov1.getInt(46)));
    }

    
    public AppSettings get(int widgetId)  {
               return  load(widgetId, true);
    }

    public AppSettings load(int widgetId, boolean makeCurrent)  {

        Cursor c = db.queryDefaultWidget();
        AppSettings wit = new AppSettings();

        if (c.getCount() != 0) {
            c.moveToFirst();
            wit.setWidgetId(widgetId);
            wit.setTapAction(c.getInt(0));
            wit.setSaveAsDefaults(c.getString(1));
            wit.setDialAlpha(c.getInt(2));
            wit.setLabelDisplay(c.getString(3));
            wit.setLocation(c.getString(4));
            wit.setLabel(c.getString(5));
            wit.setNameColor(c.getInt(6));
            wit.setNameFont(c.getString(7));
            wit.setNameSizeAdjust(c.getInt(8));
            wit.setNameOpacity(c.getInt(9));
            wit.setNameCase(c.getString(10));
            wit.setSecondHand(c.getString(11));
            wit.setDateDisplay(c.getString(12));
            wit.setDateFormatKey(new WidgetKey(c.getInt(13), c.getString(14)));
            String dateLanguage = c.getString(15);
            if (dateLanguage.equalsIgnoreCase("none")) {
                db.resetDefaultDateLanguage();
                loadItem(widgetId);
            }
            wit.setDateLanguage(dateLanguage);
            wit.setDateLanguageName(c.getString(16));
            wit.setDateColor(c.getInt(17));
            wit.setDateFont(c.getString(18));
            wit.setDateSizeAdjust(c.getInt(19));
            wit.setDateOpacity(c.getInt(20));
            wit.setDateCase(c.getString(21));
            wit.setBackplateDisplay(c.getString(22));
            wit.setBackplateAlpha(c.getInt(23));
            wit.setBackplateColor(c.getInt(24));
            wit.setAutoColorMode(c.getString(25));
            wit.setDefaultColorMode(c.getString(26));
            wit.setCustomColorMode(c.getString(27));
            wit.setColorizeMode(c.getString(28));
            wit.setClockColor(new ClockColor(context, c.getInt(29), c.getString(30), c.getInt(31), c.getInt(32), c.getInt(33)));
            wit.setDial(c.getInt(34));
            wit.setWeather(c.getString(35));
            wit.setRefreshRate(new Size(c.getInt(36), c.getInt(37)));
            wit.setConfigured(true);

            wit.setCustomColor(findThemeByName("custom_color"));
            wit.setColorizeColor(findThemeByName("custom_colorize_color"));
            if (makeCurrent) current = wit;
        }
         c.close();
        return wit;
    }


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
        for (int j = 0; j < themes.size(); j++) if (themes.get(j).getName().equals(context.getString(context.getResources().getIdentifier(s, "string", context.getPackageName()))))  {
            theme = themes.get(j);
            break;
        }
        return theme;
    }



    public boolean addIfMissing(int widgetId) {
        ClockColorManager.getInstance(context).refresh();
        boolean createNew = !ClockColorManager.getInstance(context).loadItem(widgetId);
        if (createNew) ClockColorManager.getInstance(context).get(widgetId);
        return createNew;
    }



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

    public AppSettings loadDefault() {
        refresh();
        get(-1);
        return ClockColorManager.getInstance(context).current;
    }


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
        db.updateDefaultWidget(settings);
    }

    public void delete(int id) {
        db.deleteWidget(id);
    }

    public boolean isEmpty() {
        return db.resetTapActions();
    }



}
