/*
 * Adds a pro purchase button and purchase handling to the preview screen. A click reported through
 * accept is tracked and creates or reuses a PurchaseQuery. Purchase results arrive through
 * onResult, which refreshes the button and the preview. While the screen is resumed, a broadcast
 * receiver listens for invalid-purchase notices and, for a pro SKU, turns the pro state off and
 * reports it as result 0.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import unnamed.IapButtonHelper;
import unnamed.IapListener;
import unnamed.PurchaseQuery;
import unnamed.ScreenTracker;
import unnamed.SkuList;

abstract public class WidgetPreviewProActivity extends WidgetPreviewActivity implements PurchaseQuery.ResultListener, IapListener {

  IapButtonHelper proButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must follow super.onCreate, because the button view exists only after the content view is
    // set.
    proButton = new IapButtonHelper(findViewById(R.id.mainContainer_proButton), "ProButton", this);
  }

  @Override
  public void accept(String event) {
    ScreenTracker.sendEvent(getTrackingName(), "ClickButton", event);
    // The current helper is passed in and the returned one is kept, so onActivityResult and
    // onDestroy reach the same instance.
    iapHelper = PurchaseQuery.getOrCreate(iapHelper, this);
  }

  // broadcast receiver to listen for IAP_INVALID
  private BroadcastReceiver iapInvalidReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!"com.lormenix.fluffybunnyclockwidget.ACTION_IAP_INVALID".equals(intent.getAction())) {
        return;
      }

      String iapType = intent.getStringExtra("EXTRA_SKUITEM");
      // Other SKUs are ignored. For a pro SKU the stored state is set to false and onResult runs
      // with code 0, refreshing the button and preview, before a toast reports the problem.
      if (SkuList.isProSku(iapType)) {
        PurchaseQuery.updateAdsState(WidgetPreviewProActivity.this, iapType, false);
        onResult(0, PurchaseQuery.getResultMessage(0));

        Toast.makeText(WidgetPreviewProActivity.this,
            getResources().getString(R.string.label_problem_retrieving_purchase),
            Toast.LENGTH_SHORT).show();
      }
    }
  };

  @Override
  protected void onResume() {
    super.onResume();

    updateProButton();

    // listen for IAP purchase invalidations
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.lormenix.fluffybunnyclockwidget.ACTION_IAP_INVALID");
    // The receiver is registered on each resume and unregistered in onPause, so it is active only
    // while the screen is in front.
    this.registerReceiver(iapInvalidReceiver, filter);
  }

  @Override
  protected void onPause() {
    super.onPause();

    unregisterReceiver(iapInvalidReceiver);
  }

  void updateProButton() {
    proButton.updateVisibility();
  }

  private PurchaseQuery iapHelper;

  @Override
  public void onResult(int response, String errorMessage) {
    updateProButton();
    // The pro rows and banners (refreshPreview overrides) and their Go Pro buttons follow the result.
    refreshPreview();
    ScreenTracker.sendEvent(getTrackingName(), "IapStatus", errorMessage);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Pass on the activity result to the helper for handling
    if (iapHelper != null) {
      iapHelper.onActivityResult(requestCode, resultCode, data);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    if (iapHelper != null) {
      // Disposed before super.onDestroy, and only if a purchase query was ever created.
      iapHelper.dispose();
    }

    super.onDestroy();
  }

}
