/*
 * Builds, entirely in code, a settings-style row with a title over a summary line, an optional
 * icon to the right of the text, a corner badge that starts hidden, and a thin separator line
 * below. Every constructor ends in initFromAttributes, which reads the CustomViewSummaryAndDialog
 * styleable to decide the background, title text, shimmer mode and icon; the one-argument
 * constructor runs init first and then passes null attributes. In shimmer mode the title and
 * summary are ShimmerTextViews, and titleView and summaryView are pointed at them, so setEnabled,
 * setTvText and setSummaryTypeface act on whichever pair exists. The two shimmer animators are
 * only configured here, and callers reach them through the getters.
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

import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.romainpiel.shimmer.ShimmerTextView;

import unnamed.AppUtils;
import unnamed.ShimmerAnimator;
import unnamed.FontCache;
import unnamed.R;

public class CustomViewSummaryAndDialog extends LinearLayout {
	/**
	 * Always set once construction finishes; in shimmer mode these refer to the same objects as
	 * shimmerTitleView and shimmerSummaryView.
	 */
	TextView titleView, summaryView;
	/**
	 * Stay null unless the shimmer attribute is true.
	 */
	ShimmerTextView shimmerTitleView, shimmerSummaryView;
	LinearLayout textContainer;
	/**
	 * iconView exists only when hasIcon is true; newBadgeView is always created but starts out
	 * GONE.
	 */
	ImageView iconView, newBadgeView;
	/**
	 * Both are tinted at construction, black and light gray; setEnabled switches iconView between
	 * them.
	 */
	Drawable iconDrawable, disabledIconDrawable;
	boolean hasIcon, shimmerEnabled;
	ShimmerAnimator shimmerAnimation;
	private ShimmerAnimator shimmerSummaryAnimation;
	
	/**
	 * Returns null when the shimmer attribute was false; otherwise returns an animator bound to
	 * the title, with a 1500 ms duration and a 300 ms start delay, which nothing in this class
	 * starts.
	 */
	public ShimmerAnimator getShimmerAnimation() {
		return shimmerAnimation;
	}

	public ShimmerAnimator getShimmerSummaryAnimation() {
		return shimmerSummaryAnimation;
	}

	/**
	 * In shimmer mode titleView is the ShimmerTextView, so this changes the shimmering title too.
	 */
	public void setTvText(String s){
		titleView.setText(s);
	}
	
	/**
	 * With null attributes, each styled value falls back to the default passed to its getter
	 * unless the theme supplies it: background on, shimmer off, no icon, and a null title, which
	 * shows as empty text.
	 */
	public CustomViewSummaryAndDialog(Context context) {
		super(context);
		init();
		initFromAttributes(null);
	}
	
	public CustomViewSummaryAndDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}
	
	@TargetApi(11)
	public CustomViewSummaryAndDialog(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	    initFromAttributes(attrs);  
	}  
	
	@TargetApi(21)  
	public CustomViewSummaryAndDialog(Context context, AttributeSet attrs, int defStyle, int styles) {  
	    super(context, attrs, defStyle, styles);  
	    initFromAttributes(attrs);  
	} 
	
	/**
	 * Only the one-argument constructor calls this. initFromAttributes runs right after it and
	 * sets the listener, orientation and gravity again, and it resets hasIcon, so only the
	 * background can outlast it.
	 */
	private void init () {
		setTouchAlphaListener();
		this.setBackgroundResource(R.drawable.custom_view_default_selector);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL); 
		hasIcon = false;
	}
	
	/**
	 * Builds the tree in a fixed order: the RelativeLayout (the horizontal main layout plus the
	 * badge) and the separator go into this view, then textContainer goes into the main layout.
	 * The icon, if any, is appended after textContainer, so it sits on the right.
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
		// The separator below uses the same 10 dp left margin, so the line starts where the row
		// content starts.
		relativeLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		relativeLayout.setLayoutParams(relativeLayoutParams);
		
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The badge overlays the right edge of the row because it shares the RelativeLayout with
		// the main layout. setNewVisibility needs newBadgeView assigned, so it can only be called
		// after this point.
		newBadgeView = new ImageView(getContext());
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newBadgeView.setLayoutParams(badgeParams);
		newBadgeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_badge));
		newBadgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setNewVisibility(false);
		
		relativeLayout.addView(mainLayout);
		relativeLayout.addView(newBadgeView);
		
		// A 1 dp line drawn under the whole row, in the dark_line color.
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
		textContainer.setPadding(0, AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 10));
		// All styled reads come from this array and must happen before the recycle call at the end
		// of the method.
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
		
		// Defaults to false, which selects plain TextViews.
		shimmerEnabled = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarShimmer, false);
		
		if (!shimmerEnabled) {
			titleView = new TextView(getContext());
			titleView.setText(aTitleText);
			titleView.setTextSize(17);
			titleView.setTextColor(getResources().getColor(R.color.black));
			
			textContainer.addView(titleView);
			// The summary shows the literal text none until setSummaryText or setFormattedSummary
			// replaces it.
			addSummaryView("none");
		} else {
			shimmerTitleView = new ShimmerTextView(getContext());
			shimmerTitleView.setText(aTitleText);
			// Shimmer titles are drawn at 19 rather than 17; the reflection color is the tint of
			// the moving shimmer highlight.
			shimmerTitleView.setTextSize(19);
			shimmerTitleView.setTextColor(getResources().getColor(R.color.black));
			shimmerTitleView.setReflectionColor(getResources().getColor(R.color.tab_normal));
			
			textContainer.addView(shimmerTitleView);
			addShimmerSummaryView("none");
			// These assignments let setEnabled, setTvText and setSummaryTypeface use titleView and
			// summaryView without checking the mode.
			titleView = shimmerTitleView;
			summaryView = shimmerSummaryView;
		
			// There is one animator per view, so the title and the summary can be animated
			// separately; neither is started here.
			shimmerAnimation = new ShimmerAnimator();
			shimmerAnimation.setDuration(1500);
			shimmerAnimation.setStartDelay(300);
			shimmerAnimation.setTarget(shimmerTitleView);
			
			shimmerSummaryAnimation = new ShimmerAnimator();
			shimmerSummaryAnimation.setDuration(1500);
			shimmerSummaryAnimation.setStartDelay(300);
			shimmerSummaryAnimation.setTarget(shimmerSummaryView);
		}
		hasIcon = a.getBoolean(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarHasIcon, false);
		
		if (hasIcon) {
			iconView = new ImageView(getContext());
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 26), AppUtils.dpToPx(getContext(), 26));
			iconParams.bottomMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.topMargin = AppUtils.dpToPx(getContext(), 3);
			iconParams.rightMargin = AppUtils.dpToPx(getContext(), 15);
			iconView.setLayoutParams(iconParams);
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// getDrawable yields null for a missing attribute, so with hasIcon true both the icon
			// and the disabled icon attributes must be set, or setColorFilter throws.
			iconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarIcon);
			iconDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
			iconView.setImageDrawable(iconDrawable);
			disabledIconDrawable = a.getDrawable(R.styleable.CustomViewSummaryAndDialog_customViewSeekBarDisabledIcon);
			disabledIconDrawable.setColorFilter(getResources().getColor(R.color.gray_light), PorterDuff.Mode.SRC_ATOP);
			mainLayout.addView(iconView);
		}

		// Releases the styled attributes; no read from a may follow this call.
		a.recycle();
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden badge takes up no space.
	 */
	public void setNewVisibility (boolean visible) {
		newBadgeView.setVisibility(visible ? VISIBLE : GONE);
	}
	
	private void addSummaryView (String aSummaryText) {
		summaryView = new TextView(getContext());
		summaryView.setText(aSummaryText);
		summaryView.setTextSize(12);
		summaryView.setTextColor(getResources().getColor(R.color.gray));
		
		textContainer.addView(summaryView);		
	}
	
	private void addShimmerSummaryView (String aSummaryText) {
		shimmerSummaryView = new ShimmerTextView(getContext());
		shimmerSummaryView.setText(aSummaryText);
		shimmerSummaryView.setTextSize(12);
		shimmerSummaryView.setTextColor(getResources().getColor(R.color.gray));
		shimmerSummaryView.setReflectionColor(getResources().getColor(R.color.tab_normal));
		
		textContainer.addView(shimmerSummaryView);	
	}
	
	/**
	 * Passes null as the custom text, so the result is whatever AppUtils.formatSummary makes of
	 * aSummary alone.
	 */
	public void setSummaryText (String aSummary) {
		setFormattedSummary(aSummary, null);
	}
	
	/**
	 * In shimmer mode summaryView and shimmerSummaryView are the same object, so both branches
	 * update the same view.
	 */
	public void setFormattedSummary (String aSummary, String customSummaryText) {	
		if (!shimmerEnabled) summaryView.setText(AppUtils.formatSummary(aSummary, customSummaryText));
		else shimmerSummaryView.setText(AppUtils.formatSummary(aSummary, customSummaryText));
	}
	
	/**
	 * Through the shared reference this also works in shimmer mode. The typeface lookup uses the
	 * application context rather than this view's context.
	 */
	public void setSummaryTypeface (String fontTypeface) {
		summaryView.setTypeface(FontCache.getTypeface(fontTypeface, SWApplication.appContext));
	}
	
	/**
	 * Recolors the title and the summary. With an icon, it also swaps the drawable and tints the
	 * ImageView with SRC_IN, black when enabled and light gray when disabled. Without an icon,
	 * only the text colors change.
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
	 * Dims the row to half alpha while it is pressed and restores full alpha on release or cancel.
	 * Returning false leaves the event to the view's normal touch handling, so click listeners
	 * still fire.
	 */
	private void setTouchAlphaListener() {
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// getAction is compared whole, so multi-pointer actions such as
				// ACTION_POINTER_DOWN match no branch and leave the alpha unchanged.
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					CustomViewSummaryAndDialog.this.setAlpha(0.5f);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					CustomViewSummaryAndDialog.this.setAlpha(1f);
				} 
				else if( event.getAction() == MotionEvent.ACTION_CANCEL ) 
				{
					CustomViewSummaryAndDialog.this.setAlpha(1f);
				}
				
				return false;
			}
		});
	}
	
	/**
	 * In shimmer mode both branches read the same view. A title that was set to null comes back as
	 * an empty string, because TextView stores null as empty text.
	 */
	public String getTitle() {
		return (shimmerEnabled ? shimmerTitleView.getText().toString() : titleView.getText().toString());
	}
	
	public String getSummary() {
		return (shimmerEnabled ? shimmerSummaryView.getText().toString() : summaryView.getText().toString());
	}
}
