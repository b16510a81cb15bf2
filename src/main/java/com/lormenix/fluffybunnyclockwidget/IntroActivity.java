/*
 * Acts as the app's home screen, locking orientation, making the status bar translucent, then
 * wiring the more, wallpapers, settings, tutorial and share buttons. Each of these logs an event
 * through ScreenTracker before it starts an activity or a view intent. onResume sets
 * AppFlags.introShown and starts an UpdateChecker check that onPause cancels, so checks run only
 * while this screen is in front. The parent's config callbacks keep configLoaded and config in
 * step, and both menu hooks return false so no options menu appears.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ConfigModel;
import unnamed.ScreenTracker;
import unnamed.TabletUtils;
import unnamed.UpdateChecker;

public class IntroActivity extends WidgetPreviewProActivity {
	/**
	 * Set false in onCreate, true in onConfigLoaded and false again in onConfigUnavailable.
	 */
	private boolean configLoaded;

    /**
     * Last config given to onConfigLoaded; it is not cleared when config becomes unavailable, so
     * configLoaded tells whether it is current.
     */
    private ConfigModel config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TabletUtils.lockOrientation(this);
		
		configLoaded = false;

        setTranslucentStatus();

		setupButtons();

        setupShareButton();
 	}

    @Override
    protected void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS is only available from KitKat, so older releases get the flag
        // cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setupButtons() {

		// MORE

		LinearLayout moreBtn = findViewById(R.id.moreButton);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Unlike the other buttons, the event label here is the developer name string
                // rather than a button name.
                ScreenTracker.sendEvent("IntroAct", "MoreClocks", getResources().getString(R.string.dev_name));

				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(getResources().getString(R.string.dev_short_link)));
				// The developer link goes to any app that handles ACTION_VIEW;
				// ActivityNotFoundException means none does, so the store base link is tried
				// instead.
				try{
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					browserIntent = new Intent(Intent.ACTION_VIEW, 
							  Uri.parse(getResources().getString(R.string.play_store_app_base_link)));
					startActivity(browserIntent);    
				}
			}
		});

        LinearLayout wallpapers = findViewById(R.id.wallpapersButton);
        wallpapers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ScreenTracker.sendEvent("IntroAct", "ClickButton", "WallpapersButton");

                Intent intent = new Intent(IntroActivity.this, WallpaperActivity.class);
                startActivity(intent);
            }
        });

		LinearLayout settings = findViewById(R.id.settingsButton);
		settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ScreenTracker.sendEvent("IntroAct", "ClickButton", "SettingsButton");

				Intent intent = new Intent(IntroActivity.this, DefaultSettingsActivity.class);
                startActivity(intent);
			}
		});

		LinearLayout tutorial = findViewById(R.id.tutorialButton);
		tutorial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ScreenTracker.sendEvent("IntroAct", "ClickButton", "TutorialButton");

				Intent intent = new Intent(IntroActivity.this, WidgetTutorialActivity.class);
                startActivity(intent);
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.intro_layout;
	}

	@Override
	protected void onResume() {
        // Set before super.onResume, so the flag is already true while the parent's resume code
        // runs.
        AppFlags.introShown = true;
		super.onResume();

        ScreenTracker.trackScreen(getClass());

        // Each check started here is cancelled in onPause, so a check never outlives the visible
        // screen.
        UpdateChecker.getInstance().check(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

        UpdateChecker.getInstance().cancel();
	}
	
	@Override
	protected String getTrackingName() {
		return "IntroAct";
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

	@Override
	protected void onConfigLoaded(ConfigModel config) {
		super.onConfigLoaded(config);

		configLoaded = true;
        this.config = config;
	}
	
	@Override
	protected void onConfigUnavailable() {
		super.onConfigUnavailable();

		configLoaded = false;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false from this and onPrepareOptionsMenu keeps the options menu from being
        // shown.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Kept as a field so setupShareButton attaches this one instance; a click logs ShareButton and
     * opens SharingActivity.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            ScreenTracker.sendEvent("IntroAct", "ClickButton", "ShareButton");

            Intent intent = new Intent(IntroActivity.this, SharingActivity.class);
            startActivity(intent);
        }
    };

    private void setupShareButton() {
        LinearLayout shareButton = findViewById(R.id.shareButton);
        ImageView img = findViewById(R.id.shareIcon);
        int color = getResources().getColor(R.color.foreground_color);
        // SRC_IN keeps the icon's shape and paints it entirely in the foreground color.
        img.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        shareButton.setOnClickListener(shareClickListener);
    }
}
