/*
 * Hosts a vertical RecyclerView and fills it with DialItem rows for several settings choices: date
 * formats, locales, number fonts, tap actions and letter-case modes. Each set method builds a new
 * list, marks as checked the item whose key matches the active value passed in, and installs a new
 * RadioListAdapter. filterItems, refreshNumberLabels and getSelectedRadioButton all work on the
 * current adapter, so one set method must run before any of them. When no item matches the active
 * value, nothing is checked.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.CustomItemAnimator;
import unnamed.DateFormatPatterns;
import unnamed.DialItem;
import unnamed.RadioListAdapter;
import unnamed.WidgetKey;

public class CustomRadioButtonList extends LinearLayout {

    public RadioListAdapter adapter;
    /**
     * Saved from the constructor so resource strings can be loaded while building the date items.
     */
    Context context;
    private RecyclerView recyclerView;

    @TargetApi(21)
    public CustomRadioButtonList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @TargetApi(11)
    public CustomRadioButtonList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomRadioButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomRadioButtonList(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        // Inflated with no parent, so the layout params built above are set explicitly on the
        // list.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.radio_list, null);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(lp);

        recyclerView.setItemAnimator(new CustomItemAnimator());
        addView(recyclerView);


    }


    /**
     * One row per WidgetKey, each rendering the current time. A "System" pattern (matched
     * case-insensitively) uses the device's date format and is titled with a localized label plus
     * a sample in parentheses. Any other pattern is formatted with SimpleDateFormat in the locale
     * derived from lang. dbRecord always keeps the pattern, not the rendered text, and an item is
     * checked when its key id equals element.
     */
    public void setDateItems(ArrayList<WidgetKey> dateItems, int element, String lang) {

        ArrayList<DialItem> dials = new ArrayList<>();
        for (int i = 0; i < dateItems.size(); i++) {
            DialItem dialItem = new DialItem();
            dialItem.dialId = dateItems.get(i).getId();

            Calendar calendar = Calendar.getInstance();
            if (dateItems.get(i).getPattern().equalsIgnoreCase("System")) {
                Format formatter = DateFormat.getDateFormat(getContext());

                String dateCustomStr = "";
                if (context != null) {
                    dateCustomStr = context.getResources().getString(R.string.date_format_system);
                }
                String text = formatter.format(calendar.getTime());

                dialItem.title = dateCustomStr + " (" + text + ")";
                dialItem.dbRecord = dateItems.get(i).getPattern();
            } else {
                // SimpleDateFormat throws IllegalArgumentException for an invalid pattern, and the
                // exception is not caught here.
                SimpleDateFormat dateFormat = new SimpleDateFormat(dateItems.get(i).getPattern(),
                        AppUtils.getLocale(lang));


                String dateDateTime = dateFormat.format(calendar.getTime());
                dialItem.title = dateDateTime;
                dialItem.dbRecord = dateItems.get(i).getPattern();
            }

            if (dateItems.get(i).getId() == element) {
                dialItem.checked = true;
            } else {
                dialItem.checked = false;
            }
            dials.add(dialItem);
        }
        adapter = new RadioListAdapter(dials);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Lists every available locale. dialId is the position in getAvailableLocales order, set
     * before sorting, so ids do not follow the sorted display order. packageName holds the locale
     * code, for example "en_US", which is compared case-insensitively with activeElement, while
     * dbRecord holds the display name.
     */
    public void setLocaleItems(String activeElement) {
        Locale[] locales = Locale.getAvailableLocales();

        ArrayList<DialItem> dialItems = new ArrayList<>();
        int count = 0;
        for (Locale locale : locales) {

            DialItem dialItem = new DialItem();
            dialItem.dialId = count;
            dialItem.packageName = locale.toString();
            dialItem.title = locale.getDisplayName();
            dialItem.dbRecord = locale.getDisplayName();
            dialItem.selected = true;


            if (activeElement.equalsIgnoreCase(dialItem.packageName)) {
                dialItem.checked = true;
            } else {
                dialItem.checked = false;
            }

            dialItems.add(dialItem);
            count++;
        }

        // String.compareTo orders by character code, not by locale collation, so capitalized names
        // sort before lowercase ones.
        Collections.sort(dialItems, new Comparator<DialItem>() {
            @Override
            public int compare(DialItem o1, DialItem o2) {
                return compareTitles(o1, o2);
            }

            public int compareTitles(DialItem point1, DialItem point2) {
                return point1.title.compareTo(point2.title);
            }
        });
        adapter = new RadioListAdapter(dialItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The query is trimmed and lowercased, then matched as a substring of each lowercased title.
     * For example, " ENG" matches "English". An empty query matches every item, because
     * contains("") is true. Matches go to setVisibleItems while the adapter's full list stays in
     * place.
     */
    public void filterItems(String text) {
        ArrayList<DialItem> allItems = adapter.getItems();
        text = text.trim();
        text = text.toLowerCase();
        ArrayList<DialItem> visibleItems = new ArrayList<>();

        for (DialItem item : allItems) {
            String title = item.title;
            title = title.toLowerCase();
            if (title.contains(text)) {
                visibleItems.add(item);
            }
        }
        adapter.setVisibleItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * One row per DateFormatPatterns.FONT_FILES entry, with id equal to its index. The title is
     * datetimeString rendered through AppUtils.formatText with that entry, and the entry itself
     * goes into previewUrl and dbRecord. activeElement is compared with that index.
     */
    public void setNumberItems(String datetimeString, int activeElement) {
        ArrayList<DialItem> dialItems = new ArrayList<>();
        for (int i = 0; i < DateFormatPatterns.FONT_FILES.length; i++) {

            DialItem dialItem = new DialItem();
            dialItem.dialId = i;
            dialItem.previewUrl = DateFormatPatterns.FONT_FILES[i];

            String dateTitle = AppUtils.formatText(datetimeString, DateFormatPatterns.FONT_FILES[i]);

            dialItem.title = dateTitle;
            dialItem.dbRecord = DateFormatPatterns.FONT_FILES[i];

            if (i == activeElement) {
                dialItem.checked = true;
            } else {
                dialItem.checked = false;
            }

            dialItems.add(dialItem);
        }
        adapter = new RadioListAdapter(dialItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Updates the titles in place by index, so the adapter must still hold the list from
     * setNumberItems in the same order. A shorter list throws IndexOutOfBoundsException.
     */
    public void refreshNumberLabels(String datetimeString) {
        ArrayList<DialItem> dialItems = adapter.getItems();
        for (int i = 0; i < DateFormatPatterns.FONT_FILES.length; i++) {
            String dateTitle = AppUtils.formatText(datetimeString, DateFormatPatterns.FONT_FILES[i]);
            dialItems.get(i).title = dateTitle;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Display order is ids 2, 4, 0, 1, 3, so the checked state is matched on the id, not on the
     * position. For element 0, the third row ("open settings") is checked.
     */
    public void setPresetItems(int element) {

        ArrayList<DialItem> dialItems = new ArrayList<>();
        DialItem openClockItem = new DialItem();
        openClockItem.dialId = 2;
        openClockItem.title = getResources().getString(R.string.tap_action_open_clock);
        if (2 == element) {
            openClockItem.checked = true;
        } else {
            openClockItem.checked = false;

        }
        dialItems.add(openClockItem);

        DialItem noActionItem = new DialItem();
        noActionItem.dialId = 4;
        noActionItem.title = getResources().getString(R.string.tap_action_none);
        if (4 == element) {
            noActionItem.checked = true;
        } else {
            noActionItem.checked = false;

        }
        dialItems.add(noActionItem);

        DialItem openSettingsItem = new DialItem();
        openSettingsItem.dialId = 0;
        openSettingsItem.title = getResources().getString(R.string.tap_action_open_settings);
        if (element == 0) {
            openSettingsItem.checked = true;
        } else {
            openSettingsItem.checked = false;

        }
        dialItems.add(openSettingsItem);

        DialItem openWallpaperItem = new DialItem();
        openWallpaperItem.dialId = 1;
        openWallpaperItem.title = getResources().getString(R.string.tap_action_open_wallpaper);
        if (1 == element) {
            openWallpaperItem.checked = true;
        } else {
            openWallpaperItem.checked = false;

        }
        dialItems.add(openWallpaperItem);


        DialItem showAlarmsItem = new DialItem();
        showAlarmsItem.dialId = 3;
        showAlarmsItem.title = getResources().getString(R.string.tap_action_show_alarms);
        if (3 == element) {
            showAlarmsItem.checked = true;
        } else {
            showAlarmsItem.checked = false;

        }
        dialItems.add(showAlarmsItem);

        adapter = new RadioListAdapter(dialItems);
        recyclerView.setAdapter(adapter);
    }




    /**
     * Display order is ids 0, 2, 1, 3. version copies each id.
     */
    public void setModeItems(int element) {

        ArrayList<DialItem> dialItems = new ArrayList<>();
        DialItem noneItem = new DialItem();
        noneItem.dialId = 0;
        noneItem.title = getResources().getString(R.string.tap_action_none);
        noneItem.version = 0;
        if (element == 0) {
            noneItem.checked = true;
        } else {
            noneItem.checked = false;

        }
        dialItems.add(noneItem);

        DialItem upperCaseItem = new DialItem();
        upperCaseItem.dialId = 2;
        upperCaseItem.title = getResources().getString(R.string.lstr_case_upper);
        upperCaseItem.version = 2;
        if (2 == element) {
            upperCaseItem.checked = true;
        } else {
            upperCaseItem.checked = false;

        }
        dialItems.add(upperCaseItem);

        DialItem lowerCaseItem = new DialItem();
        lowerCaseItem.dialId = 1;
        lowerCaseItem.title = getResources().getString(R.string.lstr_case_lower);
        lowerCaseItem.version = 1;
        if (1 == element) {
            lowerCaseItem.checked = true;
        } else {
            lowerCaseItem.checked = false;

        }
        dialItems.add(lowerCaseItem);


        DialItem initialCapsItem = new DialItem();
        initialCapsItem.dialId = 3;
        initialCapsItem.title = getResources().getString(R.string.lstr_case_first);
        initialCapsItem.version = 3;
        if (3 == element) {
            initialCapsItem.checked = true;
        } else {
            initialCapsItem.checked = false;

        }
        dialItems.add(initialCapsItem);

        adapter = new RadioListAdapter(dialItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The result comes entirely from the current adapter's selected item.
     */
    public DialItem getSelectedRadioButton() {
        return adapter.getSelectedItem();
    }
}
