/*
 * Builds a pressable promo row in code: a horizontal wrapper holding an optional icon and a column
 * with a shimmering title and summary, optionally followed by a thin divider. The setup is driven
 * by the CustomPromoView styleable attributes. Every constructor ends in initFromAttributes, so
 * titleView, summaryView and both ShimmerAnimator objects exist after construction, while iconView
 * exists only when the hasIcon attribute is true. Callers start the shimmer through the returned
 * animators and fill in the text and icon through the setters. A touch listener dims the whole row
 * while it is pressed.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.romainpiel.shimmer.ShimmerTextView;

import unnamed.AppUtils;
import unnamed.ShimmerAnimator;

public class CustomPromoView extends LinearLayout {

    ShimmerTextView titleView;
    ShimmerTextView summaryView;
    LinearLayout textContainer;
    ImageView iconView;


    /**
     * These animators are created and targeted but never started here. Callers reach them through
     * the getters.
     */
    ShimmerAnimator titleAnimation;
    ShimmerAnimator summaryAnimation;

    /**
     * Comes from customPromoViewHasIcon. Both setIcon overloads use iconView, which is created
     * only when this is true.
     */
    boolean hasIcon;

    /**
     * Returns the same object as getShimmerAnimationTitle.
     */
    public ShimmerAnimator getShimmerAnimation() {
        return titleAnimation;
    }

    public ShimmerAnimator getShimmerSummaryAnimation() {
        return summaryAnimation;
    }


    public void setTvText(String text) {
        titleView.setText(text);
    }

    @TargetApi(21)
    public CustomPromoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(attrs);
    }

    @TargetApi(11)
    public CustomPromoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    public CustomPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    /**
     * With a null attribute set, every attribute value below comes from the theme or from the
     * default passed to each getter. By default the divider is shown and the icon is not.
     * initDefaults repeats settings that initFromAttributes applies again.
     */
    public CustomPromoView(Context context) {
        super(context);
        initDefaults();
        initFromAttributes(null);
    }

    private void initDefaults() {
        setTouchFeedback();
        setBackgroundResource(R.drawable.custom_view_default_selector);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hasIcon = false;
    }

    private void initFromAttributes(AttributeSet attrs) {
        setTouchFeedback();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        // Full width and content height, with weightSum 1, so children with weight 1 share the
        // vertical space against that sum.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setWeightSum(1);
        setLayoutParams(lp);
        setBackgroundResource(R.drawable.custom_view_default_selector);

        LinearLayout wrapperLayout = new LinearLayout(getContext());
        wrapperLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        wrapperLayout.setGravity(Gravity.CENTER_VERTICAL);
        wrapperLayout.setOrientation(LinearLayout.HORIZONTAL);

        View divider = new View(getContext());
        // The divider is 1dp high and inset 10dp from the left. Sizes go through dpToPx so they
        // scale with screen density.
        LayoutParams dividerLP = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(),1), 1);
        dividerLP.leftMargin = AppUtils.dpToPx(getContext(), 10);
        divider.setLayoutParams(dividerLP);

        divider.setBackgroundColor(getResources().getColor(R.color.dark_line));

        addView(wrapperLayout);
        // The TypedArray must be recycled once all values are read. That happens at the end of
        // this method, after the title is read.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomPromoView,
                0, 0);

        // The divider is shown unless the attribute is explicitly false. It is added after
        // wrapperLayout, so it sits below the row.
        if (a.getBoolean(R.styleable.CustomPromoView_customPromoViewShowDivider, true)) {
            addView(divider);
        }

        hasIcon = a.getBoolean(R.styleable.CustomPromoView_customPromoViewHasIcon, false);

        if (hasIcon) {
            iconView = new ImageView(getContext());
            LayoutParams lpIcon = new LayoutParams(AppUtils.dpToPx(getContext(), 60), AppUtils.dpToPx(getContext(), 60));
            iconView.setLayoutParams(lpIcon);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // INVISIBLE, not GONE, keeps the 60dp icon slot in the layout before setIcon supplies
            // an image, so the text does not shift when the image arrives.
            iconView.setVisibility(View.INVISIBLE);
            wrapperLayout.addView(iconView);
        }

        textContainer = new LinearLayout(getContext());
        // Weight 1 in the horizontal wrapper gives the text column all the width left beside the
        // icon. Padding is 10dp on the left and 8dp on the top and bottom.
        LayoutParams textContainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        textContainer.setLayoutParams(textContainerLp);
        textContainer.setPadding(AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 8), 0, AppUtils.dpToPx(getContext(), 8));
        wrapperLayout.addView(textContainer);

        textContainer.setOrientation(LinearLayout.VERTICAL);


        // Null when the title attribute is absent. TextView shows null as empty text, so getTitle
        // then returns "".
        String title = a.getString(R.styleable.CustomPromoView_customPromoViewTitle);

        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new ShimmerTextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(19);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setReflectionColor(getResources().getColor(R.color.tab_normal));
        textContainer.addView(titleView);

        // The shimmer runs for 1500 ms after a 300 ms delay once a caller starts it.
        titleAnimation = new ShimmerAnimator();
        titleAnimation.setDuration(1500);
        titleAnimation.setStartDelay(300);
        titleAnimation.setTarget(titleView);


        // This must run after textContainer is created, because addSummaryView adds into it.
        // "none" stays as the summary until setSummaryText is called.
        addSummaryView("none");
        summaryAnimation = new ShimmerAnimator();
        summaryAnimation.setDuration(1500);
        summaryAnimation.setStartDelay(300);
        summaryAnimation.setTarget(summaryView);


        a.recycle();
    }

    public ShimmerAnimator getShimmerAnimationTitle() {
        return titleAnimation;
    }

    public ShimmerAnimator getShimmerAnimationSummary() {
        return summaryAnimation;
    }

    private void addSummaryView(String text) {
        summaryView = new ShimmerTextView(getContext());
        summaryView.setText(text);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(R.color.gray));
        summaryView.setReflectionColor(getResources().getColor(R.color.tab_normal));
        textContainer.addView(summaryView);
    }

    public void setSummaryText(String text) {
        summaryView.setText(text);
    }

    /**
     * The icon slot exists only for hasIcon views. Setting an image also makes the slot visible.
     */
    public void setIcon(Bitmap bitmap) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageBitmap(bitmap);
    }

    public void setIcon(Drawable drawable) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(drawable);
    }

    /**
     * The row is dimmed to half alpha on ACTION_DOWN and restored on UP or CANCEL, so a gesture
     * that slides away does not leave it dimmed. Returning false leaves the event unconsumed, so
     * click handling and the selector background still receive it.
     */
    private void setTouchFeedback() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CustomPromoView.this.setAlpha(0.5f);
                } else
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CustomPromoView.this.setAlpha(1f);
                } else
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    CustomPromoView.this.setAlpha(1f);
                }
                return false;
            }
        });
    }


    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getSummary() {
        return summaryView.getText().toString();
    }
}
