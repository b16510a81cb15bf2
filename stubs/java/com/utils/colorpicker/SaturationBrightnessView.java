// Stand-in for com.utils.colorpicker.SaturationBrightnessView: the saturation/brightness panel of ColorPickerView.
package com.utils.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SaturationBrightnessView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 1f, 1f};

    public SaturationBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // Draws the panel for the hue of hsv and rings its saturation (x) and brightness (y).
    public void setHsv(float[] hsv) {
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int hue = Color.HSVToColor(new float[] {hsv[0], 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new ComposeShader(
                new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP),
                new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(hsv[1] * w, (1f - hsv[2]) * h, 4 * paint.getStrokeWidth(), paint);
    }
}
