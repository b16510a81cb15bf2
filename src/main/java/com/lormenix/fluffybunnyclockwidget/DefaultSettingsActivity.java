/*
 * Defaults editor built on TabSettingsActivity. The config store is cleared before base setup, and
 * swipe, rotation, preview and tracking are switched off. Leaving the screen with back writes the
 * settings to ClockColorManager.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.AppSettings;
import unnamed.ClockColorManager;
import unnamed.ConfigStore;
import unnamed.WidgetUtils;

public class DefaultSettingsActivity extends TabSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The defaults are edited, not a widget that an earlier screen left in the store.
		ConfigStore.getInstance().setConfig(null);
		super.onCreate(savedInstanceState);
		TextView doneText = findViewById(R.id.done_text);
		doneText.setText(getResources().getString(R.string.done).toUpperCase());
	    doneText.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean requiresSettings()
	{
		// False lets the screen open with no stored widget settings, the case in which the date
		// screens close instead.
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// Back does not call super. The settings pass through ensureDefaults, are saved with
		// update, and then the activity finishes.
		final AppSettings settings = WidgetUtils.ensureDefaults(getSettings());
		ClockColorManager cm = ClockColorManager.getInstance(getApplicationContext());
		cm.update(settings);
		finish();
	}

	@Override
	public boolean allowSwipe()
	{
		return false;
	}

	@Override
	public boolean allowRotation()
	{
		return false;
	}

	@Override
	public boolean isFullscreen()
	{
		return true;
	}

	@Override
	protected boolean allowPreview()
	{
		return false;
	}

	@Override
	protected boolean isTrackingEnabled()
	{
		return false;
	}

	@Override
	protected boolean shouldShowBack()
	{
		return true;
	}

	@Override
	public boolean showSaveAsDefaults()
	{
		// This screen already edits the defaults.
		return false;
	}
}
