/*
 * Settings page for the widget backplate, with a checkbox that turns it on or off, a seek bar for
 * its opacity in percent, and rows that open a color picker and a wallpaper screen.
 * TabSettingsActivity holds the opacity as an alpha from 0 to 255. getTransparencyProgress turns
 * it into 0 to 100 for display, and the seek bar listener turns a user's percentage back into
 * alpha. The transparency and color rows are enabled only while the checkbox is checked, at bind
 * time and again on each toggle.
 */
package com.jalriria.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lormenix.fluffybunnyclockwidget.BkpColorSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.WallpaperActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

public class BackplateOptionsFragment extends BaseFragment {
  private TabSettingsActivity settingsActivity;
  private CustomViewSummaryAndSeekBar transparencyBar;
  private CustomViewCheckBox backplateCheckBox;
  private CustomViewSummaryAndDialog colorView;
  private CustomViewSummaryAndDialogWithIcon wallpapersView;

  public static BackplateOptionsFragment newInstance() {
    return new BackplateOptionsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                        Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_backplate_options, container, false);

    bindViews(rootView);
    setupListeners();

    return rootView;
  }

  // Stored alpha (0-255) as a percentage, rounded so a stored percentage reads back the same
  private int getTransparencyProgress() {
    // Adding 127 before the division rounds to the nearest percent. A user's 33% is stored as
    // 255*33/100 = 84, and reads back as (8400+127)/255 = 33. Alpha 255 reads as (25500+127)/255 =
    // 100.
    return (settingsActivity.getBackplateAlpha() * 100 + 127) / 255;
  }

  private void bindViews(View rootView) {
    settingsActivity = (TabSettingsActivity) getActivity();

    transparencyBar = (CustomViewSummaryAndSeekBar) rootView.findViewById(R.id.seekBarBkp);
    transparencyBar.setSummaryText(getTransparencyProgress() + "%");
    // The seek bar listener is attached only later in setupListeners, so this first setProgress
    // does not reach onProgressChanged.
    transparencyBar.seekBar.setProgress(getTransparencyProgress());

    colorView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.bkpColor);
    colorView.setSummaryText(getResources().getString(R.string.custom_color));

    backplateCheckBox = (CustomViewCheckBox) rootView.findViewById(R.id.checkBoxBackplate);
    backplateCheckBox.checkBox.setChecked(settingsActivity.isBackplateEnabled());

    transparencyBar.setEnabled(backplateCheckBox.checkBox.isChecked());
    colorView.setEnabled(backplateCheckBox.checkBox.isChecked());

    wallpapersView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.wallpapersBkp);
    wallpapersView.setSummaryText(getResources().getString(R.string.get_more_wallpaper));

  }

  private void setupListeners() {
    backplateCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CustomViewCheckBox view = (CustomViewCheckBox) v;
        // The new state is the inverse of what isChecked() returned before the flip, and the lines
        // below read the flipped state to enable the rows and store the setting.
        view.checkBox.setChecked(!view.isChecked());

        transparencyBar.setEnabled(view.isChecked());
        colorView.setEnabled(view.isChecked());

        // Saves the checkbox state through the host activity, so the change takes effect without
        // any separate save step.
        settingsActivity.setBackgroundShown(view.isChecked());

        settingsActivity.trackEvent("CheckBackplate", backplateCheckBox.isChecked() ? "true" : "false");
      }
    });

    transparencyBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are reset to the stored value
        if (!fromUser) {
          int originalProgress = getTransparencyProgress();
          // The reset only happens on a mismatch, so the callback that the reset itself triggers
          // arrives with a progress equal to the stored value and ends here.
          if (originalProgress != progress) {
            seekBar.setProgress(originalProgress);
          }
          return;
        }

        transparencyBar.setSummaryText(transparencyBar.seekBar.getProgress() + "%");
        // Integer division maps the percentage back to alpha: 100% gives 255, 50% gives 127, and
        // 0% gives 0.
        settingsActivity.setBackplateAlpha(255 * transparencyBar.seekBar.getProgress() / 100);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Tracking fires once per drag, on release, with the final percentage, and not on each
        // progress step.
        settingsActivity.trackEvent("BackplateTransparency", String.valueOf(transparencyBar.seekBar.getProgress()));
      }
    });
    transparencyBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    colorView.setSummaryText(getResources().getString(R.string.custom_color));
    colorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), BkpColorSettingsActivity.class));
      }
    });

    wallpapersView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent("ClickButton", "WallpapersButton");

        Intent intent = new Intent(getActivity(), WallpaperActivity.class);
        // These extras tell WallpaperActivity to show a back button and no settings button, and
        // the key strings must match the ones that activity reads.
        intent.putExtra("ShowBackButton", true);
        intent.putExtra("ShowSettingsButton", false);
        startActivity(intent);
      }
    });
  }
}
