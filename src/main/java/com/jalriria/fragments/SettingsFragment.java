/*
 * Hosts the settings tabs: a ViewPager filled by TabsPagerAdapter and bound to a
 * PagerSlidingTabStrip. Each page selection recolours the tab titles and reports that page's class
 * to ScreenTracker. Leaving the first page updates the swipe-tutorial counter and flag in
 * "PrefsForWidget" and fades the swipe hint out. onTabVisible passes the call on to whichever
 * child pages the pager has already built.
 */
package com.jalriria.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.ScreenTracker;
import unnamed.TabsPagerAdapter;

public class SettingsFragment extends BaseFragment {
  private SharedPreferences prefs;

  PagerSlidingTabStrip tabStrip;

  private LinearLayout swipeHint;
  private ImageView swipeIcon;

  private TabsPagerAdapter pagerAdapter;

  /**
   * Maps a page position to the fragment class reported to ScreenTracker; any position outside 0
   * to 3 yields null.
   */
  private static final HashMap<Integer, Class> fragmentClasses = new HashMap<>();

  static {
    fragmentClasses.put(0, ClockOptionsFragment.class);
    fragmentClasses.put(1, BackplateOptionsFragment.class);
    fragmentClasses.put(2, DateOptionsFragment.class);
    fragmentClasses.put(3, SettingsOptionsFragment.class);
  }

  private static Class getFragmentClass(final int position) {
    return fragmentClasses.get(position);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_settings_tabs, container, false);
    swipeHint = (LinearLayout) rootView.findViewById(R.id.swipe_hint);
    // The hint starts hidden and only appears through setSwipeHintVisible, while the tutorial flag
    // below is set to true again on every view creation.
    swipeHint.setVisibility(View.GONE);
    swipeIcon = (ImageView) rootView.findViewById(R.id.swipe_icon);
    SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean("ShowSwipeForOptions", true);
    prefsEditor.commit();
    ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_pager);
    pagerAdapter = new TabsPagerAdapter(getActivity(), getFragmentManager());
    pager.setAdapter(pagerAdapter);
    tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
    tabStrip.setViewPager(pager);
    // The first page is coloured and tracked by hand, since the listener only fires on later
    // selections.
    updateTabColors(0);
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Only leaving the first page counts. The counter goes up while it is at most 2 and the
        // hint is showing or the flag is still true, so it stops at 3. E.g. 0 becomes 1 on the
        // first swipe after a view creation, the flag then turns false, and further swipes add
        // nothing until the view is created again and the flag is reset.
        if (position > 0) {
          SharedPreferences.Editor prefsEditor = prefs.edit();
          if (prefs.getInt("SwipeForOptionsCount", 0) <= 2 &&
            (swipeHint.getVisibility() == View.VISIBLE || prefs.getBoolean("ShowSwipeForOptions", true))) {
            prefsEditor.putInt("SwipeForOptionsCount", prefs.getInt("SwipeForOptionsCount", 0) + 1);
            prefsEditor.commit();
            ScreenTracker.sendEvent(((TabSettingsActivity) getActivity()).getTrackingCategory(), "SwipeTutorialSwipe", "Swipe");
          }
          prefsEditor.putBoolean("ShowSwipeForOptions", false);
          prefsEditor.commit();
          setSwipeHintVisible(false);
        }

        updateTabColors(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    return rootView;
  }

  public void updateTabColors(final int position) {
    ScreenTracker.trackScreen(getFragmentClass(position));

    // Relies on the strip's first child being the row of tab views and on every tab being a
    // TextView; the selected tab gets tab_selected, and the rest get tab_normal passed through
    // AppUtils.convertColor.
    LinearLayout tabs = (LinearLayout) tabStrip.getChildAt(0);

    for (int i = 0; i < tabs.getChildCount(); i++) {
      TextView tab = (TextView) tabs.getChildAt(i);

      if (i == position) {
        tab.setTextColor(getActivity().getResources().getColor(R.color.tab_selected));
      } else {
        tab.setTextColor(AppUtils.convertColor(getActivity().getResources().getColor(R.color.tab_normal)));
      }
    }
  }

  public void setSwipeHintVisible(final boolean visible) {
    // swipeHint is only assigned in onCreateView, so calls made before that are ignored.
    if (swipeHint != null) {
      final int hintVisibility = swipeHint.getVisibility();
      // Does nothing when the hint is already in the target state; INVISIBLE matches neither
      // target, so it still animates.
      if (hintVisibility == (visible ? View.VISIBLE : View.GONE)) {
        return;
      }
      // The hint is made VISIBLE in both directions so the fade-out can be seen; alpha starts at
      // the opposite end and runs for 800 ms, and only after a fade-out is the hint set back to
      // GONE.
      swipeHint.setAlpha(visible ? 0f : 1f);
      swipeHint.setVisibility(View.VISIBLE);
      swipeHint.animate()
        .alpha(visible ? 1f : 0f)
        .setDuration(800)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (visible) {
              animateHint(swipeHint, swipeIcon);
            } else {
              swipeHint.setVisibility(View.GONE);
            }
          }
        });
    }
  }

  private void animateHint(final LinearLayout layout, final View icon) {
    // The icon swings a quarter of the layout's width to either side of its x. E.g. width 400 and
    // x 150 give offset 100 and the values 250 and 50, passed as TranslateAnimation's x deltas;
    // each run takes 2200 ms and repeats forever, with fillAfter keeping the last frame.
    int offset = layout.getMeasuredWidth() / 4;
    int xFrom = (int) icon.getX() - offset;
    int xTo = (int) icon.getX() + offset;
    TranslateAnimation animation = new TranslateAnimation(xTo, xFrom, 0, 0);
    animation.setDuration(2200);
    animation.setFillAfter(true);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    animation.setRepeatCount(Animation.INFINITE);
    icon.startAnimation(animation);
  }

  @Override
  public void onTabVisible() {
    super.onTabVisible();
    // pagerAdapter is set in onCreateView, so a call that comes before the view exists is dropped.
    if (pagerAdapter == null) {
      return;
    }

    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      // The pages the pager has built, under the tags FragmentPagerAdapter gives them; a page not
      // built yet is skipped.
      final Fragment tab = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
      if (tab != null && tab instanceof BaseFragment) {
        ((BaseFragment) tab).onTabVisible();
      }
    }
  }
}
