/*
 * Builds the schema for a brand-new database, fills its lookup tables and one default widget row,
 * then runs the subclass's onUpgrade from version 1, so a fresh install goes through the same
 * migrations as an old one. SQLiteOpenHelper calls onCreate only when no database exists yet.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the widget database as its first version had it, with its date formats, refresh rate,
 * colours and default widget, and brings it up to date through onUpgrade.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    /**
     * Kept because SQLiteOpenHelper passes no target version to onCreate, yet the upgrade replay
     * at its end needs one.
     */
    private final int version;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.version = version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DATE_FORMAT (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FORMAT TEXT NOT NULL)");
        db.execSQL("CREATE TABLE REFRESH (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, REFRESH_RATE INT NOT NULL)");
        db.execSQL("CREATE TABLE COLORS (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, COLOR_NAME TEXT NOT NULL," +
                " HUE INT NOT NULL DEFAULT 0, SAT INT NOT NULL DEFAULT 0, VAL INT NOT NULL DEFAULT 0)");
        // Both WIDGET and WIDGET_DEFAULT use this column list, so they share the same settings and
        // defaults. It ends with the closing parenthesis, so it must stay last in each CREATE
        // TABLE.
        String settings = " BG_ALPHA INT DEFAULT 100, CLOCK CHAR(3) DEFAULT 'ON', LOCATION TEXT, LABEL TEXT," +
                " DATE CHAR(3) DEFAULT 'ON', FORMAT_ID INT DEFAULT 1, BG CHAR(3) DEFAULT 'OFF', ALPHA INT DEFAULT 128," +
                " AUTO_COLOR CHAR(3) DEFAULT 'ON', COLOR_ID INT DEFAULT 1, WEATHER CHAR(3) DEFAULT 'OFF'," +
                " REFRESH_RATE_ID INT DEFAULT 1)";
        // APP_WD_ID is UNIQUE, so inserting a second row with the same widget id fails.
        db.execSQL("CREATE TABLE WIDGET (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " APP_WD_ID INT UNIQUE NOT NULL, TYPE TEXT," + settings);
        db.execSQL("CREATE TABLE WIDGET_DEFAULT (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + settings);

        // On a new table, AUTOINCREMENT hands out ids from 1 in insert order, so System gets id 1,
        // which is the FORMAT_ID default. Reordering this list changes what stored ids mean.
        String[] formats = {"System", "EEEE, MMMM dd", "MMM, dd EEE", "EEE, dd MMM", "EEEE, dd MMM",
                "EEEE, dd MMM yyyy", "EEEE, MMM dd", "EEE dd MMM", "MMMM, dd yyyy", "dd MMMM yyyy", "dd/MM/yyyy",
                "dd-MM-yyyy", "dd MMM yyyy", "yyyy-MM-dd", "yyyy/MM/dd EEE", "yyyy MMM dd", "MMM dd yyyy"};
        for (String format : formats) {
            db.execSQL("INSERT INTO DATE_FORMAT (FORMAT) VALUES (?)", new Object[]{format});
        }
        db.execSQL("INSERT INTO REFRESH (REFRESH_RATE) VALUES (?)", new Object[]{1});
        // Shifts of the dial's hue (degrees), saturation and value (percent) for each time of day
        Object[][] colors = {{"Sunrise color", -170, 20, 0}, {"Daylight color", -150, 0, 10},
                {"Sunset color", 120, 10, -10}, {"Night color", 20, -20, -50}};
        // Each row binds name, hue, sat and val in that order, and Sunrise color gets id 1, which
        // is the COLOR_ID default.
        for (Object[] color : colors) {
            db.execSQL("INSERT INTO COLORS (COLOR_NAME, HUE, SAT, VAL) VALUES (?, ?, ?, ?)", color);
        }
        // Every other column takes its default, and the label comes from resources in the locale
        // active at creation time.
        db.execSQL("INSERT INTO WIDGET_DEFAULT (LABEL) VALUES (?)",
                new Object[]{context.getString(R.string.clock_name)});

        // When the constructor's version is 1, the old and new versions passed here are equal.
        onUpgrade(db, 1, version);
    }
}
