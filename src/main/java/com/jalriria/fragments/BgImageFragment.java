/*
 * Shows one wallpaper preview from the WallpaperModel in its arguments, and loads it through Glide
 * only after onVisibilityChanged reports the page visible. setState drives the progress spinner:
 * it is visible in NotStarted and Loading and gone in Error and Complete, and entering Loading
 * starts the request. The Glide listener moves the state to Error or Complete when the request
 * ends.
 */
package com.jalriria.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.jalriria.model.WallpaperModel;

import android.support.v4.app.Fragment;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BgImageFragment extends Fragment{
  public enum LoadState {
    NotStarted,
    Loading,
    Error,
    Complete
  }

  private ImageView imageView;
  private ProgressBar progressBar;

  private LoadState loadState;
  /**
   * Both callbacks return false, so Glide still applies its default handling to the target after
   * the state changes.
   */
  private RequestListener loadListener= new RequestListener<String, GlideDrawable>() {
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
      setState(LoadState.Error);

      return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
      setState(LoadState.Complete);
      return false;
    }
  };

  public static final BgImageFragment newInstance(WallpaperModel model) {
    BgImageFragment f = new BgImageFragment();
    Bundle bundle = new Bundle();
    // newInstance stores the model as a Serializable in the arguments, so it survives fragment
    // recreation, and loadImage reads it back under the same key.
    bundle.putSerializable("BUNDLE_KEY",model);
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bg_image, container,
            false);

    imageView = (ImageView) rootView.findViewById(R.id.imageView);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

    progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.tab_normal),
            PorterDuff.Mode.SRC_IN);

    // setState uses progressBar, so onVisibilityChanged must not run before onCreateView has
    // created the views.
    setState(LoadState.NotStarted);

    return rootView;
  }

  private void setState(LoadState state) {
    this.loadState = state;

    switch (loadState) {
      case NotStarted: {
        progressBar.setVisibility(View.VISIBLE);
        break;
      }
      case Loading: {
        progressBar.setVisibility(View.VISIBLE);
        // Every entry into Loading starts a new request into the same ImageView.
        loadImage();
        break;
      }
      case Error: {
        progressBar.setVisibility(View.GONE);
        break;
      }
      case Complete: {
        progressBar.setVisibility(View.GONE);
        break;
      }
    }
  }

  // Starts loading once the page becomes visible, unless already loaded
  public void onVisibilityChanged(boolean visible) {
    // Only Complete is skipped, so a page that ended in Error loads again the next time it becomes
    // visible.
    if (visible && loadState != LoadState.Complete) {
      setState(LoadState.Loading);
    }
  }

  // Loads the preview image, showing the thumbnail while it loads
  private void loadImage() {
    WallpaperModel model = (WallpaperModel) this.getArguments().getSerializable("BUNDLE_KEY");
    DrawableTypeRequest<String> thumbnailRequest = SWApplication.loadImage(model.getThumbnailURL());
    DrawableTypeRequest<String> prevRequest = SWApplication.loadImage(model.getPrevURL());
    // The thumbnail request fills the view until the full preview arrives. Only the preview
    // request carries the listener that ends loading, and centerCrop scales the image to fill the
    // view.
    prevRequest.thumbnail(thumbnailRequest).listener(loadListener).centerCrop().into(imageView);
  }
}
