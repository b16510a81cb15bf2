/*
 * Date color screen: a color picker starts from getDateColor and writes each picked value back
 * through setDateColor, both inherited from WidgetPreviewActivity. onCreate tints the moon, wires
 * the back button and sets the translucent status before the settings guard, so those steps run
 * even when the screen then closes.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.colorpicker.ColorPickerView;

import unnamed.ColorPickerListener;
import unnamed.DateFormatPatterns;
import unnamed.ScreenTracker;

public class DateColorSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{				
    	super.onCreate(savedInstanceState);
    	ImageView iv = findViewById(R.id.moon);
	    // SRC_IN keeps the image's alpha shape and replaces its colors with moon_color.
	    iv.setColorFilter(getResources().getColor(R.color.moon_color), android.graphics.PorterDuff.Mode.SRC_IN );

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{
				// Qualified with the outer class because this runs inside an anonymous listener;
				// it does the same as the plain onBackPressed() calls in the other screens.
				DateColorSettingsActivity.this.onBackPressed();
			}
		});
    	
	    setTranslucentStatus();
	    
	    // requiresSettings always returns true here, so a null getSettings() closes the screen before
	    // any control is wired.
	    if (requiresSettings() && (getSettings() == null)) {
            finish();
            return;
        }
	    
	    final TextView tv = findViewById(R.id.labelText);	    
	    tv.setText(getResources().getString(R.string.choose_date_color));  
	    
	    ColorPickerView colorPicker = findViewById(R.id.dateColorPickerView);
	    // checkedId is ignored; only the picked int value is stored, through setDateColor.
	    colorPicker.setListener(new ColorPickerListener() {
			
			@Override
			public void onValueSet(int color, String checkedId) {
				setDateColor(color);				
			}
		});	    
	    // The picker starts from the value getDateColor returns.
	    colorPicker.setColor(getDateColor());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) {
    	// The action bar's home button goes back and then finishes the activity explicitly.
    	case android.R.id.home:
    		onBackPressed();
    		finish();
    	    return true;
    	}    	
    	return false;
	}
			
    @Override
    protected void onResume() 
    {
        super.onResume();
        // Reports the screen by its runtime class on every resume, not only on creation.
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
		return R.layout.activity_date_color_settings;
	}
	
	@Override
    protected String getTrackingName(){
        return "DateColorAct";
    }
	
	protected boolean requiresSettings() {
        return true;
    }
}
