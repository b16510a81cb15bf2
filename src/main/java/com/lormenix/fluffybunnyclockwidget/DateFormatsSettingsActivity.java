/*
 * Date format screen: a radio list built from ClockColorManager's formats, with the current
 * format's id checked, passes each new choice to the inherited applyDateFormat. Each change is
 * then reported through logSettingEvent, which feeds the inherited actionTracker and also sends a
 * ScreenTracker event.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.ClockColorManager;
import unnamed.DateFormatPatterns;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;

public class DateFormatsSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns{
	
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
	    tv.setText(getResources().getString(R.string.choose_date_format));  
	    
	    final CustomRadioButtonList list = findViewById(R.id.radio_list);
	    // Labels come from ClockColorManager. The current date format is preselected and the items
	    // are rendered in the language from getDateLanguage().
	    list.setDateItems(ClockColorManager.getInstance(this).getDateFormats(), getDateFormatKey().getId(), this.getDateLanguage());
		list.adapter.setListener(new RadioListAdapter.SelectionListener() {						
			@Override
			public void onSelectionChanged() {
				applyDateFormat(list.getSelectedRadioButton());

				// The pattern is read only after applyDateFormat has run on the checked button.
				logSettingEvent("DateFormat", getDateFormatKey().getPattern());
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
		// Same layout resource as DateFontSettingsActivity; both screens use its labelText and
		// radio_list views.
		return R.layout.activity_date_formats_settings;
	}
    
    @Override
    protected String getTrackingName(){
        // Passed as the first argument of ScreenTracker.sendEvent in logSettingEvent.
        return "DateFormatsAct";
    }
    
    protected boolean requiresSettings() {
        return true;
    }
    
	/**
	 * Expects exactly two Strings, action then label. Any other count skips the counter step, but
	 * sendEvent still reads args[0] and args[1], so fewer than two arguments throw
	 * ArrayIndexOutOfBoundsException and non-String values throw ClassCastException.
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
			    // For example, ("DateFormat", "dd.MM") counts here; ("SetTapAction", "ShowAlarms")
			    // does not, while "SetTapAction" with any other label does.
			    actionTracker.onAction();
			}
		} 
	    // Sent on every call, whether or not the action was counted.
	    ScreenTracker.sendEvent(getTrackingName(), (String)args[0], (String)args[1]);
	}
}
