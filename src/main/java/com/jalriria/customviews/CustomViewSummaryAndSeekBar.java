/*
 * Builds a settings-style row inside this vertical LinearLayout: a title with a smaller summary
 * line and an optional icon on top, a 30dp seek bar below, and a 1dp divider at the bottom.
 * initLayout builds the whole hierarchy in code and reads the title, the background flag and the
 * icon choices from the CustomViewSummaryAndDialog styleable. Callers reach the seek bar through
 * its public field and change the texts with setTvText and setSummaryText. setEnabled recolours
 * both texts, swaps the icon for its disabled version and enables or disables the seek bar along
 * with the row.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.R;

public class CustomViewSummaryAndSeekBar extends LinearLayout {

    LinearLayout textContainer;
    TextView titleView;
    TextView summaryView;
    /**
     * Inflated from R.layout.seekbar in initLayout and exposed so callers set its range, progress
     * and listeners directly.
     */
    public SeekBar seekBar;

    ImageView iconView;
    /**
     * When false, iconView and both icon drawables stay null, and setEnabled skips every icon
     * step.
     */
    boolean hasIcon;

    /**
     * Tinted with the normal text colour at load time; setEnabled shows it when the row is
     * enabled.
     */
    Drawable iconDrawable;
    /**
     * Tinted with the disabled text colour at load time and shown only after setEnabled(false).
     */
    Drawable disabledIconDrawable;

    /**
     * Replaces the title that initLayout took from the layout attribute.
     */
    public void setTvText(String text) {
        titleView.setText(text);
    }


    public CustomViewSummaryAndSeekBar(Context context) {
        super(context);
        init();
        initLayout(null);
    }

    /**
     * Used only by the one-argument constructor, before initLayout runs; it sets the default
     * selector background unconditionally, while initLayout sets it again only if the background
     * attribute allows.
     */
    private void init() {

        setupTouchFeedback();

        setBackgroundResource(R.drawable.custom_view_default_selector);

        setOrientation(LinearLayout.VERTICAL);

        setGravity(Gravity.CENTER_VERTICAL);

        hasIcon = false;

    }

    public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomViewSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(attrs);
    }

    /**
     * Adds the top row, the seek bar row and the divider to this view first, then fills the top
     * row with the text block and the optional icon; children keep their places, so the text still
     * shows above the seek bar.
     */
    private void initLayout(AttributeSet attrs) {

        setupTouchFeedback();
        setGravity(Gravity.CENTER_VERTICAL);


        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // With a weight sum of 1 and only firstLayout weighted 1, any spare height goes to the
        // text row, while the seek bar row and the divider keep their fixed heights.
        setWeightSum(1);
        setLayoutParams(mainLayoutParams);

        LinearLayout firstLayout = new LinearLayout(getContext());
        firstLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        firstLayout.setGravity(Gravity.CENTER_VERTICAL);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout secondLayout = new LinearLayout(getContext());
        // The seek bar row is fixed at 30dp. The same params object is reused for the seek bar
        // below, so editing it changes both views.
        LinearLayout.LayoutParams secondLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 30));
        secondLayout.setLayoutParams(secondLayoutParams);

        secondLayout.setGravity(Gravity.CENTER_VERTICAL);
        secondLayout.setOrientation(LinearLayout.HORIZONTAL);


        // Inflating with a null parent drops the layout_ attributes of the XML root; the params
        // set on the next line take their place.
        seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.seekbar, null);
        seekBar.setLayoutParams(secondLayoutParams);

        secondLayout.addView(seekBar);

        View line = new View(getContext());
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1));
        // Divider is 1dp tall and indented 10dp from the left edge.
        lineLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);

        line.setLayoutParams(lineLayoutParams);
        line.setBackgroundColor(getResources().getColor(R.color.custom_view_spliter_line));


        addView(firstLayout);
        addView(secondLayout);
        addView(line);


        // TEXT LAYOUT
        textContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);

        textContainer.setLayoutParams(textLayoutParams);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // Padding is 10dp left, 10dp top, 3dp right and 5dp bottom.
        textContainer.setPadding(AppUtils.dpToPx(getContext(), 10),
                AppUtils.dpToPx(getContext(), 10),
                AppUtils.dpToPx(getContext(), 3),
                AppUtils.dpToPx(getContext(), 5));


        // No default style is given, so any attribute the layout leaves out falls back to the
        // defaults passed to the getters below: background on, no icon.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomViewSummaryAndDialog,
                0, 0);

        // The selector background stays unless the layout sets customViewSeekBarBackground to
        // false.
        if (a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarBackground, true))
            setBackgroundResource(R.drawable.custom_view_default_selector);

        String title = a.getString(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarTitle);

        textContainer.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(getResources().getColor(R.color.custom_view_text));
        textContainer.addView(titleView);


        // Created after the title so it sits beneath it in the vertical text block; it reads
        // "none" until setSummaryText is called.
        addSummaryView("none");


        firstLayout.addView(textContainer);


        hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarHasIcon, false);

        if (hasIcon) {

            iconView = new ImageView(getContext());
            // The icon is 26dp square, with 3dp top and bottom margins and a 15dp right margin. It
            // is added after the text block, so it sits at the right end of the top row.
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 26), AppUtils.dpToPx(getContext(), 26));
            iconLayoutParams.bottomMargin = AppUtils.dpToPx(getContext(), 3);
            iconLayoutParams.topMargin = AppUtils.dpToPx(getContext(), 3);
            iconLayoutParams.rightMargin = AppUtils.dpToPx(getContext(), 15);
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            iconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarIcon);
            // SRC_ATOP keeps the drawable's own transparency but paints its visible pixels in the
            // text colour.
            iconDrawable.setColorFilter(getResources().getColor(R.color.custom_view_text), PorterDuff.Mode.SRC_ATOP);
            iconView.setImageDrawable(iconDrawable);

            disabledIconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarDisabledIcon);
            disabledIconDrawable.setColorFilter(getResources().getColor(R.color.custom_view_text_disabled), PorterDuff.Mode.SRC_ATOP);

            firstLayout.addView(iconView);

        }

        // Both drawables are read before recycle; the TypedArray must not be used after this line.
        a.recycle();
    }

    /**
     * Needs textContainer to exist already, and it also sets the summaryView field that
     * setSummaryText and setEnabled write to.
     */
    private void addSummaryView(String text) {

        summaryView = new TextView(getContext());
        summaryView.setText(text);
        summaryView.setTextSize(12);
        summaryView.setTextColor(getResources().getColor(R.color.custom_view_summary));
        textContainer.addView(summaryView);
    }

    public void setSummaryText(String text) {
        summaryView.setText(text);
    }


    /**
     * Enabled gives the title and summary their own colours; disabled gives both the single
     * disabled colour. Only when hasIcon is set, the icon drawable is swapped and tinted to match
     * with SRC_IN.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            // Enabled
            titleView.setTextColor(getResources().getColor(R.color.custom_view_text));
            summaryView.setTextColor(getResources().getColor(R.color.custom_view_summary));
            if (hasIcon) {
                iconView.setImageDrawable(iconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.custom_view_text), PorterDuff.Mode.SRC_IN);
            }
        } else {
            // Disabled
            titleView.setTextColor(getResources().getColor(R.color.custom_view_text_disabled));
            summaryView.setTextColor(getResources().getColor(R.color.custom_view_text_disabled));
            if (hasIcon) {
                iconView.setImageDrawable(disabledIconDrawable);
                iconView.setColorFilter(getResources().getColor(R.color.custom_view_text_disabled), PorterDuff.Mode.SRC_IN);
            }
        }
        seekBar.setEnabled(enabled);
    }

    /**
     * Dims the whole row to half opacity while a finger is down and restores full opacity on
     * release or cancel. Returning false leaves the event unconsumed, so the view's normal touch
     * handling still runs.
     */
    private void setupTouchFeedback() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setAlpha(1.0f);
                }
                return false;
            }
        });
    }
}
