/*
 * A horizontal strip of WallpaperModel items backed by a WallpaperAdapter. Callers load the list
 * together with a click listener, mark one item as selected, and clear that selection, each step
 * passed straight to the adapter.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalriria.model.WallpaperModel;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.WallpaperAdapter;

public class WallpaperHorizImgView extends HorizontalImagesView {
    public WallpaperHorizImgView(Context context) {
        super(context);
    }

    public WallpaperHorizImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperHorizImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperHorizImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new WallpaperAdapter();
    }

    /**
     * A null list is ignored; the listener is set before the wallpapers are handed over.
     */
    public void setImagesAndCallback(List<WallpaperModel> images, ItemClickListener listener) {
        if (adapter == null || images == null) {
            return;
        }
        ((WallpaperAdapter) adapter).setListener(listener);
        ((WallpaperAdapter)adapter).setWallpapers(images);
    }

    /**
     * Casts the adapter without a null check, so it relies on the adapter that getAdapter created
     * during construction.
     */
    public void setSelectedItemAt(int position) {
        ((WallpaperAdapter) adapter).setSelectedPosition(position);
    }

    /**
     * Calls the adapter's clearSelection and does not pass an empty list.
     */
    public void clearImages() {
        ((WallpaperAdapter) adapter).clearSelection();
    }
}
