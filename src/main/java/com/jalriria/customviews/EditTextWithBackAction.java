/*
 * An AppCompatEditText that offers the Back key to an optional listener before the input method
 * handles it; a true return from the listener consumes the key.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextWithBackAction extends AppCompatEditText {

    OnBackButtonListener backListener;

    public EditTextWithBackAction(Context context) {
        super(context);
    }

    public EditTextWithBackAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackButtonListener {
        boolean onBackPressed();
    }

    public void setOnBackButtonListener(OnBackButtonListener listener) {
        backListener = listener;
    }

    /**
     * Only the Back key's ACTION_UP reaches the listener. ACTION_DOWN, other keys, a missing
     * listener or a false return all fall through to the default pre-IME handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null && backListener.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
