/*
 * Builds a settings-style row in code: a label that stretches across the row, a fixed 30dp check
 * box on its right, and a 1dp line underneath, with the label text read from the
 * CustomViewCheckBox styleable attributes. Every constructor ends in applyAttributes, which
 * assembles the whole view tree and stores the label and check box in fields, so getText and
 * isChecked work only once construction has finished. The check box is not clickable, so its state
 * changes only through the public checkBox field. A touch listener dims the whole row while a
 * finger is down.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import unnamed.R;

public class CustomViewCheckBox extends LinearLayout{

	/**
	 * Public so callers can set the checked state directly; applyAttributes creates it already
	 * checked.
	 */
	public BehavingCheckBox checkBox;
	private TextView label;
	
	private LinearLayout contentLayout;
	
	/**
	 * Only this code-created path runs init before applyAttributes; applyAttributes then sets the
	 * orientation to vertical and installs the touch listener again, so the horizontal orientation
	 * from init does not remain.
	 */
	public CustomViewCheckBox(Context context){
		super(context);
		init();
		applyAttributes(null);
	}
	
	public CustomViewCheckBox(Context context, AttributeSet attrs){
		super(context, attrs);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);

		applyAttributes(attrs);
	}
	
	private void init(){
		setupTouchListener();
		
		setBackgroundResource(R.drawable.custom_view_default_selector);
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	private void applyAttributes(AttributeSet attrs){
		setupTouchListener();
		
		// With null attrs, as from the one-argument constructor, the array holds only theme
		// defaults, so each getter below falls back to its default value.
		TypedArray customAttr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewCheckBox, 0, 0);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		setWeightSum(1.0f);
		setLayoutParams(params);
		setOrientation(VERTICAL);
		
		// Resulting structure: this view stacks the row layout above the separator, and the row
		// holds contentLayout, which holds the label and the check box.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(HORIZONTAL);
		
		
		View separator = new View(getContext());
		LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1), 1.0f);
		separatorLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		separator.setLayoutParams(separatorLayoutParams);
		separator.setBackgroundColor(getResources().getColor(R.color.dark_line));
		
		addView(layout);
		addView(separator);
		
		contentLayout = new LinearLayout(getContext());
		
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setPadding(AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 15), AppUtils.dpToPx(getContext(), 10), AppUtils.dpToPx(getContext(), 15));
		
		int backgroundResId = 0;

        String textLabel = "";

		
		try{
			// Defaults to true, so a row without this attribute still gets the selector background
			// below.
			boolean isFirstInGroup = customAttr.getBoolean(R.styleable.CustomViewCheckBox_customViewCheckBoxFirstInGroup, true);
			textLabel = customAttr.getString(R.styleable.CustomViewCheckBox_customViewCheckBoxLabel);
            customAttr.getDimension(R.styleable.CustomViewCheckBox_customViewCheckBoxDimension, 0);
			
			if(isFirstInGroup)
				backgroundResId = R.drawable.custom_view_default_selector;
		}
		finally{
			// Recycled in finally so the pooled TypedArray is returned even if a read throws; it
			// must not be read after this point.
			customAttr.recycle();
		}
		
		// Zero means no background was chosen, so the current background is left as it is.
		if(backgroundResId != 0)
			setBackgroundResource(backgroundResId);
		
		layout.addView(contentLayout);
		
		contentLayout.setOrientation(HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		label = new TextView(getContext());
		label.setText(textLabel);
		label.setTextSize(17.0f);
		label.setTextColor(getResources().getColor(R.color.black));
		
		// Zero width with weight 1 makes the label take all the width the 30dp check box leaves,
		// which pushes the box to the right edge.
		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayoutParams.weight = 1;
		labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		label.setLayoutParams(labelLayoutParams);
		
		contentLayout.addView(label);
		
		checkBox = new BehavingCheckBox(getContext());
		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 30), AppUtils.dpToPx(getContext(), 30));
		checkBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		checkBox.setLayoutParams(checkBoxLayoutParams);
		
		// Wrapped so DrawableCompat can apply the tint list on API levels without native drawable
		// tinting.
		Drawable checkBoxDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.bg_checkbox));
		
		// A ColorStateList uses the first state set that matches: the negated entry matches an
		// unchecked box and gives it green_dark, the second matches a checked box and gives it
		// blue_primary.
		int[][] states = new int[][]{
				new int[]{-android.R.attr.state_checked},
				new int[]{android.R.attr.state_checked}
		};
		
		int[] colors = new int[]{
				getResources().getColor(R.color.green_dark),
				getResources().getColor(R.color.blue_primary),
		};
		
		DrawableCompat.setTintList(checkBoxDrawable, new ColorStateList(states, colors));

		checkBox.setButtonDrawable(checkBoxDrawable);
		checkBox.setChecked(true);
		// Not clickable, so the box does not consume taps itself and they fall through to the
		// surrounding row.
		checkBox.setClickable(false);
		
		contentLayout.addView(checkBox);
	}
	
	public String getText(){
		return label.getText().toString();
	}
	
	public boolean isChecked(){
		return checkBox.isChecked();
	}
	
	private void setupTouchListener(){
		this.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN dims the row to half opacity as press feedback; UP and CANCEL both
				// restore full opacity, so an aborted gesture does not leave the row dimmed.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					setAlpha(0.5f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					setAlpha(1f);
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					setAlpha(1f);
				}
				
				// Returning false leaves the event unconsumed, so the view's normal touch and
				// click handling still runs.
				return false;
			}
		});
	}
}
