/*
 * Abstract base for option pages whose promo row is driven by config events on the shared bus. An
 * inner ConfigReadyListener is registered from view creation and from onResume, and removed in
 * onPause. Each ThemeState it receives either fills promoView from the theme config and shows it,
 * or hides it. Subclasses must set promoView before an event can arrive, and must implement
 * logEvent, which records promo shows and clicks.
 */
package com.jalriria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenix.fluffybunnyclockwidget.R;
import com.jalriria.customviews.CustomPromoView;

import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.ThemeState;
import unnamed.ConfigModel;
import unnamed.Subscribe;

public abstract class BaseConfigOptionsFragment extends BaseFragment {
  protected CustomPromoView promoView;

  private ConfigReadyListener configListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // registerBus reuses an existing listener, so this call and the one in onResume register the
    // same object. unregisterBus drops it, so the next resume creates a fresh one.
    registerBus();

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    registerBus();
  }

  @Override
  public void onPause() {
    super.onPause();

    unregisterBus();
  }

  protected void bindPromo(final ConfigModel config) {
    promoView.setTvText(config.getPromotion().getText());
    promoView.setSummaryText(config.getPromotion().getSummary());
    promoView.setIcon(config.getPromotion().getIconBitmap());

    promoView.setVisibility(View.VISIBLE);

    logEvent("ShowPromo", config.getPromotion().getPackageName());

    promoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logEvent("ClickPromo", config.getPromotion().getPackageName());

        // The cancels run only when both the title and summary shimmers exist.
        if (promoView.getShimmerAnimationTitle() != null && promoView.getShimmerAnimationSummary() != null) {
          promoView.getShimmerAnimationTitle().cancel();
          promoView.getShimmerAnimationSummary().cancel();
        }

        AppUtils.openPlayStore(getActivity(), config.getPromotion().getPackageName(), getString(R.string.rate_this_app));
      }
    });
  }

  protected void hidePromo() {
    promoView.setVisibility(View.GONE);
  }

  public abstract void logEvent(String eventName, String promoPkg);

  private void registerBus() {
    if (configListener == null) {
      configListener = new ConfigReadyListener();
    }

    BusProvider.getBus().register(configListener);
  }

  private void unregisterBus() {
    if (configListener != null) {
      BusProvider.getBus().unregister(configListener);

      configListener = null;
    }
  }

  class ConfigReadyListener {
    @Subscribe
    public void onConfigReady(ThemeState themeState) {
      // An enabled state binds the promo from the theme config, and any other state hides the row.
      if (themeState.getEnabled()) {
        bindPromo(themeState.getTheme());
      } else {
        hidePromo();
      }
    }
  }
}
