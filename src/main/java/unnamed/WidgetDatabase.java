/*
 * Stores widget display settings in SQLite: one WIDGET row per app widget id, per-widget rows in
 * CUSTOM_COLORS and CUSTOM_COLORIZE_COLORS, a shared template in WIDGET_DEFAULT, and lookup tables
 * DATE_FORMAT, REFRESH and COLORS that settings rows reference by id. saveWidget calls
 * widgetExists and then sends an AppSettings either to insertWidget, which writes all three
 * per-widget rows, or to updateWidget, which rewrites them in place. queryWidgetDetails joins a
 * widget back to its lookups and both custom color rows, so a widget missing either custom color
 * row drops out of its results. onUpgrade brings an older schema forward one step per version, and
 * each step adds or rewrites the columns, rows or tables that the queries and writes here rely on.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Query methods hand back open cursors and leave closing them to the caller; only widgetExists and
 * createCustomColorRows close the cursors they open.
 */
public class WidgetDatabase extends DatabaseHelper {

    public WidgetDatabase(Context context) {
        // Version 18 is one above the last onUpgrade case (17), so a new schema step needs this
        // number raised and a matching case appended at the end of the switch.
        super(context, "widgetDB.db", null, 18);
    }

    /**
     * Returns every DATE_FORMAT row with only _ID and FORMAT; those _ID values are what FORMAT_ID
     * holds in WIDGET and WIDGET_DEFAULT, since both detail queries join on them.
     */
    public Cursor queryDateFormats() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("DATE_FORMAT", new String[]{"_ID", "FORMAT"}, null, null, null, null, null);
    }

    public Cursor queryRefreshRates() {
        SQLiteDatabase db = this.getReadableDatabase();
        // select * yields REFRESH columns in table order; the detail queries reach the same rows
        // through R._ID matched to each settings row's REFRESH_RATE_ID.
        return db.rawQuery("select * from REFRESH", null);
    }

    public Cursor queryColors() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The result includes the custom_color and custom_colorize_color rows added by
        // addCustomColorColumns, which updateDefaultWidget overwrites, alongside the other named
        // colors.
        return db.rawQuery("select * from COLORS", null);
    }

    /**
     * With Id null the APP_WD_ID filter is left out and every fully joined widget comes back; with
     * Id 7 the text " AND W.APP_WD_ID = 7" is appended before the custom color join conditions.
     */
    public Cursor queryWidgetDetails(Integer Id) {
        //open the DB to read
        SQLiteDatabase db = this.getReadableDatabase();

        // Inner joins across six tables: a widget appears only if its FORMAT_ID, REFRESH_RATE_ID
        // and COLOR_ID match lookup rows and it has a row in both custom color tables. Names such
        // as _id, hue, sat and val occur more than once in the select list, so callers must read
        // columns by position; inserting or reordering a column shifts every index after it.
        Cursor result = db.rawQuery("SELECT W._id, w.APP_WD_ID, w.type, w.TAP_ACTION, w.SAVE_DEFAULT, w.BG_ALPHA, w.CLOCK, w.location, w.LABEL, w.LABEL_COLOR, w.LABEL_FONT," +
                        "w.LABEL_FONT_SIZE_ADJ,w.LABEL_ALPHA,w.LABEL_CAPS,w.SECOND_HAND,w.DATE, d._id, d.FORMAT, w.DATE_LANG_ID, w.DATE_LANG, w.DATE_COLOR, w.DATE_FONT, w.DATE_FONT_SIZE_ADJ, w.DATE_ALPHA, " +
                        "w.DATE_CAPS, w.BG, w.ALPHA, w.BKP_COLOR, w.AUTO_COLOR, w.DEFAULT_COLOR, w.CUSTOM_COLOR, w.CUSTOM_COLORIZE_COLOR," +
                        "c._id, c.COLOR_NAME,c.hue, c.sat, c.val, cc.hue, cc.sat, cc.val, ccc.hue, ccc.sat, ccc.val, w.CHOSEN_DIAL,w.WEATHER, r._id, r.REFRESH_RATE " +
                        "FROM colors c, custom_colors cc, custom_colorize_colors ccc, WIDGET W, DATE_FORMAT D, REFRESH R " +
                        "WHERE W.FORMAT_ID = D._ID " +
                        "AND W.REFRESH_RATE_ID = R._ID and c._id = w.COLOR_ID" +
                        (Id != null ? " AND W.APP_WD_ID = " +  Id : "") + " AND W.APP_WD_ID = cc.APP_WD_ID AND W.APP_WD_ID = ccc.APP_WD_ID", new String[]{}
        );

        return result;
    }

    /**
     * Reads the WIDGET_DEFAULT template joined to its format, refresh rate and color; it selects
     * no _id, APP_WD_ID or type, so positions differ from queryWidgetDetails, where TAP_ACTION is
     * column 3 but here column 0.
     */
    public Cursor queryDefaultWidget() {
        //open the DB to read
        SQLiteDatabase db = this.getReadableDatabase();
        // The template's custom colors are not joined here; they live in the COLORS rows named
        // custom_color and custom_colorize_color that updateDefaultWidget writes.
        Cursor result = db.rawQuery("select w.TAP_ACTION, w.SAVE_DEFAULT, w.BG_ALPHA, w.CLOCK, w.location, w.LABEL, w.LABEL_COLOR, w.LABEL_FONT," +
                "w.LABEL_FONT_SIZE_ADJ,w.LABEL_ALPHA,w.LABEL_CAPS,w.SECOND_HAND, " +
                "w.DATE, d._id,  d.FORMAT, w.DATE_LANG_ID, w.DATE_LANG, w.DATE_COLOR, " +
                "w.DATE_FONT, w.DATE_FONT_SIZE_ADJ, w.DATE_ALPHA, w.DATE_CAPS, " +
                "w.BG, w.ALPHA, w.BKP_COLOR, w.AUTO_COLOR, w.DEFAULT_COLOR, w.CUSTOM_COLOR, " +
                "w.CUSTOM_COLORIZE_COLOR," +
                "c._id, c.COLOR_NAME, c.hue, c.sat, c.val, w.CHOSEN_DIAL,w.WEATHER, r._id, r.REFRESH_RATE " +
                "FROM colors c, WIDGET_DEFAULT W, DATE_FORMAT D, REFRESH R " +
                "WHERE W.FORMAT_ID = D._ID " +
                "AND W.REFRESH_RATE_ID = R._ID and c._id = w.COLOR_ID", null);
        return result;
    }

    /**
     * Returns true when no WIDGET row existed for the id and the insert path ran, false for the
     * update path; the value comes from the existence check alone, so a constraint error caught
     * below does not change it.
     */
    public boolean saveWidget(AppSettings config) {
        boolean newWidget;
        SQLiteDatabase db = this.getReadableDatabase();
        if(!widgetExists(config.getWidgetId())) {
            newWidget = true;
            // TYPE is written only by insertWidget, from getGridSize, so a new widget with no grid
            // size is stored as 4x4 and updateWidget never changes it afterwards.
            if ( config.getGridSize() == null ) {
                config.setGridSize("4x4");
            }
            try {
                // A SQLiteConstraintException from any of insertWidget's three statements stops
                // the ones after it and is only printed here.
                insertWidget(db, config);
            }
            catch ( SQLiteConstraintException e ) {
                e.printStackTrace();
            }
        }
        else {
            newWidget = false;
            try {
                // updateWidget matches on APP_WD_ID, so for a widget lacking custom color rows the
                // WIDGET row is updated while the two color updates change nothing.
                updateWidget(db, config);
            }
            catch ( SQLiteConstraintException e ) {
                e.printStackTrace();
            }
        }
        return newWidget;
    }

    /**
     * The update has no WHERE clause, so every WIDGET_DEFAULT row receives the same values;
     * SAVE_DEFAULT and TAP_ACTION are not among the columns set.
     */
    public void updateDefaultWidget(AppSettings config) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Placeholders and array entries pair by position, 30 of each: CLOCK takes
        // getLabelDisplay, BG takes getBackplateDisplay, ALPHA takes getBackplateAlpha and
        // BG_ALPHA takes getDialAlpha. FORMAT_ID, COLOR_ID and REFRESH_RATE_ID store getId() of
        // the date format key, clock color and refresh rate, matching the joins in
        // queryDefaultWidget.
        db.execSQL("update WIDGET_DEFAULT set " +
                "BG_ALPHA = ?, CLOCK = ?, LOCATION = ?, LABEL = ?, " +
                "LABEL_COLOR = ?, LABEL_FONT = ?, LABEL_FONT_SIZE_ADJ = ?, LABEL_ALPHA = ?, LABEL_CAPS = ?, " +
                "SECOND_HAND = ?, DATE = ?, FORMAT_ID = ?, DATE_LANG_ID = ?, DATE_LANG = ?, DATE_COLOR = ?, " +
                "DATE_FONT = ?, DATE_FONT_SIZE_ADJ = ?, DATE_ALPHA = ?, DATE_CAPS = ?, " +
                "BG = ?, ALPHA = ?, BKP_COLOR = ?, AUTO_COLOR = ?, DEFAULT_COLOR = ?, CUSTOM_COLOR = ?, CUSTOM_COLORIZE_COLOR = ?," +
                "COLOR_ID = ?, CHOSEN_DIAL = ?,WEATHER = ?, REFRESH_RATE_ID = ?",
                new String[]{
                        String.valueOf(config.getDialAlpha()), config.getLabelDisplay(), config.getLocation(), config.getLabel(),String.valueOf(config.getNameColor()),
                        config.getNameFont(), String.valueOf(config.getNameSizeAdjust()), String.valueOf(config.getNameOpacity()), config.getNameCase(),config.getSecondHand(),
                        config.getDateDisplay(), String.valueOf(config.getDateFormatKey().getId()), config.getDateLanguage(), config.getDateLanguageName(), String.valueOf(config.getDateColor()),
                        config.getDateFont(), String.valueOf(config.getDateSizeAdjust()), String.valueOf(config.getDateOpacity()), config.getDateCase(), config.getBackplateDisplay(),
                        String.valueOf(config.getBackplateAlpha()), String.valueOf(config.getBackplateColor()), config.getAutoColorMode(), config.getDefaultColorMode(), config.getCustomColorMode(),
                        config.getColorizeMode(), String.valueOf(config.getClockColor().getId()),
                        String.valueOf(config.getDial()), config.getWeather(), String.valueOf(config.getRefreshRate().getId())
                });

        // The template's custom colors are shared COLORS rows found by name; an underscore in a
        // LIKE pattern matches any single character and the match covers the whole string, so
        // 'custom_color' does not hit the longer custom_colorize_color.
        db.execSQL("update COLORS set HUE = ?, SAT = ?, VAL = ?  where COLOR_NAME like ?", new String[]{String.valueOf(config.getCustomColor().getHue()),
                String.valueOf(config.getCustomColor().getSaturation()), String.valueOf(config.getCustomColor().getValue()), "custom_color"});

        // Same for the colorize color, with hue, saturation and value taken from getColorizeColor.
        db.execSQL("update COLORS set HUE = ?, SAT = ?, VAL = ?  where COLOR_NAME like ?", new String[]{String.valueOf(config.getColorizeColor().getHue()),
                String.valueOf(config.getColorizeColor().getSaturation()), String.valueOf(config.getColorizeColor().getValue()), "custom_colorize_color"});
    }

    /**
     * Counts WIDGET rows for the id and returns true only when the count is exactly 1; a count of
     * 0 gives false, which sends saveWidget down the insert path.
     */
    private boolean widgetExists(int appId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor count = db.rawQuery("select count(*) from WIDGET where APP_WD_ID = ?", new String[]{String.valueOf(appId)});
        // count(*) without GROUP BY always returns one row, so moveToFirst succeeds even when no
        // widget matches.
        count.moveToFirst();
        if(count.getInt(0) == 1) {
            count.close();
            return true;
        }
        count.close();
        return false;

    }

    /**
     * Removes only the WIDGET row; the two custom color tables declare ON DELETE CASCADE on
     * WIDGET(APP_WD_ID), which SQLite applies only while foreign key enforcement is on.
     */
    public void deleteWidget(int appId) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from WIDGET where APP_WD_ID = ?", new String[]{String.valueOf(appId)});
    }

    /**
     * Sets TAP_ACTION to 0 on every WIDGET row and leaves WIDGET_DEFAULT as it is; any exception
     * from execSQL becomes a false return.
     */
    public boolean resetTapActions() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.execSQL("update WIDGET set TAP_ACTION = ?", new String[]{String.valueOf(0)});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /* Upgrades
    *   Takes a start version being updated from and sequentially performs the SQL code needed to bring the database
    *   up to the latest version
    *
    * */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case ends in break, so execution falls through: oldVersion 15 runs
        // createCustomColorRows, addLongDateFormats and addChosenDialColumn in that order. Each
        // step assumes the earlier ones have run, so steps must stay in version order and new ones
        // go after case 17.
        switch (oldVersion) {
            case 1:
                addColorColumns(db);

            case 2:
                addSaveDefaultColumn(db);

            case 3:
                addSecondHandColumn(db);

            case 4:
                addTapActionColumn(db);

            case 5:
                renameColorNames(db);

            case 6:
                addFontColumnsAndFormats(db);

            case 7:
                addCapsColumns(db);

            case 8:
                addDotDateFormats(db);

            case 9:
                addAlphaColumns(db);

            case 10:
                addDateLanguageColumns(db);

            case 11:
                addMoreDateFormats(db);

            case 12:
                addFontSizeAdjColumns(db);

            case 13:
                addCustomColorColumns(db);

            case 14:
                // The tables created in step 14 must exist before step 15 fills them; fall-through
                // makes both run for any start at 14 or below.
                createCustomColorTables(db);

            case 15:
                createCustomColorRows(db);

            case 16:
                addLongDateFormats(db);

            case 17:
                addChosenDialColumn(db);

        }
    }

    /**
     * Adds backplate, label and date color columns to both WIDGET and WIDGET_DEFAULT; rows already
     * present take the column default.
     */
    private void addColorColumns(SQLiteDatabase db) {
        //add columns to db
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN BKP_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN BKP_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN LABEL_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN LABEL_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_COLOR INTEGER DEFAULT 4294967295");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_COLOR INTEGER DEFAULT 4294967295");


    }
    /**
     * The flag defaults to 'OFF' for existing rows; CHAR(3) fits the ON/OFF strings the migrations
     * use.
     */
    private void addSaveDefaultColumn(SQLiteDatabase db) {
        //add columns to db
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN SAVE_DEFAULT CHAR(3) DEFAULT \'OFF\'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN SAVE_DEFAULT CHAR(3) DEFAULT \'OFF\'");
    }

    /**
     * Existing rows get 'OFF' in both tables.
     */
    private void addSecondHandColumn(SQLiteDatabase db) {
        //add columns to db
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN SECOND_HAND CHAR(3) DEFAULT 'OFF'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN SECOND_HAND CHAR(3) DEFAULT 'OFF'");
    }

    /**
     * Existing rows in both tables get 0.
     */
    private void addTapActionColumn(SQLiteDatabase db) {
        //add columns to db
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN TAP_ACTION INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN TAP_ACTION INT DEFAULT 0");
    }

    /**
     * Rewrites the spaced, capitalised color names to underscore keys; rows with any other name
     * are left alone, and a second run matches nothing.
     */
    private void renameColorNames(SQLiteDatabase db) {
        db.execSQL("UPDATE COLORS set COLOR_NAME=\"sunrise_color\" where COLOR_NAME = \"Sunrise color\"");
        db.execSQL("UPDATE COLORS set COLOR_NAME=\"daylight_color\" where COLOR_NAME = \"Daylight color\"");
        db.execSQL("UPDATE COLORS set COLOR_NAME=\"sunset_color\" where COLOR_NAME = \"Sunset color\"");
        db.execSQL("UPDATE COLORS set COLOR_NAME=\"night_color\" where COLOR_NAME = \"Night color\"");
    }

    /**
     * Adds font columns and two formats, then rewrites stored day patterns from dd to d, e.g.
     * 'dd/MM/yyyy' becomes 'd/MM/yyyy'. Rows are updated in place, so their _ID values and the
     * FORMAT_ID references to them stay unchanged.
     */
    private void addFontColumnsAndFormats(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN LABEL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN LABEL_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_FONT TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_FONT TEXT DEFAULT ''");
        db.execSQL("insert into date_format (FORMAT) values(\'EEE, MMM d\')");
        db.execSQL("insert into date_format (FORMAT) values(\'EEEE\')");
        // These patterns contain no % or _, so each LIKE is a whole-string match that ignores
        // ASCII letter case.
        db.execSQL("update date_format set FORMAT=\'EEEE, MMMM d\' where FORMAT like \'EEEE, MMMM dd\'");
        db.execSQL("update date_format set FORMAT=\'MMM, d EEE\' where FORMAT like \'MMM, dd EEE\'");
        db.execSQL("update date_format set FORMAT=\'EEE, d MMM\' where FORMAT like \'EEE, dd MMM\'");
        db.execSQL("update date_format set FORMAT=\'EEEE, d MMM\' where FORMAT like \'EEEE, dd MMM\'");
        db.execSQL("update date_format set FORMAT=\'EEEE, d MMM yyyy\' where FORMAT like \'EEEE, dd MMM yyyy\'");
        db.execSQL("update date_format set FORMAT=\'EEEE, MMM d\' where FORMAT like \'EEEE, MMM dd\'");
        db.execSQL("update date_format set FORMAT=\'EEE d MMM\' where FORMAT like \'EEE dd MMM\'");
        db.execSQL("update date_format set FORMAT=\'MMMM, d yyyy\' where FORMAT like \'MMMM, dd yyyy\'");
        db.execSQL("update date_format set FORMAT=\'d MMMM yyyy\' where FORMAT like \'dd MMMM yyyy\'");
        db.execSQL("update date_format set FORMAT=\'d/MM/yyyy\' where FORMAT like \'dd/MM/yyyy\'");
        db.execSQL("update date_format set FORMAT=\'d-MM-yyyy\' where FORMAT like \'dd-MM-yyyy\'");
        db.execSQL("update date_format set FORMAT=\'d MMM yyyy\' where FORMAT like \'dd MMM yyyy\'");
        db.execSQL("update date_format set FORMAT=\'yyyy-MM-d\' where FORMAT like \'yyyy-MM-dd\'");
        db.execSQL("update date_format set FORMAT=\'yyyy/MM/d EEE\' where FORMAT like \'yyyy/MM/dd EEE\'");
        db.execSQL("update date_format set FORMAT=\'yyyy MMM d\' where FORMAT like \'yyyy MMM dd\'");
        db.execSQL("update date_format set FORMAT=\'MMM d yyyy\' where FORMAT like \'MMM dd yyyy\'");
    }

    /**
     * Label and date case settings start as 'NONE' in both tables.
     */
    private void addCapsColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN LABEL_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN LABEL_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_CAPS TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_CAPS TEXT DEFAULT 'NONE'");
    }

    /**
     * Only adds choices; existing widgets keep their FORMAT_ID.
     */
    private void addDotDateFormats(SQLiteDatabase db) {
        db.execSQL("insert into date_format (FORMAT) values(\'d.MM.yyyy\')");
        db.execSQL("insert into date_format (FORMAT) values(\'MM.d.yyyy\')");
    }

    /**
     * Label and date opacity start at 100 for rows already present in both tables.
     */
    private void addAlphaColumns(SQLiteDatabase db) {
        //label and date alpha columns
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN LABEL_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN LABEL_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_ALPHA INT DEFAULT 100");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_ALPHA INT DEFAULT 100");
    }

    /**
     * Both language columns are created with 'NONE' in WIDGET and WIDGET_DEFAULT.
     */
    private void addDateLanguageColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_LANG_ID TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_LANG_ID TEXT DEFAULT 'NONE'");

        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_LANG TEXT DEFAULT 'NONE'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_LANG TEXT DEFAULT 'NONE'");

        // The updates below overwrite that 'NONE' in every existing row with the DateLanguage
        // default code and name.
        db.execSQL("update WIDGET_DEFAULT set DATE_LANG_ID = ?, DATE_LANG = ?",
                new String[]{
                        DateLanguage.getDefaultCode(), DateLanguage.getDefaultName()
                });
        db.execSQL("update WIDGET set DATE_LANG_ID = ?, DATE_LANG = ?",
                new String[]{
                        DateLanguage.getDefaultCode(), DateLanguage.getDefaultName()
                });

    }

    /**
     * Appends two more format rows without touching existing ones.
     */
    private void addMoreDateFormats(SQLiteDatabase db) {
        db.execSQL("insert into date_format (FORMAT) values(\'EEEE, d MMMM\')");
        db.execSQL("insert into date_format (FORMAT) values(\'d MMMM\')");
    }

    /**
     * Label and date size adjustments start at 0 in both tables.
     */
    private void addFontSizeAdjColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN LABEL_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN LABEL_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DATE_FONT_SIZE_ADJ INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DATE_FONT_SIZE_ADJ INT DEFAULT 0");
    }

    /**
     * Creates the shared COLORS rows custom_color (0,0,0) and custom_colorize_color (255,255,255)
     * that updateDefaultWidget later overwrites by name, then adds the three color mode flags.
     */
    private void addCustomColorColumns(SQLiteDatabase db) {
        // add custom colors to COLORS
        db.execSQL("insert into COLORS (COLOR_NAME, HUE, SAT, VAL) values(\'custom_color\', 0, 0, 0)");
        db.execSQL("insert into COLORS (COLOR_NAME, HUE, SAT, VAL) values(\'custom_colorize_color\', 255, 255, 255)");

        //add new columns
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN DEFAULT_COLOR CHAR(3) DEFAULT \'ON\'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN DEFAULT_COLOR CHAR(3) DEFAULT \'ON\'");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN CUSTOM_COLOR CHAR(3) DEFAULT \'OFF\'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN CUSTOM_COLOR CHAR(3) DEFAULT \'OFF\'");
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN CUSTOM_COLORIZE_COLOR CHAR(3) DEFAULT \'OFF\'");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN CUSTOM_COLORIZE_COLOR CHAR(3) DEFAULT \'OFF\'");

        //update colors to new format
        db.execSQL("update WIDGET set DEFAULT_COLOR = \'OFF\' where AUTO_COLOR like \'ON\'");
        // DEFAULT_COLOR starts 'ON' in every row; this and the update above switch it to 'OFF'
        // wherever AUTO_COLOR is 'ON', so no migrated row has both flags on.
        db.execSQL("update WIDGET_DEFAULT  set DEFAULT_COLOR = \'OFF\' where AUTO_COLOR like \'ON\'");
    }

    /**
     * One row per widget per table: APP_WD_ID is UNIQUE and NOT NULL and refers to
     * WIDGET(APP_WD_ID). queryWidgetDetails inner-joins both tables, so a widget lacking rows here
     * drops out of its results until createCustomColorRows or insertWidget supplies them.
     */
    private void createCustomColorTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CUSTOM_COLORS" +
                " (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " APP_WD_ID INT UNIQUE NOT NULL," +
                " HUE INT NOT NULL DEFAULT 0," +
                " SAT INT NOT NULL DEFAULT 0," +
                " VAL INT NOT NULL DEFAULT 0," +
                " FOREIGN KEY (APP_WD_ID) references WIDGET(APP_WD_ID) ON DELETE CASCADE)");

        db.execSQL("CREATE TABLE CUSTOM_COLORIZE_COLORS" +
                " (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " APP_WD_ID INT UNIQUE NOT NULL," +
                " HUE INT NOT NULL DEFAULT 0," +
                " SAT INT NOT NULL DEFAULT 0," +
                " VAL INT NOT NULL DEFAULT 0," +
                " FOREIGN KEY (APP_WD_ID) references WIDGET(APP_WD_ID) ON DELETE CASCADE)");
    }

    /**
     * Collects every widget id and closes the cursor, then inserts one row per table for each id,
     * with custom color 0,0,0 and colorize color 255,255,255, the same values as the COLORS rows
     * from step 13.
     */
    private void createCustomColorRows(SQLiteDatabase db) {
        //build list of existing widgets
        ArrayList<Integer> allWidgets = new ArrayList<>();
        Cursor results = db.rawQuery("select APP_WD_ID from WIDGET",null);
        if (results.moveToFirst()) {
            do {
                allWidgets.add(results.getInt(0));
            } while(results.moveToNext());
        }
        results.close();

        for(Integer row : allWidgets) {
            //add custom_color
            try {
                // An insert that fails, for example on the UNIQUE APP_WD_ID when a row already
                // exists, is ignored and the loop moves on to the next widget.
                db.execSQL("INSERT INTO CUSTOM_COLORS (APP_WD_ID, HUE, SAT, VAL) " +
                        "VALUES (?, 0, 0, 0)", new String[]{String.valueOf(row)});
            } catch (Exception e) {

            }
            //add custom_colorize_color
            try {
                db.execSQL("INSERT INTO CUSTOM_COLORIZE_COLORS (APP_WD_ID, HUE, SAT, VAL) " +
                        "VALUES (?, 255, 255, 255)", new String[]{String.valueOf(row)});
            } catch (Exception e) {

            }
        }
    }

    /**
     * Appends three longer format rows; existing rows are untouched.
     */
    private void addLongDateFormats(SQLiteDatabase db) {
        db.execSQL("insert into date_format (FORMAT) values(\'EEEE, d MMMM yyyy\')");
        db.execSQL("insert into date_format (FORMAT) values(\'EEEE, MMMM d yyyy\')");
        db.execSQL("insert into date_format (FORMAT) values(\'d MMMM, EEEE\')");
    }

    /**
     * The dial choice starts at 0 for existing rows in both tables.
     */
    private void addChosenDialColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WIDGET ADD COLUMN CHOSEN_DIAL INT DEFAULT 0");
        db.execSQL("ALTER TABLE WIDGET_DEFAULT ADD COLUMN CHOSEN_DIAL INT DEFAULT 0");
    }

    /**
     * Resets only WIDGET_DEFAULT's date language to the DateLanguage defaults; rows in WIDGET keep
     * their stored language.
     */
    public void resetDefaultDateLanguage() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("update WIDGET_DEFAULT set DATE_LANG_ID = ?, DATE_LANG = ?",
                new String[]{
                        DateLanguage.getDefaultCode(), DateLanguage.getDefaultName()
                });
    }

    /**
     * Writes the WIDGET row first and then its two custom color rows under the same APP_WD_ID;
     * unlike updateWidget it also sets TYPE from getGridSize, and the 34 array entries must follow
     * the column list's order.
     */
    private void insertWidget(SQLiteDatabase db, AppSettings config) {
        db.execSQL("insert into WIDGET (APP_WD_ID, TYPE, SAVE_DEFAULT, BG_ALPHA, CLOCK, LOCATION, LABEL, LABEL_COLOR, " +
                        "LABEL_FONT, LABEL_FONT_SIZE_ADJ, LABEL_ALPHA, LABEL_CAPS, SECOND_HAND, DATE, FORMAT_ID, DATE_LANG_ID, " +
                        "DATE_LANG, DATE_COLOR, DATE_FONT, DATE_FONT_SIZE_ADJ, DATE_ALPHA, DATE_CAPS, " +
                        "BG, ALPHA, BKP_COLOR, AUTO_COLOR,  DEFAULT_COLOR, CUSTOM_COLOR, CUSTOM_COLORIZE_COLOR," +
                        "COLOR_ID, TAP_ACTION, CHOSEN_DIAL, WEATHER, REFRESH_RATE_ID) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{
                        String.valueOf(config.getWidgetId()), config.getGridSize(),
                        config.getSaveAsDefaults(), String.valueOf(config.getDialAlpha()),
                        config.getLabelDisplay(), config.getLocation(),
                        config.getLabel(), String.valueOf(config.getNameColor()),
                        config.getNameFont(), String.valueOf(config.getNameSizeAdjust()),
                        String.valueOf(config.getNameOpacity()), config.getNameCase(), config.getSecondHand(),
                        config.getDateDisplay(), String.valueOf(config.getDateFormatKey().getId()),
                        config.getDateLanguage(), config.getDateLanguageName(),
                        String.valueOf(config.getDateColor()), config.getDateFont(),
                        String.valueOf(config.getDateSizeAdjust()), String.valueOf(config.getDateOpacity()),
                        config.getDateCase(), config.getBackplateDisplay(), String.valueOf(config.getBackplateAlpha()),
                        String.valueOf(config.getBackplateColor()), config.getAutoColorMode(), config.getDefaultColorMode(),
                        config.getCustomColorMode(), config.getColorizeMode(), String.valueOf(config.getClockColor().getId()),
                        String.valueOf(config.getTapAction()), String.valueOf(config.getDial()), config.getWeather(),
                        String.valueOf(config.getRefreshRate().getId())
                });

        // An existing CUSTOM_COLORS row for this id makes this insert fail on the UNIQUE
        // constraint, raising the exception saveWidget catches.
        db.execSQL("insert into CUSTOM_COLORS (APP_WD_ID, HUE, SAT, VAL) values(?, ?, ?, ?)",
                new String[]{
                        String.valueOf(config.getWidgetId()), String.valueOf(config.getCustomColor().getHue()),
                        String.valueOf(config.getCustomColor().getSaturation()), String.valueOf(config.getCustomColor().getValue())
                });

        db.execSQL("insert into CUSTOM_COLORIZE_COLORS (APP_WD_ID, HUE, SAT, VAL) values(?, ?, ?, ?)",
                new String[]{
                        String.valueOf(config.getWidgetId()), String.valueOf(config.getColorizeColor().getHue()),
                        String.valueOf(config.getColorizeColor().getSaturation()), String.valueOf(config.getColorizeColor().getValue())
                });
    }
    /**
     * Rewrites every listed WIDGET column except APP_WD_ID and TYPE for the matching id, then both
     * custom color rows; the id is the last of the 33 array entries because it fills the WHERE
     * placeholder.
     */
    private void updateWidget(SQLiteDatabase db, AppSettings config) {
        db.execSQL("update WIDGET set SAVE_DEFAULT = ?, " +
                        "BG_ALPHA = ?, CLOCK = ?, LOCATION = ?, LABEL = ?, " +
                        "LABEL_COLOR = ?, LABEL_FONT = ?, LABEL_FONT_SIZE_ADJ = ?, LABEL_ALPHA = ?, LABEL_CAPS = ?, " +
                        "SECOND_HAND = ?, DATE = ?, FORMAT_ID = ?, DATE_LANG_ID = ?, DATE_LANG = ?, " +
                        "DATE_COLOR = ?, DATE_FONT = ?, DATE_FONT_SIZE_ADJ = ?, DATE_ALPHA = ?, DATE_CAPS = ?," +
                        "BG = ?, ALPHA = ?, BKP_COLOR = ?, AUTO_COLOR = ?,  DEFAULT_COLOR = ?, " +
                        "CUSTOM_COLOR = ?, CUSTOM_COLORIZE_COLOR = ?,COLOR_ID = ?, TAP_ACTION = ?, " +
                        "CHOSEN_DIAL = ?, WEATHER = ?, REFRESH_RATE_ID = ? where APP_WD_ID = ?",
                new String[]{
                        config.getSaveAsDefaults(), String.valueOf(config.getDialAlpha()),
                        config.getLabelDisplay(), config.getLocation(),
                        config.getLabel(), String.valueOf(config.getNameColor()),
                        config.getNameFont(), String.valueOf(config.getNameSizeAdjust()),
                        String.valueOf(config.getNameOpacity()), config.getNameCase(), config.getSecondHand(),
                        config.getDateDisplay(), String.valueOf(config.getDateFormatKey().getId()),
                        config.getDateLanguage(), config.getDateLanguageName(),
                        String.valueOf(config.getDateColor()), config.getDateFont(),
                        String.valueOf(config.getDateSizeAdjust()), String.valueOf(config.getDateOpacity()),
                        config.getDateCase(), config.getBackplateDisplay(), String.valueOf(config.getBackplateAlpha()),
                        String.valueOf(config.getBackplateColor()), config.getAutoColorMode(), config.getDefaultColorMode(),
                        config.getCustomColorMode(), config.getColorizeMode(), String.valueOf(config.getClockColor().getId()),
                        String.valueOf(config.getTapAction()), String.valueOf(config.getDial()), config.getWeather(),
                        String.valueOf(config.getRefreshRate().getId()),
                        String.valueOf(config.getWidgetId())
                });
        // With no CUSTOM_COLORS row for the id this update changes nothing and raises no error;
        // such rows are only created by insertWidget or createCustomColorRows.
        db.execSQL("update CUSTOM_COLORS set HUE = ?, SAT = ?, VAL = ?  where APP_WD_ID = ?",
                new String[]{
                        String.valueOf(config.getCustomColor().getHue()), String.valueOf(config.getCustomColor().getSaturation()),
                        String.valueOf(config.getCustomColor().getValue()), String.valueOf(config.getWidgetId())
                });
        db.execSQL("update CUSTOM_COLORIZE_COLORS set HUE = ?, SAT = ?, VAL = ?  where APP_WD_ID = ?",
                new String[]{
                        String.valueOf(config.getColorizeColor().getHue()), String.valueOf(config.getColorizeColor().getSaturation()),
                        String.valueOf(config.getColorizeColor().getValue()), String.valueOf(config.getWidgetId())
                });
    }
}
