// Stand-in for com.utils.colorpicker.ColorPickerView: a hue strip and a saturation/brightness panel that report the picked colour.
package com.utils.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ColorPickerBinding;
import unnamed.ColorPickerListener;
import unnamed.ColorPickerViewModel;

public class ColorPickerView extends FrameLayout {

    private final ColorPickerBinding binding;
    private final ColorPickerViewModel model = new ColorPickerViewModel();
    private final float[] hsv = new float[3];
    private ColorPickerListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ColorPickerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setData(model);
        binding.hueIndicator.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
        binding.hueIndicator.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                hsv[0] = 360f * fraction(event.getY(), v.getHeight());
                pick();
                return true;
            }
        });
        binding.saturationView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                hsv[1] = fraction(event.getX(), v.getWidth());
                hsv[2] = 1f - fraction(event.getY(), v.getHeight());
                pick();
                return true;
            }
        });
        show();
        binding.executePendingBindings();
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    // Shows the colour without reporting it.
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        show();
    }

    private static float fraction(float position, int size) {
        return Math.max(0f, Math.min(1f, position / size));
    }

    // Reports the opaque colour under the touch with this view's id name.
    private void pick() {
        int color = show();
        if (listener != null) {
            listener.onValueSet(color, getId() == NO_ID ? null : getResources().getResourceEntryName(getId()));
        }
    }

    private int show() {
        int color = Color.HSVToColor(hsv);
        binding.saturationView.setHsv(hsv);
        binding.swatchIcon.setBackgroundColor(color);
        model.setColor(color);
        return color;
    }
}
