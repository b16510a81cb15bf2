/*
 * A TextView subclass that adds nothing yet: every constructor calls an empty init, and onDraw
 * only defers to TextView, so it lays out and draws exactly like a plain TextView.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {


    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context) {
        super(context);
        init();
    }
    /**
     * Runs from every constructor, so setup shared by all of them belongs here.
     */
    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
