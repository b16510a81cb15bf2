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
  private CustomViewSummaryAndSeekBar seekBarView;
  private CustomViewCheckBox checkBoxView;
  private CustomViewSummaryAndDialog dialogView;
  private CustomViewSummaryAndDialogWithIcon wallpapersView;

  public static BackplateOptionsFragment newInstance() {
    BackplateOptionsFragment backplateOptionsFragment = new BackplateOptionsFragment();
    return backplateOptionsFragment;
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
    return (settingsActivity.getBackplateAlpha() * 100 + 127) / 255;
  }

  private void bindViews(View rootView) {
    settingsActivity = (TabSettingsActivity) getActivity();

    seekBarView = (CustomViewSummaryAndSeekBar) rootView.findViewById(R.id.seekBarBkp);
    seekBarView.setSummaryText(String.valueOf((settingsActivity.getBackplateAlpha() * 100 + 127) / 255) + "%");
    seekBarView.seekBar.setProgress(getTransparencyProgress());

    dialogView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.bkpColor);
    dialogView.setSummaryText(getResources().getString(R.string.custom_color));

    checkBoxView = (CustomViewCheckBox) rootView.findViewById(R.id.checkBoxBackplate);
    checkBoxView.checkBox.setChecked(settingsActivity.isBackplateEnabled());

    seekBarView.setEnabled(checkBoxView.checkBox.isChecked());
    dialogView.setEnabled(checkBoxView.checkBox.isChecked());

    wallpapersView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.wallpapersBkp);
    wallpapersView.setSummaryText(getResources().getString(R.string.get_more_wallpaper));

  }

  private void setupListeners() {
    checkBoxView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CustomViewCheckBox view = (CustomViewCheckBox) v;
        view.checkBox.setChecked(!view.isChecked());

        seekBarView.setEnabled(view.isChecked());
        dialogView.setEnabled(view.isChecked());

        settingsActivity.setBackgroundShown(view.isChecked());

        settingsActivity.trackEvent(new Object[]{"CheckBackplate", checkBoxView.isChecked() ? "true" : "false"});
      }
    });

    seekBarView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are reset to the stored value
        if (!fromUser) {
          int originalProgress = getTransparencyProgress();
          if (originalProgress != progress) {
            seekBar.setProgress(originalProgress);
          }
          return;
        }

        seekBarView.setSummaryText(String.valueOf(seekBarView.seekBar.getProgress()) + "%");
        settingsActivity.setBackplateAlpha(255 * seekBarView.seekBar.getProgress() / 100);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        settingsActivity.trackEvent(new Object[]{"BackplateTransparency", String.valueOf(seekBarView.seekBar.getProgress())});
      }
    });
    seekBarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    dialogView.setSummaryText(getResources().getString(R.string.custom_color));
    dialogView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), BkpColorSettingsActivity.class));
      }
    });

    wallpapersView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent(new Object[]{"ClickButton", "WallpapersButton"});

        Intent intent = new Intent(getActivity(), WallpaperActivity.class);
        intent.putExtra("ShowBackButton", true);
        intent.putExtra("ShowSettingsButton", false);
        startActivity(intent);
      }
    });
  }
}
