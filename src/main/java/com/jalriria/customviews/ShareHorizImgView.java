/*
 * A horizontal strip of CachedImage items backed by an ImageAdapter; callers pass the images and a
 * click listener together through setImagesAndCallback.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Arrays;

import unnamed.CachedImage;
import unnamed.ImageAdapter;
import unnamed.ItemClickListener;

public class ShareHorizImgView extends HorizontalImagesView {

    public ShareHorizImgView(Context context) {
        super(context);
    }

    public ShareHorizImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareHorizImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareHorizImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new ImageAdapter();
    }

    /**
     * Returns without change when images is null. The listener is set before the items, and the
     * array reaches the adapter as a fixed-size list backed by that array.
     */
    public void setImagesAndCallback(CachedImage[] images, ItemClickListener listener) {
        if (adapter == null || images == null) {
            return;
        }
        ((ImageAdapter)adapter).setListener(listener);
        ((ImageAdapter)adapter).setItems(Arrays.asList(images));
    }
}
