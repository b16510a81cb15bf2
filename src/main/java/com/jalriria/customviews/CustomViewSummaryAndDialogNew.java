/*
 * Builds a settings row in code on top of CustomProLinearLayout. The row has a title, a summary
 * taken from the layout attributes, a starred line showing a fixed string resource, an optional
 * icon on the right, a corner badge that starts hidden, and a separator line. The main layout is
 * also handed to inflateProButton. Every constructor ends in initFromAttributes, which reads the
 * CustomViewSummaryAndDialog styleable; the one-argument constructor runs init first and passes
 * null attributes. The starred line is kept in adView, a field this class assigns without
 * declaring, so it belongs to the superclass.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.R;

public class CustomViewSummaryAndDialogNew extends CustomProLinearLayout{
	/**
	 * Always assigned by initFromAttributes; this class has no shimmer mode, so there are no
	 * aliases.
	 */
	TextView titleView, summaryView;
	LinearLayout textContainer;
	/**
	 * iconView exists only when hasIcon is true; newBadgeView is always built and starts out GONE.
	 */
	ImageView iconView, newBadgeView;
	Drawable iconDrawable, disabledIconDrawable;
	boolean hasIcon;
	
	public void setTvText(String s){
		titleView.setText(s);
	}
	
	/**
	 * With null attributes the title and summary fall back to null, which shows as empty text, the
	 * background stays on and no icon is built, unless the theme supplies values.
	 */
	public CustomViewSummaryAndDialogNew(Context context) {
		super(context);
		init();
		initFromAttributes(null);
	}
	
	public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}
	
	@TargetApi(11)
	public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	    initFromAttributes(attrs);  
	}  
	
	@TargetApi(21)  
	public CustomViewSummaryAndDialogNew(Context context, AttributeSet attrs, int defStyle, int styles) {  
	    super(context, attrs, defStyle, styles);  
	    initFromAttributes(attrs);  
	} 
	
	/**
	 * Runs only for the one-argument constructor. initFromAttributes repeats the listener,
	 * orientation and gravity right after it and resets hasIcon.
	 */
	private void init () {
		setTouchAlphaListener();
		this.setBackgroundResource(R.drawable.custom_view_default_selector);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL); 
		hasIcon = false;
	}
	
	/**
	 * Order matters: textContainer is placed in mainLayout before inflateProButton runs, and the
	 * icon is appended last, so the icon ends up at the right end of whatever mainLayout holds by
	 * then.
	 */
	private void initFromAttributes (AttributeSet attrs) {
		setTouchAlphaListener();
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams ownParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setWeightSum(1);
		this.setLayoutParams(ownParams);
		
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		relativeLayout.setLayoutParams(relativeLayoutParams);
		
		LinearLayout mainLayout = new LinearLayout(getContext());
		// The margins are set on this params object after it has been passed to setLayoutParams.
		// That still works because the view keeps the same object and has not been laid out yet.
		android.widget.LinearLayout.LayoutParams mainLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayoutParams.topMargin = AppUtils.dpToPx(getContext(), 10);
		mainLayoutParams.bottomMargin = AppUtils.dpToPx(getContext(), 10);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		newBadgeView = new ImageView(getContext());
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newBadgeView.setLayoutParams(badgeParams);
		newBadgeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_badge));
		newBadgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setNewVisibility(false);
		
		relativeLayout.addView(mainLayout);
		relativeLayout.addView(newBadgeView);
		
		View separator = new View(getContext());
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
				AppUtils.dpToPx(getContext(), 1), 1f);
		separatorParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		separator.setLayoutParams(separatorParams);
		separator.setBackgroundColor(getResources().getColor(R.color.dark_line));
		
		addView(relativeLayout);
		addView(separator);
		
		textContainer = new LinearLayout(getContext());
		LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		textContainer.setLayoutParams(textContainerParams);
		// Only right padding is used here; vertical spacing comes from the 10 dp top and bottom
		// margins on mainLayout instead.
		textContainer.setPadding(0,0, AppUtils.dpToPx(getContext(), 3), 0);
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
		        attrs,
		        R.styleable.CustomViewSummaryAndDialog,
		        0, 0);
		// Defaults to true, so the selector background is applied unless the attribute is
		// explicitly false.
		boolean addBackgroundResource = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarBackground, true);
		if (addBackgroundResource) 
			this.setBackgroundResource(R.drawable.custom_view_default_selector);
		
		mainLayout.addView(textContainer);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		
		String aTitleText = a.getString(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarTitle);
		textContainer.setGravity(Gravity.CENTER_VERTICAL); 
		
		titleView = new TextView(getContext());
		titleView.setText(aTitleText);
		titleView.setTextSize(17);
		titleView.setTextColor(getResources().getColor(R.color.black));
		
		textContainer.addView(titleView);
		
		
		// The summary comes from the summary attribute rather than a placeholder, so without that
		// attribute it starts empty.
		addSummaryView(a.getString(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarSummary));
		
		//creating proSummary
    	String proString = getResources().getString(R.string.only_free_version);
    	// The starred line is added to textContainer after the summary, so it becomes the third
    	// line under the title.
    	addProSummaryRow(proString);
		
		// Called after textContainer is in mainLayout and before the icon is added, so anything
		// this call appends to mainLayout sits between the text and the icon.
		inflateProButton(mainLayout);
		
		hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarHasIcon, false);
		
		if (hasIcon) {
			iconView = new ImageView(getContext());
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 26), AppUtils.dpToPx(getContext(), 26));
			iconParams.bottomMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.leftMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.topMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.rightMargin = AppUtils.dpToPx(getContext(), 15);
			iconView.setLayoutParams(iconParams);
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarIcon);
			// A missing icon or disabled icon attribute leaves its drawable null, and the
			// setColorFilter call then throws, so both attributes are required when hasIcon is
			// true.
			iconDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
			iconView.setImageDrawable(iconDrawable);
			disabledIconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarDisabledIcon);
			disabledIconDrawable.setColorFilter(getResources().getColor(R.color.gray_light), PorterDuff.Mode.SRC_IN);
			mainLayout.addView(iconView);
		}
		
		// Every read from a happens above this call.
		a.recycle();
	}
	
	public void setNewVisibility (boolean visible) {
		newBadgeView.setVisibility(visible ? VISIBLE : GONE);
	}
	
	/**
	 * Builds a horizontal line with a 20 dp star tinted black, followed by the text. The text has
	 * width 0 and weight 1, so it takes whatever width the star leaves. The line is stored in
	 * adView and added under the summary.
	 */
	private void addProSummaryRow (String s) {
		
		TextView description = new TextView(getContext());
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		descriptionParams.gravity = Gravity.CENTER_VERTICAL;
		description.setLayoutParams(descriptionParams);
		description.setText(s);
		description.setTextSize(12);
		description.setTextColor(getResources().getColor(R.color.gray));
		
		ImageView star = new ImageView(getContext());
		LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 20));
		starParams.gravity = Gravity.CENTER_VERTICAL;
		starParams.rightMargin = AppUtils.dpToPx(getContext(), 3);
		star.setLayoutParams(starParams);
		star.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		Drawable starDrawable = getResources().getDrawable(R.drawable.ic_star_yellow_18dp);
		// SRC_ATOP paints the star's opaque pixels black while keeping its shape and transparency.
		starDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		star.setImageDrawable(starDrawable);

		// MATCH_PARENT width with weight 1 inside the vertical textContainer, with children
		// centered vertically so the star and the text line up.
		adView = new LinearLayout(getContext());
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		adViewParams.gravity = Gravity.CENTER_VERTICAL;
		adView.setLayoutParams(adViewParams);
		adView.setGravity(Gravity.CENTER_VERTICAL);
		adView.setOrientation(LinearLayout.HORIZONTAL);
		
		adView.addView(star);
		adView.addView(description);
		textContainer.addView(adView);
	}
	
	private void addSummaryView (String aSummaryText) {
		summaryView = new TextView(getContext());
		summaryView.setText(aSummaryText);
		summaryView.setTextSize(12);
		summaryView.setTextColor(getResources().getColor(R.color.gray));
		
		textContainer.addView(summaryView);
	}
	
	/**
	 * Recolors only the title, the summary and the icon. The starred line keeps its gray text and
	 * black star in both states. Without an icon, only the text colors change.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			titleView.setTextColor(getResources().getColor(R.color.black));
			summaryView.setTextColor(getResources().getColor(R.color.gray));
			if (hasIcon) {
				iconView.setImageDrawable(iconDrawable);
				iconView.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
			}
		}
		else {
			titleView.setTextColor(getResources().getColor(R.color.gray_light));
			summaryView.setTextColor(getResources().getColor(R.color.gray_light));
			if (hasIcon) {
				iconView.setImageDrawable(disabledIconDrawable);
				iconView.setColorFilter(getResources().getColor(R.color.gray_light), PorterDuff.Mode.SRC_IN);
			}
		}
	}
	
	/**
	 * Halves the alpha on ACTION_DOWN and restores it on ACTION_UP or ACTION_CANCEL. Returning
	 * false lets the view's own touch handling, including clicks, still run.
	 */
	private void setTouchAlphaListener() {
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					CustomViewSummaryAndDialogNew.this.setAlpha(0.5f);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					CustomViewSummaryAndDialogNew.this.setAlpha(1f);
				} 
				else if( event.getAction() == MotionEvent.ACTION_CANCEL ) 
				{
					CustomViewSummaryAndDialogNew.this.setAlpha(1f);
				}
				
				return false;
			}
		});
	}
	
	/**
	 * A title or summary that was set to null reads back as an empty string, because TextView
	 * stores null as empty text.
	 */
	public String getTitle() {
		return titleView.getText().toString();
	}
	
	public String getSummary() {
		return summaryView.getText().toString();
	}
}
