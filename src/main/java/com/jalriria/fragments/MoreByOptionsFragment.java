package com.jalriria.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;

import unnamed.AppUtils;
import unnamed.ShareUtils;

public class MoreByOptionsFragment extends BaseConfigOptionsFragment {
  private CustomViewSummaryAndDialogWithIcon moreClocksView;
  private CustomViewSummaryAndDialogWithIcon rateView;
  private CustomViewSummaryAndDialogWithIcon shareView;
  private CustomViewSummaryAndDialogWithIcon feedbackView;

  private TabSettingsActivity settingsActivity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(2130903118, container, false);

    initViews(rootView);
    setListeners();

    return rootView;
  }

  @Override
  public void logEvent(String category, String action) {
    settingsActivity.trackEvent(category, action, false);
  }

  private void initViews(View rootView) {
    settingsActivity = (TabSettingsActivity) getActivity();

    moreClocksView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.moreClocksView);
    moreClocksView.setSummaryText(getResources().getString(2131165351));

    rateView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.rateView);
    rateView.setSummaryText(getResources().getString(2131165390));
    rateView.setTvText(getResources().getString(2131165386) + " " + getResources().getString(2131165245) + "!");

    shareView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.shareView);
    shareView.setSummaryText(getResources().getString(2131165422));
    shareView.setTvText(getResources().getString(2131165412) + " " + getResources().getString(2131165245) + "!");

    feedbackView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.feedbackView);
    feedbackView.setSummaryText(getResources().getString(2131165339));


    promoView = (CustomPromoView) rootView.findViewById(R.id.promoView);

    if (settingsActivity.getPromoConfig() != null
      && settingsActivity.getPromoConfig().getPromotion() != null
      && settingsActivity.getPromoConfig().getPromotion().isDisplayable()) {
      bindPromo(settingsActivity.getPromoConfig());
    }
    else {
      hidePromo();
    }
  }

  private void setListeners() {
    moreClocksView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent(new Object[]{"MoreClocks", getResources().getString(2131165346)});

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(Uri.parse(getResources().getString(2131165291)));
        try {
          startActivity(view);
        } catch (android.content.ActivityNotFoundException anfe) {
          view.setData(Uri.parse(getResources().getString(2131165292)));
          startActivity(view);
        }
      }
    });

    rateView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent(new Object[]{"Rate", settingsActivity.getPackageName()});
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(Uri.parse(AppUtils.getMarketLink(settingsActivity.getPackageName())));
        try {
          startActivity(view);
        } catch (android.content.ActivityNotFoundException anfe) {
          view.setData(Uri.parse(AppUtils.getWebLink(settingsActivity.getPackageName())));
          startActivity(view);
        }
      }
    });

    shareView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent(new Object[]{"ShareLink", settingsActivity.getPackageName()});
        ShareUtils.shareText(getActivity());
      }
    });

    feedbackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent(new Object[]{"Send us feedback mail", settingsActivity.getPackageName()});

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL,
          new String[]{getResources().getString(2131165379)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
          getResources().getString(2131165337) + " " + getResources().getString(2131165245));
        try {
          startActivity(Intent.createChooser(sendIntent, getResources()
            .getString(2131165401)));
        } catch (ActivityNotFoundException e) {
          Toast.makeText(settingsActivity, getResources()
            .getString(2131165373), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
