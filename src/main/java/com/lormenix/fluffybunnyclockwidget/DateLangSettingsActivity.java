/*
 * Date language screen: a locale radio list starts on the stored language code, and a search box
 * filters it as the user types. Each selection stores a language code and a display name together,
 * then logs the code. Both values come from the checked button, or both come from DateLanguage's
 * defaults when no button is checked.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;
import com.jalriria.customviews.EditTextWithBackAction;

import unnamed.DateFormatPatterns;
import unnamed.DateLanguage;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;

public class DateLangSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);	
    	ImageView iv = findViewById(R.id.moon);
	    iv.setColorFilter(getResources().getColor(R.color.moon_color), android.graphics.PorterDuff.Mode.SRC_IN );
	    
	    findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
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
	    tv.setText(getResources().getString(R.string.choose_date_lang));  
	    
	    final CustomRadioButtonList list = findViewById(R.id.radio_list);		
	    // The list starts with the language stored in getDateLanguage().
	    list.setLocaleItems(this.getDateLanguage());		    
		list.adapter.setListener(new RadioListAdapter.SelectionListener() {						
			@Override
			public void onSelectionChanged() {				
				// The same null test guards the name on the next line, so the code and the name
				// always come from one source, either the button or the defaults.
				setDateLanguage((list.getSelectedRadioButton() == null) ? DateLanguage.getDefaultCode() : list.getSelectedRadioButton().packageName);
				setDateLanguageName((list.getSelectedRadioButton() == null) ? DateLanguage.getDefaultName() : list.getSelectedRadioButton().title);
				// Logged after both setters, so the label is the newly stored code and never the
				// name.
				logSettingEvent("DateLanguage", getDateLanguage());
			}
		});
		
		EditTextWithBackAction searchText = findViewById(R.id.search_text);
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Receives the box's full current text on each change, so deleting all of it
				// passes an empty string.
				list.filterItems(s.toString());
			}
			
			// Only onTextChanged does any work; these two callbacks stay empty because TextWatcher
			// requires them.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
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
    protected void onResume(){
        super.onResume();
        ScreenTracker.trackScreen(getClass());
    }
    
    @Override
    protected void onPause(){
        super.onPause();
    }
    
    @Override
	protected int getLayoutId() {
		return R.layout.activity_date_lang_settings;
	}
    
    @Override
    protected String getTrackingName(){
        return "DateLangAct";
    }
    
    protected boolean requiresSettings(){
        return true;
    }
	
	/**
	 * The contract matches the other date screens: two String arguments, action then label. Fewer
	 * arguments throw when sendEvent reads args[1].
	 */
	public void logSettingEvent(Object... args){
		if (args.length == 2) {
			String action = (String)args[0];
			String label = (String)args[1];
			// Alarm and birthday actions are not counted as setting changes
			if ( 
				 !action.equals("SetAlarms") &&
				 !(action.equals("SetTapAction") && label.equals("ShowAlarms")) &&
				 !action.equals("BirthdayButton") 
			) {
			    // Calls made from this screen pass "DateLanguage", which always reaches this line.
			    actionTracker.onAction();
			}
		} 
	    // Sent after the counter step, for counted and skipped actions alike.
	    ScreenTracker.sendEvent(getTrackingName(), (String)args[0], (String)args[1]);
	}
}
