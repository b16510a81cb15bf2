package com.jalriria.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AnalogClock;

/**
 * The hour and minute hands of the preview clock; the dial and second hand are drawn beside it.
 */
public class PatchedAnalogClock extends AnalogClock {

    public PatchedAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
