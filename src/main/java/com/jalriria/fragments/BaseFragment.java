/*
 * Fragment base whose onTabVisible hook does nothing unless a subclass overrides it.
 */
package com.jalriria.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
  public void onTabVisible() {

  }
}
