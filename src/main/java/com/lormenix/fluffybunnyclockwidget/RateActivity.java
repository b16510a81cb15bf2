/*
 * Shows a prompt asking the user to rate the app and records the answer in the PrefsForWidget
 * preferences under ShowAgain. Remind later stores true, while no thanks and rate store false;
 * rate then opens the app's market link and falls back to the web link when no app handles it.
 * Every button commits the preference and logs an event before finishing the screen.
 * isFinishOnPause is overridden to return false.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.ScreenTracker;

public class RateActivity extends WidgetPreviewActivity {

	/**
	 * Opened in onCreate before initContent installs the listeners that write to it.
	 */
	private SharedPreferences prefs;

	private boolean showBackButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays false when there is no intent or the extra is absent.
        this.showBackButton = false;
		if (getIntent() != null) {
			this.showBackButton = getIntent().getBooleanExtra("ShowBackButton", false);
		}
		
        prefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);

        ImageView backBtn = findViewById(R.id.backImage);
        int colorBackBtn = getResources().getColor(R.color.foreground_color);
        // SRC_IN paints the back arrow entirely in the foreground color.
        backBtn.setColorFilter(colorBackBtn, PorterDuff.Mode.SRC_IN);

        View backBtnView = findViewById(R.id.backButton);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		setTranslucentStatus();

		initViews();

        initContent();
    }

    @Override
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected String getTrackingName() {
        return "RateAct";
    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenTracker.trackScreen(getClass());
    }

    // The back button shows only when the opener asked for it ("ShowBackButton").
    private void initViews() {
        findViewById(R.id.backButton).setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
    }

    private void initContent() {
		// TITLE

		TextView title = findViewById(R.id.title);
		title.setText(getResources().getString(R.string.rate_clock));
		
		// TEXT

		TextView text = findViewById(R.id.text);
		// Joins three strings with single spaces, putting the app name in the middle.
		text.setText(getResources().getString(R.string.pls_rate_clock) + 
				" " + getResources().getString(R.string.app_name) +
				" " + getResources().getString(R.string.on_google_play));

		// BUTTONS
		
		int iconColor = getResources().getColor(R.color.rate_clock_icon_color);
		
		ImageView playIcon = findViewById(R.id.rateBtnIcon);
		Drawable playIconDrawable = playIcon.getDrawable();
		playIconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		playIcon.setImageDrawable(playIconDrawable);

		ImageView remindIcon = findViewById(R.id.remindBtnIcon);
		Drawable remindIconDrawable = remindIcon.getDrawable();
		remindIconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		remindIcon.setImageDrawable(remindIconDrawable);

		// BUTTONS LISTENERS

		LinearLayout remindButton = findViewById(R.id.remindBtn);
		LinearLayout noThanksButton = findViewById(R.id.noThanksBtn);
		
		remindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("ShowAgain", true);
				// commit writes synchronously, so the choice is stored before finish runs.
				edit.commit();

                ScreenTracker.sendEvent("RateAct", 
						"ClickButton", "AskLaterButton");

				finish();
			}
		});
		
		noThanksButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = prefs.edit();
				// Stores false so the prompt is not shown again; remind later differs only in
				// storing true.
				edit.putBoolean("ShowAgain", false);
				edit.commit();

				ScreenTracker.sendEvent("RateAct", 
						"ClickButton", "AskNeverButton");

				finish();
			}
		});
		
		LinearLayout rateBtn = findViewById(R.id.rateBtn);
		rateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = prefs.edit();
				// Stored before the store is launched, so the prompt stays off whatever happens
				// with the launch.
				edit.putBoolean("ShowAgain", false);
				edit.commit();

				ScreenTracker.sendEvent("RateAct", 
						"Rate", getPackageName());

				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(AppUtils.getMarketLink(getPackageName())));
				try{
					// Tries the market link first; ActivityNotFoundException means no app handles
					// it, so the web link is opened instead.
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					browserIntent = new Intent(Intent.ACTION_VIEW, 
							  Uri.parse(AppUtils.getWebLink(getPackageName())));
					startActivity(browserIntent);    
				}

				// Finishes whichever link was opened.
				finish();
			}
		});
	}
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The action bar home item behaves like the back button.
	    if (item.getItemId() == android.R.id.home) {
	    	onBackPressed();
	        return true;
	    }
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.rate_layout;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // don't add items to action bar
        return false;
    }

	@Override
	protected boolean isFinishOnPause() {
		return false;
	}


}
