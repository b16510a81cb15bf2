/*
 * Fills the "more by" page with four icon rows for other clocks, rating, sharing and feedback.
 * Each row logs a tracking event through the host TabSettingsActivity and then hands off to
 * another app through an intent. A promo view inherited from BaseConfigOptionsFragment is bound
 * when the activity holds a displayable promotion and hidden otherwise. Market links are tried
 * first and fall back to a web link when no app can open them.
 */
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
    View rootView = inflater.inflate(R.layout.fragment_more_by, container, false);

    initViews(rootView);
    setListeners();

    return rootView;
  }

  /**
   * Sends the base class's events to the host activity's tracker with false as the third argument;
   * settingsActivity is set in initViews, so this relies on onCreateView having run.
   */
  @Override
  public void logEvent(String category, String action) {
    settingsActivity.trackEvent(category, action, false);
  }

  private void initViews(View rootView) {
    settingsActivity = (TabSettingsActivity) getActivity();

    moreClocksView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.moreClocksView);
    moreClocksView.setSummaryText(getResources().getString(R.string.moreClocks));

    rateView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.rateView);
    rateView.setSummaryText(getResources().getString(R.string.rateHint));
    rateView.setTvText(getResources().getString(R.string.rate_title) + " " + getResources().getString(R.string.app_name) + "!");

    shareView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.shareView);
    shareView.setSummaryText(getResources().getString(R.string.share_summary));
    shareView.setTvText(getResources().getString(R.string.share_title_prefix) + " " + getResources().getString(R.string.app_name) + "!");

    feedbackView = (CustomViewSummaryAndDialogWithIcon) rootView.findViewById(R.id.feedbackView);
    feedbackView.setSummaryText(getResources().getString(R.string.feedbackHint));


    promoView = (CustomPromoView) rootView.findViewById(R.id.promoView);

    // The checks short-circuit from left to right, so getPromotion is never called on a null
    // config and isDisplayable never on a null promotion; if any check fails the promo is hidden.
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
        settingsActivity.trackEvent("MoreClocks", getResources().getString(R.string.more_by_credit));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI is tried first; if no installed app handles it, startActivity throws
        // ActivityNotFoundException and the same intent is retried with the vendor web URL.
        intent.setData(Uri.parse(getResources().getString(R.string.vendorUrlMarket)));
        try {
          startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
          intent.setData(Uri.parse(getResources().getString(R.string.vendorUrl)));
          startActivity(intent);
        }
      }
    });

    rateView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent("Rate", settingsActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same market-then-web fallback, with both links built by AppUtils from this app's package
        // name.
        intent.setData(Uri.parse(AppUtils.getMarketLink(settingsActivity.getPackageName())));
        try {
          startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
          intent.setData(Uri.parse(AppUtils.getWebLink(settingsActivity.getPackageName())));
          startActivity(intent);
        }
      }
    });

    shareView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent("ShareLink", settingsActivity.getPackageName());
        ShareUtils.shareText(getActivity());
      }
    });

    feedbackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent("Send us feedback mail", settingsActivity.getPackageName());

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle mail, and EXTRA_EMAIL
        // has to be a String array even for a single address.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL,
          new String[]{getResources().getString(R.string.vendorEmail)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
          getResources().getString(R.string.mailSubject) + " " + getResources().getString(R.string.app_name));
        try {
          startActivity(Intent.createChooser(sendIntent, getResources()
            .getString(R.string.choose_mail_app)));
        } catch (ActivityNotFoundException e) {
          // When no app can take the intent, the user gets a short toast instead of a crash.
          Toast.makeText(settingsActivity, getResources()
            .getString(R.string.no_mail_clients), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
