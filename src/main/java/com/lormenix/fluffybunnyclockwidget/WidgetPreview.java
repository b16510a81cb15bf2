/*
 * Draws a scaled-down preview of the clock widget. It inflates a fixed layout into itself and
 * keeps handles to the background, to the analog clock's dial and second hand, and to two image
 * views that show text rendered as bitmaps. onLayout places every child in one centred box sized
 * from the measured width and height, so the layers overlap exactly. The name and date setters
 * format the text for the typeface, render it to a bitmap and show it in the matching image view,
 * and the visibility setters toggle those views or the clock's second hand.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalriria.customviews.CustomPreviewAnalogClock;

import unnamed.AppUtils;

public class WidgetPreview extends ViewGroup {
  
  public ImageView backgroundView;
  public ImageView secondHand;
  public ImageView dial;
  private ImageView nameImage;
  private ImageView dateImage;
  private CustomPreviewAnalogClock clock;

  private View overlay;

  @SuppressWarnings("unused")
  public WidgetPreview(Context context) {
    super(context);
    initViews(context, null);
  }

  @SuppressWarnings("unused")
  public WidgetPreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  @SuppressWarnings("unused")
  public WidgetPreview(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  @SuppressWarnings("unused")
  public WidgetPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs) {
    // view initializations
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.widget_preview, this, true);

    backgroundView   = findViewById(R.id.background);
    overlay     = findViewById(R.id.shadow_overlay);
    clock       = findViewById(R.id.analog_clock);
    nameImage = findViewById(R.id.weather_icon);
    dateImage = findViewById(R.id.weather_temp);

    // dial and secondHand are read from the clock only after inflation, so these public fields
    // hold values only once initViews has run.
    dial = clock.getDial();
    secondHand = clock.getSecond();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // fixed padding of 10dp around the whole view
    int padding = AppUtils.dpToPx(getContext(), 10);
    int width   = getMeasuredWidth();
    int height  = getMeasuredHeight();
    // The box height is the smaller of the padded height and a value derived from the width. With
    // padding 10px, width 1000 and height 800: (1000-20)*0.90 = 882 and 882/0.95 = 928, so size =
    // min(780, 928) = 780, iconWidth = 741, iconX = 129 and iconY = 10.
    int size    = Math.min(height - padding * 2, (int) ((int) ((width - 2 * padding) * 0.90) / 0.95));

    int iconWidth = (int) (size * 0.95);
    int iconX     = (width - iconWidth) / 2;
    int iconY     = (height - size) / 2;

    // All children get the same exact size and position, so they stack in inflation order inside
    // the one box.
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      view.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
      view.layout(iconX, iconY, iconX + iconWidth, iconY + size);
    }
  }
  
  public void setNameVisible(boolean visible) {
    nameImage.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setDateVisible(boolean visible) {
    dateImage.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setClockVisible(boolean visible) {
    clock.setSecondVisible(visible);
  }

  public void setName(String text, String typeFace, int size, int color, int alpha) {
    // The same format-then-render path is used for the date, and each call replaces the bitmap
    // shown before.
    String formattedTime = AppUtils.formatText(text, typeFace);
    Bitmap bitmap = AppUtils.renderTextBitmap(getContext(), formattedTime, size, color, typeFace, alpha);
    nameImage.setImageBitmap(bitmap);
  }

  public void setDate(String text, String typeFace, int size, int color, int alpha){
    String formattedTime = AppUtils.formatText(text, typeFace);
    Bitmap bitmap = AppUtils.renderTextBitmap(getContext(), formattedTime, size, color, typeFace, alpha);
    dateImage.setImageBitmap(bitmap);
  }

}
