/*
 * Shows the quick start guide. The action bar is transparent, with a tinted back arrow and a
 * custom title, and the current wallpaper sits behind the content. A grid of tutorial cards is
 * chosen by the device's launcher package. Once remote config arrives, a promotion header is
 * filled in and shown if the config holds a displayable promotion, and events are tracked under
 * the name TutorialAct.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriria.customviews.CustomPromoView;

import unnamed.AppUtils;
import unnamed.ConfigModel;
import unnamed.ScreenTracker;
import unnamed.TabletUtils;
import unnamed.TutorialAdapter;

public class WidgetTutorialActivity extends SystemWallpaperActivity {

  private TutorialAdapter tutorialAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    TabletUtils.lockOrientation(this);

    setContentView(R.layout.tutorial_layout);

    ActionBar ab = getSupportActionBar();
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowCustomEnabled(true);
    ab.setDisplayShowTitleEnabled(false);
    ab.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
    // SRC_ATOP tints only the arrow's opaque pixels with the theme's primary color.
    upArrow.setColorFilter(getResources().getColor(R.color.themeColorPrimary), PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(upArrow);

    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View actionBarView = inflater.inflate(R.layout.wizard_title_layout, null);
    ab.setCustomView(actionBarView);

    TextView titleView = actionBarView.findViewById(R.id.wztitlelayout_label);
    titleView.setText(getResources().getString(R.string.label_quick_start_guide));
    // The title view is set a second time with MATCH_PARENT params so it fills the bar. Zeroing
    // the content insets then lets it reach the left edge, which requires the custom view's parent
    // to be a Toolbar.
    ab.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    Toolbar parent = (Toolbar) actionBarView.getParent();
    parent.setContentInsetsAbsolute(0,0);

    setTranslucentStatus();

    loadCurrentWallpaper();

    String launcherName = AppUtils.getLauncherPackage(this);
    ScreenTracker.sendEvent("TutorialAct", "ShowTutorialFor", launcherName);

    RecyclerView tutorialRecyclerView = findViewById(R.id.tutorial_recyclerview);
    // Two columns on tablets, one otherwise.
    tutorialRecyclerView.setLayoutManager(new GridLayoutManager(this, TabletUtils.isTablet(this)? 2 : 1));
    // The launcher package decides which card set the adapter shows; see getLauncherType.
    tutorialAdapter = new TutorialAdapter(this, getLauncherType(launcherName));
    tutorialRecyclerView.setAdapter(tutorialAdapter);

  }

  @Override
  protected void onResume() {
    super.onResume();

    ScreenTracker.trackScreen(this.getClass());
  }

  private int getLauncherType(String launcherName) {
    // Packages beginning with "com.gau.go" give 2, the exact Google search app package gives 1,
    // and any other name gives 0.
    int launcherType = 0;
    if (launcherName.startsWith("com.gau.go")) {
      launcherType = 2;
    } else if (launcherName.equals("com.google.android.googlequicksearchbox")) {
      launcherType = 1;
    }

    return launcherType;
  }

  protected void setTranslucentStatus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow behaves like back; all other items are left unhandled by returning false.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown.
    return false;
  }

  @Override
  protected void onConfigLoaded(ConfigModel config) {
    super.onConfigLoaded(config);

    // The promo is shown only when the config and promotion both exist and the promotion is
    // displayable; otherwise the header stays as the layout defines it.
    if(config == null || config.getPromotion() == null || !config.getPromotion().isDisplayable()){
      return;
    }

    showPromo(config);
  }

  @Override
  protected void onConfigUnavailable() {
    super.onConfigUnavailable();
  }

  private void showPromo(final ConfigModel config){
    LinearLayout promoHeader = findViewById(R.id.promoHeader);
    final CustomPromoView promoView = findViewById(R.id.customPromoView);

    promoView.setIcon(config.getPromotion().getIconBitmap());
    promoView.setTvText(config.getPromotion().getText());
    promoView.setSummaryText(config.getPromotion().getSummary());
    promoView.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v){
        ScreenTracker.sendEvent("TutorialAct", "ClickPromo", config.getPromotion().getPackageName());
        // The shimmer animations start only when both exist; the store page opens either way.
        if(promoView.getShimmerAnimationTitle()!=null && promoView.getShimmerAnimationSummary()!=null){
          promoView.getShimmerAnimationTitle().start();
          promoView.getShimmerAnimationSummary().start();
        }
        AppUtils.openPlayStore(WidgetTutorialActivity.this, config.getPromotion().getPackageName(), getString(R.string.utm_campaign_from_main));
      }
    });

    // The header becomes visible only after the promo view has been filled, and the show event is
    // tracked with the promoted package name.
    promoHeader.setVisibility(View.VISIBLE);
    ScreenTracker.sendEvent("TutorialAct", "ShowPromo", config.getPromotion().getPackageName());
  }

  @Override
  protected String getTrackingName() {
    return "TutorialAct";
  }

}
