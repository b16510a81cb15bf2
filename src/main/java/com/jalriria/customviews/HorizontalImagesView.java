/*
 * Base class for horizontally scrolling strips. Every constructor calls init, which fills this
 * FrameLayout with a RecyclerView on a horizontal LinearLayoutManager. It then attaches the
 * adapter that a subclass supplies through getAdapter, and keeps it in a protected field that
 * subclasses later cast and fill with data.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class HorizontalImagesView extends FrameLayout {

    private RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    public HorizontalImagesView(Context context) {
        super(context);
        init();
    }

    public HorizontalImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * getAdapter is called from here, inside this class's constructor, before any subclass field
     * initializer or constructor body runs, so an override must not depend on subclass state.
     */
    protected void init() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only asks the adapter to rebind the item at position; how a selected item looks is decided
     * by the adapter's binding code.
     */
    public void selectItem(int position) {
        if (adapter == null)
            return;
        adapter.notifyItemChanged(position);
    }

    protected abstract RecyclerView.Adapter getAdapter();
}
