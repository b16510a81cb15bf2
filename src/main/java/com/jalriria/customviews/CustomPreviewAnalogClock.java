/*
 * Draws a clock preview as three stacked layers that fill the same area: a dial image at the
 * bottom, a clock-hands view in the middle and a second-hand image on top. Every constructor runs
 * initViews, and the order of its addView calls sets the drawing order. onLayout then forces each
 * child to exactly this view's measured size at the origin, so the layers line up. The getters let
 * callers swap the dial and second-hand drawables, and setSecondVisible shows or hides the top
 * layer.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormenix.fluffybunnyclockwidget.R;

public class CustomPreviewAnalogClock extends ViewGroup {

    /**
     * Root of the inflated preview_clock_hands layout. It sits between the dial and the second
     * hand in child order.
     */
    private PatchedAnalogClock clock;
    private ImageView dial;
    private ImageView second;

    public CustomPreviewAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CustomPreviewAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomPreviewAnalogClock(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Children are added bottom to top, so later views draw over earlier ones. Reordering these
     * blocks would hide the hands under the dial or the second hand under the hands.
     */
    private void initViews(Context context) {
        dial = new ImageView(context);
        dial.setImageDrawable(context.getResources().getDrawable(R.drawable.widget_dial_4x4));
        dial.setId(R.id.widget_dial);
        addView(dial);

        // The cast requires the layout's root element to be a PatchedAnalogClock; any other root
        // throws ClassCastException here. With a null parent, the root's XML layout params are not
        // applied, and onLayout sizes the view instead.
        clock = (PatchedAnalogClock) LayoutInflater.from(context).inflate(R.layout.preview_clock_hands, null, false);
        addView(clock);

        second = new ImageView(context);
        second.setImageDrawable(context.getResources().getDrawable(R.drawable.widget_sechand_4x4));
        second.setId(R.id.widget_sechand);
        addView(second);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are measured here with EXACTLY specs built from this view's own measured size,
        // so their content size is ignored. For a 300x300 view, each of the three layers is
        // measured and placed at 300x300 from (0,0).
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for(int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            v.measure(widthSpec, heightSpec);
            v.layout(0, 0, width, height);

        }
    }

    public ImageView getDial() {
        return dial;
    }

    public ImageView getSecond() {
        return second;
    }

    /**
     * false uses GONE, so only the second-hand layer stops drawing while the dial and hands stay.
     */
    public void setSecondVisible(boolean isVisible) {
        second.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }
}
