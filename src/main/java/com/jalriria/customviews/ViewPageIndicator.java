/*
 * Shows a centred horizontal row of dots, one per page. setPages rebuilds the dots and records the
 * count. setSelected resets every dot to the plain oval, then gives the chosen one the selected
 * drawable, so only one dot is marked at a time.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AppUtils;
import unnamed.R;

public class ViewPageIndicator extends LinearLayout {

    int pageCount;

    public ViewPageIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Removes the old dots first, so a repeat call replaces the row instead of adding to it. Each
     * dot is 12dp square with 10dp margins on every side, so three pages span 3 × (12 + 20) =
     * 96dp. A count of zero or less leaves the row empty.
     */
    public void setPages(int pageCount) {
        removeAllViews();

        for (int i=0; i<pageCount; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.ic_oval);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 12), AppUtils.dpToPx(getContext(), 12));
            int margin = AppUtils.dpToPx(getContext(), 10);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);

            addView(view);
        }

        this.pageCount = pageCount;


    }

    /**
     * Returns the count from the last setPages call, or 0 before any call.
     */
    public int getCount() {
        return pageCount;
    }

    /**
     * Overloads View.setSelected(boolean) rather than overriding it. position must index an
     * existing dot, from 0 to the page count minus one.
     */
    public void setSelected(int position) {
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View view = getChildAt(i);
            view.setBackgroundResource(R.drawable.ic_oval);
        }
        getChildAt(position).setBackgroundResource(R.drawable.ic_oval_selected);

    }
}
