/*
 * A CheckBox that can be created from code only, with no XML attributes.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.widget.CheckBox;

public class BehavingCheckBox extends CheckBox {

    public BehavingCheckBox(Context context) {
        super(context);
    }
}
