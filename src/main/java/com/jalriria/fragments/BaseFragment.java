package com.jalriria.fragments;

import unnamed.PageFragment;

public class BaseFragment extends PageFragment {
  public void onTabVisible() {

  }
}
