/*
 * Shows one drawable, whose resource id the caller passes in the arguments under "IMGBUNDLEKEY",
 * by inflating an ImageView layout.
 */
package com.jalriria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormenix.fluffybunnyclockwidget.R;

import android.support.v4.app.Fragment;

public class ImageFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    // Arguments must be set or getArguments() is null; getInt returns 0 when the key is absent.
    int imgId = bundle.getInt("IMGBUNDLEKEY");
    ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_image, container, false);
    imageView.setImageResource(imgId);
    return imageView;
  }
}
