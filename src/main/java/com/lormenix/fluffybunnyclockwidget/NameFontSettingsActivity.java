/*
 * Lets the user edit the clock name and choose the font it is drawn in, writing changes through
 * setClockName and setNameFont. The name is saved on every edit, while the font list's labels,
 * which show the name, are refreshed only when the keyboard is closed with back or Done. Picking a
 * font stores that item's previewUrl as the name font and logs it. When settings are required and
 * getSettings returns null, onCreate finishes the screen before touching any view.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;
import com.jalriria.customviews.EditTextWithBackAction;

import unnamed.DateFormatPatterns;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;

public class NameFontSettingsActivity extends WidgetPreviewActivity
	implements DateFormatPatterns {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ImageView backBtn = findViewById(R.id.backImage);
        int colorBackBtn = getResources().getColor(R.color.foreground_color);
        backBtn.setColorFilter(colorBackBtn, PorterDuff.Mode.SRC_IN);

        View backBtnView = findViewById(R.id.backButton);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		setTranslucentStatus();
		 
		// requiresSettings returns true here, so missing settings always end the screen at this
		// point.
		if (requiresSettings()) {
			if (getSettings() == null) {
				finish();
				return;
			}
		}

		TextView title = findViewById(R.id.titleTXT);
		title.setText(getResources().getString(R.string.clock_name));

		final EditTextWithBackAction clockNameET = findViewById(R.id.clockNameET);
		clockNameET.setText(getClockName());
		// Places the cursor after the restored name.
		clockNameET.setSelection(clockNameET.getText().length());
		clockNameET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Saved on each keystroke, so the name is kept even if the user leaves without
				// pressing Done.
				setClockName(clockNameET.getText().toString());
			}
		});

		final CustomRadioButtonList radioList = findViewById(R.id.option_name_font);
		// Labels every option with the current name; the second argument checks the item that
		// matches the stored font.
		radioList.setNumberItems(getClockName(),
                getFontIndex(getNameFont()));

		radioList.adapter.setListener(new RadioListAdapter.SelectionListener() {

			@Override
			public void onSelectionChanged() {
				// The stored value is the item's previewUrl, which getFontIndex maps back to a
				// list position on the next open.
				setNameFont(radioList.getSelectedRadioButton().previewUrl);
				
				logEvent("SelectClockNameFont", getNameFont());
			}
		});

		clockNameET.setOnBackButtonListener(new EditTextWithBackAction.OnBackButtonListener() {
			
			@Override
			public boolean onBackPressed() {
				// Back closes the keyboard, so the labels are refreshed with the trimmed name here
				// as well.
				radioList.refreshNumberLabels(clockNameET.getText().toString().trim());
				return false;
			}
		});

		clockNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only Done refreshes the labels; returning false leaves the default handling of
				// the editor action in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					radioList.refreshNumberLabels(clockNameET.getText().toString().trim());
				}
				return false;
			}
		});
	}
	
	/**
	 * Callers must pass at least two strings. Calls with exactly two notify actionTracker unless
	 * the event is SetAlarms or BirthdayButton, or is SetTapAction with label ShowAlarms; for
	 * example ("SelectClockNameFont", font) counts as an action, ("SetTapAction", "ShowAlarms")
	 * does not. Every call is then sent to ScreenTracker under this screen's tracking name.
	 */
	public void logEvent(Object... params) {
		if (params.length == 2) {
			String event = (String) params[0];
			String label = (String) params[1];
			if (!event.equals("SetAlarms") &&
			    (!event.equals("SetTapAction") || !label.equals("ShowAlarms")) &&
			    !event.equals("BirthdayButton")) {
				actionTracker.onAction();
			}
		}
		ScreenTracker.sendEvent(getTrackingName(),
				(String) params[0], (String) params[1]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home item acts as back and then finishes this screen.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_name_font;
	}

	@Override
	protected String getTrackingName() {
		return "ClockNameFontAct";
	}
	
	@Override
    protected void onResume() {
		super.onResume();

		ScreenTracker.trackScreen(getClass());
	}
	
	@Override
    protected void onPause() {
		super.onPause();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // don't add items to action bar
        return false;
    }

    /**
     * Makes onCreate finish the screen when getSettings returns null.
     */
    protected boolean requiresSettings() { return true; }
}
