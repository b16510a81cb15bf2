/*
 * A FrameLayout with its top two corners rounded at a 30dp radius and its bottom corners left
 * square. draw renders the normal content into an offscreen ARGB bitmap, erases the corner areas
 * by drawing a cached alpha mask with a CLEAR paint, then copies the result onto the real canvas.
 * The mask is rebuilt only when the canvas size changes.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AppUtils;

public class RoundedUpperCornerLayout extends FrameLayout {

    private Paint layerPaint;
    private Paint clearPaint;
    private float cornerRadius;

    public RoundedUpperCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedUpperCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedUpperCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        cornerRadius = AppUtils.dpToPx(context , 30);

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Without this a FrameLayout that has no background can skip draw entirely, and the
        // override below would never run.
        setWillNotDraw(false);

    }

    @Override
    public void draw(Canvas canvas) {

        // A new full-size bitmap is allocated on every draw, and the children render into it so
        // the corners can be erased without touching the real canvas.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The cached mask is reused while the width and height match the canvas.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, layerPaint);
    }

    private Bitmap maskBitmap;

    private Bitmap createMask(int width, int height) {
        // The mask starts fully opaque, then the rounded outline is cleared out of it. Alpha
        // remains only in the two top corner areas outside the curve, which are the pixels the
        // CLEAR paint removes in draw.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        canvas.drawRect(0, 0, width, height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(createRoundedPath(
                new RectF(0, 0, width, height),
                cornerRadius,
                cornerRadius,
                0,
                0
        ), paint);
        return mask;
    }

    /**
     * Traces the outline clockwise from the top edge. Each corner's curve begins radius/2 from the
     * corner and uses the corner itself as the control point, and a negative radius becomes 0,
     * giving a square corner. Example: width 400 and radius 60 give a top edge from x=30 to x=370,
     * then a curve down to (400, 30).
     */
    private Path createRoundedPath(RectF rect, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Path path = new Path();
        topLeft = topLeft < 0 ? 0 : topLeft;
        topRight = topRight < 0 ? 0 : topRight;
        bottomLeft = bottomLeft < 0 ? 0 : bottomLeft;
        bottomRight = bottomRight < 0 ? 0 : bottomRight;
        path.moveTo(rect.left + topLeft / 2, rect.top);
        path.lineTo(rect.right - topRight / 2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + topRight / 2);
        path.lineTo(rect.right, rect.bottom - bottomRight / 2);
        path.quadTo(rect.right, rect.bottom, rect.right - bottomRight / 2, rect.bottom);
        path.lineTo(rect.left + bottomLeft / 2, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bottomLeft / 2);
        path.lineTo(rect.left, rect.top + topLeft / 2);
        path.quadTo(rect.left, rect.top, rect.left + topLeft / 2, rect.top);
        path.close();
        return path;
    }
}
