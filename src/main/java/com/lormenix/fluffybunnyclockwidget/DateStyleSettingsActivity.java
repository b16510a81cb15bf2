/*
 * Letter-case screen for dates. The list opens on getDateCaseIndex. On each selection, the checked
 * button's version goes through WidgetUtils.caseName, and that name is stored through setDateCase
 * together with the current font and a sample date from formatDate, then logged. The formatDate
 * here has the same code as the one in DateFontSettingsActivity.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.DateFormatPatterns;
import unnamed.AppUtils;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;
import unnamed.WidgetUtils;

public class DateStyleSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	    
    	ImageView iv = findViewById(R.id.moon);
	    iv.setColorFilter(getResources().getColor(R.color.moon_color), android.graphics.PorterDuff.Mode.SRC_IN );
	    
	    findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});	 
	    
	    setTranslucentStatus();
	    
	    // requiresSettings always returns true here, so a null getSettings() closes the screen before
	    // the list is built.
	    if (requiresSettings() && (getSettings() == null)) {
            finish();
            return;
        }
	    
	    final TextView tv = findViewById(R.id.labelText);	    
	    tv.setText(getResources().getString(R.string.choose_date_case));  
	    
	    final CustomRadioButtonList list = findViewById(R.id.radio_list);
		list.setModeItems(this.getDateCaseIndex());		
		list.adapter.setListener(new RadioListAdapter.SelectionListener() {						
			@Override
			public void onSelectionChanged() {
				// Java evaluates all three arguments before setDateCase runs, so formatDate
				// applies getDateCase() while it still holds the previous case. Switching from one
				// case to another therefore passes a sample written in the old case.
				setDateCase(getDateFont(), formatDate(getDateFormatKey().getPattern()), WidgetUtils.caseName(list.getSelectedRadioButton().version));
				// caseName runs again on the same checked button, so the logged label equals the
				// name just passed to setDateCase.
				logSettingEvent("SelectDateStyle", WidgetUtils.caseName(list.getSelectedRadioButton().version));
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()) {
    	case android.R.id.home:
    		onBackPressed();
    		finish();
    	    return true;
    	}    	
    	return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {			
		return false;
	}	
			
    @Override
    protected void onResume() 
    {
        super.onResume();
        ScreenTracker.trackScreen(getClass());
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
    }
	
    @Override
	protected int getLayoutId()
	{
		return R.layout.activity_date_style_settings;
	}
	
	@Override
    protected String getTrackingName(){
        return "DateStyleAct";
    }
	
	protected boolean requiresSettings(){
        return true;
    }
	
	/**
	 * Requires two String arguments; with any other count the counter is skipped, yet args[0] and
	 * args[1] are still read.
	 */
	public void logSettingEvent(Object... args) {
		if (args.length == 2) {
			String action = (String)args[0];
			String label = (String)args[1];
			// Alarm and birthday actions are not counted as setting changes
			if ( 
				 !action.equals("SetAlarms") &&
				 !(action.equals("SetTapAction") && label.equals("ShowAlarms")) &&
				 !action.equals("BirthdayButton") 
			) {
			    actionTracker.onAction();
			}
		} 
	    ScreenTracker.sendEvent(getTrackingName(), (String)args[0], (String)args[1]);
	}
	
	/**
	 * Same logic as DateFontSettingsActivity.formatDate: "System" in any case uses the device
	 * format, and anything else is a SimpleDateFormat pattern in the getDateLanguage() locale.
	 */
	public String formatDate(String pattern)
	{
		// Holds the current time in the default time zone; each call samples the clock again.
		Calendar calendar = Calendar.getInstance();
	    
	    if (pattern.equalsIgnoreCase("System")) {
	    	// This branch ignores getDateLanguage; the device's own date format and locale decide
	    	// the text.
	    	java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(this);	    	
	    	String v = format.format(calendar.getTime());
	    	return WidgetUtils.changeCase(v, getDateCase());	    	
	    }
	    
	    // A malformed pattern makes this constructor throw IllegalArgumentException, and a null
	    // pattern already fails at equalsIgnoreCase with NullPointerException; neither is caught
	    // here.
	    java.text.DateFormat format = new SimpleDateFormat(pattern, AppUtils.getLocale(this.getDateLanguage()));
		String v = format.format(calendar.getTime()); 
		return WidgetUtils.changeCase(v, getDateCase());
	}
}
