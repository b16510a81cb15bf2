/*
 * Builds a settings row with a title, an optional icon, a pro button, a star-and-summary line and
 * a seek bar, followed by a thin divider. The title, icon drawables, card background and whether
 * an icon is shown come from the CustomViewSummaryAndDialog styled attributes, which fall back to
 * defaults when no attribute set is given. The overridden setEnabled recolors texts and icons
 * between black and light gray, swaps the icon drawable and enables or disables the seek bar.
 * buildViews ends by calling setEnabled(true), so every view that setEnabled touches must exist by
 * then.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.R;

public class CustomViewProSummaryAndSeekBar extends CustomProLinearLayout {

	TextView summaryView;
	TextView titleView;
	LinearLayout contentLayout;
	ImageView iconView;
	/**
	 * Both drawables are read only when hasIcon is true; otherwise they stay null, and so does
	 * iconView.
	 */
	Drawable enabledIcon;
	Drawable disabledIcon;

	ImageView summaryIcon;

	/**
	 * Guards every use of iconView, enabledIcon and disabledIcon.
	 */
	boolean hasIcon;
	/**
	 * Public so callers can attach listeners and set its range and progress directly.
	 */
	public SeekBar seekBar;

	public void setTvText(String value) {
		titleView.setText(value);
	}

	/**
	 * Only this constructor calls init before buildViews. The others rely on buildViews alone for
	 * touch feedback, orientation and gravity.
	 */
	public CustomViewProSummaryAndSeekBar(Context context) {
		super(context);
		init();
		buildViews(null);
	}

	public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildViews(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewProSummaryAndSeekBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		buildViews(attrs);
	}

	private void init() {
		attachTouchFeedback();
		this.setBackgroundResource(R.drawable.selector_list_item);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		hasIcon = false;
	}

	private void buildViews(AttributeSet attrs) {

		// base config
		attachTouchFeedback();
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(VERTICAL);
		// Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setWeightSum(1);
		this.setLayoutParams(params); 

		contentLayout = new LinearLayout(getContext());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		contentLayout.setLayoutParams(params);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(VERTICAL);

		LinearLayout seekBarContainer = new LinearLayout(getContext());
		// This same params object is also given to the seek bar, so container and seek bar both
		// fill the width and are 30dp tall.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 30));
		seekBarContainer.setLayoutParams(params);
		seekBarContainer.setGravity(Gravity.CENTER_VERTICAL);
		seekBarContainer.setOrientation(HORIZONTAL);
		// Inflating with a null root drops the layout parameters from the XML, which is why they
		// are set explicitly on the next line.
		seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.seek_item, null);
		seekBar.setLayoutParams(params);
		seekBarContainer.addView(seekBar);

		View dividerView = new View(getContext());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1));
		params.leftMargin = AppUtils.dpToPx(getContext(), 10);
		dividerView.setLayoutParams(params);
		dividerView.setBackgroundColor(getResources().getColor(R.color.dark_line));

		// Children stack vertically in add order: title area with summary, then seek bar, then
		// divider.
		this.addView(contentLayout);
		this.addView(seekBarContainer);
		this.addView(dividerView);

		LinearLayout titleContainer = new LinearLayout(getContext());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		titleContainer.setLayoutParams(params);
		titleContainer.setOrientation(HORIZONTAL);
		titleContainer.setPadding(
				AppUtils.dpToPx(getContext(), 10), 
				AppUtils.dpToPx(getContext(), 10), 
				AppUtils.dpToPx(getContext(), 0), 
				AppUtils.dpToPx(getContext(), 0));

		// When attrs is null, as with the single-argument constructor, each getter below returns
		// its default: card background on, a null title and no icon.
		TypedArray a = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.CustomViewSummaryAndDialog, 0, 0);

		// card background
		boolean card = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarBackground, true);
		if (card) {
			this.setBackgroundResource(R.drawable.selector_list_item);
		}

		// define title
		String title = a.getString(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarTitle);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(getContext());
		params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		titleView.setLayoutParams(params);        
		titleView.setText(title); 
		titleView.setTextSize(17);
		titleView.setTextColor(getResources().getColor(R.color.black));
		titleContainer.addView(titleView);

		// Added after the title, whose zero width and weight 1 let it fill whatever the pro button
		// and icon leave.
		inflateProButton(titleContainer);

		// define icon
		hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarHasIcon, false);
		// When this is true, both icon attributes must be supplied, since the drawables returned
		// here are dereferenced directly. The enabled icon is shown first; the disabled one is
		// kept for setEnabled(false).
		if (hasIcon) {
			iconView = new ImageView(getContext());
			params = new LayoutParams(
					AppUtils.dpToPx(getContext(), 24), 
					AppUtils.dpToPx(getContext(), 24));
			params.leftMargin = AppUtils.dpToPx(getContext(), 10);
			params.topMargin = AppUtils.dpToPx(getContext(), 3);
			params.rightMargin = AppUtils.dpToPx(getContext(), 15);
			iconView.setLayoutParams(params);
			iconView.setScaleType(ScaleType.FIT_CENTER);
			enabledIcon = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarIcon);
			enabledIcon.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_ATOP);
			iconView.setImageDrawable(enabledIcon);
			disabledIcon = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarDisabledIcon);
			disabledIcon.setColorFilter(getResources().getColor(R.color.gray_light), Mode.SRC_ATOP);			
			titleContainer.addView(iconView);
		}

		// The TypedArray is released here, so every attribute read must come before this line.
		a.recycle();

		// fill viewgroups
		contentLayout.addView(titleContainer);

		String summary = getResources().getString(R.string.only_free_version);
		addProSummaryRow(summary);
		// Applies the enabled colors once all views exist. It reads titleView, summaryView,
		// summaryIcon and the seek bar, so it cannot move above addProSummaryRow.
		this.setEnabled(true);
	}

	/**
	 * Builds a horizontal line of a star icon and gray summary text and stores it in the inherited
	 * adView field. It places that line under titleContainer in contentLayout, and keeps
	 * summaryView and summaryIcon in fields so setEnabled can recolor them.
	 */
	private void addProSummaryRow(String summary) {
			
		summaryView = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER_VERTICAL;
		summaryView.setLayoutParams(params); 
		summaryView.setText(summary);
		summaryView.setTextSize(12);
		summaryView.setTextColor(getResources().getColor(R.color.gray));  

		summaryIcon = new ImageView(getContext());
		LinearLayout.LayoutParams summaryIconParams = new LinearLayout.LayoutParams(
				AppUtils.dpToPx(getContext(), 20), 
				AppUtils.dpToPx(getContext(), 20)); 
		summaryIconParams.gravity = Gravity.CENTER_VERTICAL;
		summaryIconParams.rightMargin = AppUtils.dpToPx(getContext(), 3);
		summaryIcon.setLayoutParams(summaryIconParams);
		summaryIcon.setScaleType(ScaleType.FIT_CENTER);
		Drawable starDrawable = getResources().getDrawable(R.drawable.ic_star_yellow_18dp);
		starDrawable.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_ATOP);
		summaryIcon.setImageDrawable(starDrawable);

		adView = new LinearLayout(getContext());
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		adViewParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		adViewParams.bottomMargin = AppUtils.dpToPx(getContext(), 5);
		adViewParams.gravity = Gravity.CENTER_VERTICAL;
		adView.setLayoutParams(adViewParams);
		adView.setGravity(Gravity.CENTER_VERTICAL);
		adView.setOrientation(HORIZONTAL);
		
		adView.addView(summaryIcon);
		adView.addView(summaryView);

		contentLayout.addView(adView);
	}

	/**
	 * Besides the platform state, switches the title, summary and star icon between their normal
	 * colors and light gray. It swaps the icon drawable only when hasIcon is set, and passes the
	 * state to the seek bar so it stops taking input while disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			titleView.setTextColor(getResources().getColor(R.color.black));
			summaryView.setTextColor(getResources().getColor(R.color.gray));
			if (hasIcon) {
				iconView.setImageDrawable(enabledIcon);
				iconView.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
			}
			summaryIcon.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
		} else {
			titleView.setTextColor(getResources().getColor(R.color.gray_light));
			summaryView.setTextColor(getResources().getColor(R.color.gray_light));
			if (hasIcon) {
				iconView.setImageDrawable(disabledIcon);
				iconView.setColorFilter(getResources().getColor(R.color.gray_light), Mode.SRC_IN);
			}
			summaryIcon.setColorFilter(getResources().getColor(R.color.gray_light), Mode.SRC_IN);
		}     
		seekBar.setEnabled(enabled);
	}

	/**
	 * Dims this view to half opacity on press and restores full opacity on release or cancel.
	 * Returning false lets the touch continue to normal handling.
	 */
	private void attachTouchFeedback() {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					setAlpha(0.5f);
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					setAlpha(1.0f);
				} else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
					setAlpha(1.0f);
				}    
				return false;
			}
		});  
	}
}
