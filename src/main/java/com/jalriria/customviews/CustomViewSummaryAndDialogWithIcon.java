/*
 * Builds, in code, a row with an optional large icon on the left, a title over a summary, and a
 * separator line below. Every constructor ends in initFromAttributes, which reads the
 * CustomViewSummaryAndDialogWithIcon styleable for the icon, its optional tint and the title; the
 * one-argument constructor runs init first and passes null attributes, which gives no icon and an
 * empty title. The summary starts as the literal text none until setSummaryText replaces it, and
 * the class adds no styling for the enabled state.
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
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.R;

public class CustomViewSummaryAndDialogWithIcon extends LinearLayout {
	/**
	 * Both are always assigned during construction, so the getters and setters can use them
	 * without null checks.
	 */
	TextView titleView, summaryView;
	LinearLayout textContainer;
	/**
	 * Stays null unless the hasIcon attribute is true.
	 */
	ImageView iconView;
	Drawable iconDrawable;
	boolean hasIcon;
	
	public void setTvText(String s){
		titleView.setText(s);
	}
	
	public CustomViewSummaryAndDialogWithIcon(Context context) {
		super(context);
		init();
		initFromAttributes(null);
	}
	
	public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}
	
	@TargetApi(11)
	public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	    initFromAttributes(attrs);  
	}  
	
	@TargetApi(21)  
	public CustomViewSummaryAndDialogWithIcon(Context context, AttributeSet attrs, int defStyle, int styles) {  
	    super(context, attrs, defStyle, styles);  
	    initFromAttributes(attrs);  
	} 
	
	/**
	 * Runs only for the one-argument constructor, and initFromAttributes repeats its settings
	 * right after. The background here is applied regardless of any attribute.
	 */
	private void init () {
		setTouchAlphaListener();
		this.setBackgroundResource(R.drawable.custom_view_default_selector);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		hasIcon = false;
	}
	
	/**
	 * The icon is added to mainLayout before textContainer, so it sits on the left of the text,
	 * the reverse of a row where the icon is appended last.
	 */
	private void initFromAttributes (AttributeSet attrs) {
		setTouchAlphaListener();
		
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams ownParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setWeightSum(1);
		this.setLayoutParams(ownParams);
		this.setBackgroundResource(R.drawable.custom_view_default_selector);
		
		LinearLayout mainLayout = new LinearLayout(getContext());
		// The main layout uses MATCH_PARENT height and weight 1 inside this vertical view; the
		// separator follows it.
		mainLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		View separator = new View(getContext());
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
				AppUtils.dpToPx(getContext(), 1), 1f);
		separatorParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		separator.setLayoutParams(separatorParams);
		separator.setBackgroundColor(getResources().getColor(R.color.dark_line));
		
		addView(mainLayout);
		addView(separator);
		
		// This array must stay open until the title is read below; recycle is the last step.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
		        attrs,
		        R.styleable.CustomViewSummaryAndDialogWithIcon,
		        0, 0);
		// Defaults to false, so no icon view exists unless the layout asks for one.
		hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialogWithIcon_customViewWithIconHasIcon, false);
		
		if (hasIcon) {
			iconView = new ImageView(getContext());
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 45), AppUtils.dpToPx(getContext(), 45));
			iconParams.bottomMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.topMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.rightMargin = AppUtils.dpToPx(getContext(), 5);
			iconParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
			iconView.setLayoutParams(iconParams);
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A missing icon attribute leaves iconDrawable null. The ImageView then shows nothing,
			// but if the tint flag is true, setColorFilter on the null drawable throws.
			iconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialogWithIcon_customViewWithIconIcon);
			// The tint is applied only when this flag is true and otherwise the drawable keeps its
			// own colors. The color falls back to custom_view_icon, and SRC_ATOP paints the
			// drawable's opaque pixels in that color.
			boolean iconColorEnabled = a.getBoolean(R.styleable.CustomViewSummaryAndDialogWithIcon_customViewWithIconIconColorEnabled, false);
			if (iconColorEnabled) {
				int color = a.getColor(R.styleable.CustomViewSummaryAndDialogWithIcon_customViewWithIconIconColor, getResources().getColor(R.color.custom_view_icon));
				iconDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
			iconView.setImageDrawable(iconDrawable);
			mainLayout.addView(iconView);
		}
		
		textContainer = new LinearLayout(getContext());
		LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		textContainer.setLayoutParams(textContainerParams);
		// The 10 dp left padding separates the text from the icon or, with no icon, from the row
		// edge; there is 8 dp above and below.
		textContainer.setPadding(AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 8), 0, AppUtils.dpToPx(getContext(), 8));
		mainLayout.addView(textContainer);
		textContainer.setOrientation(LinearLayout.VERTICAL);

		String aTitleText = a.getString(R.styleable.CustomViewSummaryAndDialogWithIcon_customViewWithIconTitle);
		textContainer.setGravity(Gravity.CENTER_VERTICAL); 

		titleView = new TextView(getContext());
		titleView.setText(aTitleText);
		titleView.setTextSize(17);
		titleView.setTextColor(getResources().getColor(R.color.black));
		
		textContainer.addView(titleView);
		// The literal text none stays visible until setSummaryText is called.
		addSummaryView("none");
		
		a.recycle();
	}
	
	private void addSummaryView (String aSummaryText) {
		summaryView = new TextView(getContext());
		summaryView.setText(aSummaryText);
		summaryView.setTextSize(12);
		summaryView.setTextColor(getResources().getColor(R.color.gray));
		
		textContainer.addView(summaryView);
	}
	
	/**
	 * Sets the text exactly as given, with no formatting step.
	 */
	public void setSummaryText (String aSummary) {
		summaryView.setText(aSummary);
	}
	
	/**
	 * Dims the row to half alpha on ACTION_DOWN and restores it on ACTION_UP or ACTION_CANCEL.
	 * Returning false keeps the normal click handling working.
	 */
	private void setTouchAlphaListener() {
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					CustomViewSummaryAndDialogWithIcon.this.setAlpha(0.5f);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					CustomViewSummaryAndDialogWithIcon.this.setAlpha(1f);
				} 
				else if( event.getAction() == MotionEvent.ACTION_CANCEL ) 
				{
					CustomViewSummaryAndDialogWithIcon.this.setAlpha(1f);
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Returns an empty string rather than null when the title attribute was missing.
	 */
	public String getTitle() {
		return titleView.getText().toString();
	}
	
	public String getSummary() {
		return summaryView.getText().toString();
	}
}
