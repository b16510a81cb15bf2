/*
 * Builds a settings block for choosing a clock color theme: a first row with a title, a subtitle
 * and a 30dp check box, a strip of four selectable color cells, and a 1dp line underneath.
 * applyAttributes assembles the block once, and populateColors rebuilds the strip whenever the
 * selection or the enabled state changes, naming cells from the first four ClockColorManager
 * themes. Taps go to a ColorDelegate. The selection is held one-based in selectedColorId, while
 * populateColors and setEnabled take a zero-based cell index.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ClockColor;
import unnamed.ClockColorManager;
import android.support.v4.graphics.drawable.DrawableCompat;

public class CustomViewClockColors extends LinearLayout{

	/**
	 * Callback for taps: onRowClicked fires for the title row, and onColorSelected fires after a
	 * color cell is tapped, once selectedColorId has already been updated.
	 */
	public interface ColorDelegate{
		public void onRowClicked();
		public void onColorSelected();
	}
	
	/**
	 * Null-object delegate with empty methods, so the click listeners can call delegate without
	 * checking for null.
	 */
	private static ColorDelegate noOpDelegate = new ColorDelegate(){
		@Override
		public void onRowClicked() {
	
		}
		
		@Override
		public void onColorSelected() {
	
		}
	};

	public BehavingCheckBox checkBox;
	private ColorDelegate delegate = noOpDelegate;
	private TextView titleText;
	private TextView subtitleText;
	
	private LinearLayout colorsLayout;
	
	/**
	 * Icons for the four cells in fixed order; populateColors indexes this list by cell position 0
	 * to 3. The same Drawable objects are reused on every rebuild of the strip.
	 */
	private ArrayList<Drawable> colorDrawables;
	
	/**
	 * One-based: cell index 2 is stored as 3. getSelectedColorId returns this value, not the cell
	 * index.
	 */
	private int selectedColorId;

	/**
	 * Only this code-created path runs init; applyAttributes later sets the orientation to
	 * vertical and installs the touch listener again.
	 */
	public CustomViewClockColors(Context context){
		super(context);
		init();
		applyAttributes(null);
	}
	
	public CustomViewClockColors(Context context, AttributeSet attrs){
		super(context, attrs);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewClockColors(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewClockColors(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);

		applyAttributes(attrs);
	}
	
	private void init(){
		setupTouchListener();
		
		setBackgroundResource(R.drawable.custom_view_default_selector);
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * Null restores the no-op delegate, which keeps delegate non-null for the click handlers.
	 */
	public void setDelegate(ColorDelegate delegate){
		this.delegate = delegate;

		if(this.delegate == null)
			this.delegate = noOpDelegate;
	}
	
	private void applyAttributes(AttributeSet attrs){
		setupTouchListener();
		
		colorDrawables = new ArrayList<Drawable>();
		
		colorDrawables.add(getResources().getDrawable(R.drawable.ic_color_sunrise));
		colorDrawables.add(getResources().getDrawable(R.drawable.ic_color_daylight));
		colorDrawables.add(getResources().getDrawable(R.drawable.ic_color_sunset));
		colorDrawables.add(getResources().getDrawable(R.drawable.ic_color_night));
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
		
		// First row: a title column with weight 1 on the left and the check box, with a 10dp right
		// margin, on the right.
		LinearLayout firstRow = new LinearLayout(getContext());
		LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		firstRowParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		firstRowParams.topMargin = AppUtils.dpToPx(getContext(), 10);
		firstRow.setLayoutParams(firstRowParams);
		firstRow.setGravity(Gravity.CENTER_VERTICAL);
		firstRow.setOrientation(HORIZONTAL);
		
		LinearLayout titleLayout = new LinearLayout(getContext());
		// Zero width with weight 1 lets the title column take all the width the check box leaves.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		titleLayoutParams.weight = 1.0f;
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(VERTICAL);
		
		titleText = new TextView(getContext());
		titleText.setText(getResources().getString(R.string.clock_colors_title));
		titleText.setTextSize(17.0f);
		titleText.setTextColor(getResources().getColor(R.color.black));
		
		LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(titleTextLayoutParams);
		
		titleLayout.addView(titleText);
		
		subtitleText = new TextView(getContext());
		subtitleText.setText(getResources().getString(R.string.clock_colors_subtitle));
		subtitleText.setTextSize(13.0f);
		subtitleText.setTextColor(getResources().getColor(R.color.gray));
		
		LinearLayout.LayoutParams subtitleTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subtitleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		subtitleText.setLayoutParams(subtitleTextLayoutParams);
		
		titleLayout.addView(subtitleText);
		
		firstRow.addView(titleLayout);
		
		checkBox = new BehavingCheckBox(getContext());
		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 30), AppUtils.dpToPx(getContext(), 30));
		checkBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		checkBoxLayoutParams.rightMargin = AppUtils.dpToPx(getContext(), 10);
		checkBox.setLayoutParams(checkBoxLayoutParams);
		
		Drawable checkBoxDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.bg_checkbox));
		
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
		// Starts checked, which matches the enabled strip that populateColors(0, true) draws
		// below.
		checkBox.setChecked(true);
		// Not clickable, so taps on the box fall through to the first row and reach onRowClicked.
		checkBox.setClickable(false);
		
		firstRow.addView(checkBox);
		
		colorsLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams colorsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		colorsLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		colorsLayoutParams.topMargin = AppUtils.dpToPx(getContext(), 5);
		colorsLayout.setLayoutParams(colorsLayoutParams);
		colorsLayout.setGravity(Gravity.CENTER_VERTICAL);
		colorsLayout.setOrientation(HORIZONTAL);
		
		// colorsLayout must exist before this call, because populateColors clears and fills it.
		// Cell 0 gets the check mark, and the field is then set to the matching one-based value 1.
		populateColors(0, true);
		selectedColorId = 1;
		
		View separator = new View(getContext());
		LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1));
		separatorLayoutParams.leftMargin = AppUtils.dpToPx(getContext(), 10);
		separator.setLayoutParams(separatorLayoutParams);
		separator.setBackgroundColor(getResources().getColor(R.color.dark_line));
		
		// Children stack vertically in this order: first row, color strip, separator.
		addView(firstRow);
		addView(colorsLayout);
		addView(separator);
		
		// Only the first row reports onRowClicked; the color cells get their own listeners in
		// populateColors.
		firstRow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				delegate.onRowClicked();
			}
		});
	}
	
	/**
	 * Rebuilds the strip from scratch: removeAllViews drops the previous cells, so repeated calls
	 * replace them rather than append. The parameter is a zero-based cell index that shadows the
	 * one-based field, and this method leaves the field unchanged.
	 */
	public void populateColors(int selectedColorId, boolean enabled){
		colorsLayout.removeAllViews();
		
		// subList(0, 4) throws IndexOutOfBoundsException when the manager returns fewer than four
		// themes, so at least four are required.
		ArrayList<ClockColor> userColors = new ArrayList<ClockColor>(ClockColorManager.getInstance(getContext()).getThemes().subList(0, 4));
		
		for(int i = 0; i < 4; ++i){
			LinearLayout container = new LinearLayout(getContext());

			LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			// With four themes each container gets weight 0.25 over zero width, so the cells share
			// the strip width equally.
			containerLayoutParams.weight = 1.0f / userColors.size();
			container.setLayoutParams(containerLayoutParams);
			container.setGravity(Gravity.CENTER);
			container.setOrientation(VERTICAL);
			container.setPadding(AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 3));
			
			LinearLayout colorAndTitleLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams colorAndTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			colorAndTitleLayout.setLayoutParams(colorAndTitleParams);
			colorAndTitleLayout.setGravity(Gravity.CENTER);
			colorAndTitleLayout.setOrientation(HORIZONTAL);

			ImageView colorImage = new ImageView(getContext());
			LinearLayout.LayoutParams colorImageLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 20));
			colorImageLayoutParams.gravity = Gravity.CENTER;
			colorImageLayoutParams.rightMargin = AppUtils.dpToPx(getContext(), 3);
			colorImage.setLayoutParams(colorImageLayoutParams);
			colorImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			Drawable drawable = colorDrawables.get(i);
			// SRC_ATOP paints the filter color only over the icon's opaque pixels: black when
			// enabled, gray_light when disabled. Because the drawable objects are shared, this
			// replaces the filter set by the previous rebuild.
			drawable.setColorFilter(enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray_light), PorterDuff.Mode.SRC_ATOP);

			colorImage.setImageDrawable(drawable);
			
			TextView colorTitle = new TextView(getContext());
			
			if(i != userColors.size()){
				colorTitle.setText(userColors.get(i).getName());	
			}
			else{
				colorTitle.setText(getResources().getString(R.string.clock_colors_cell_custom));	
			}
			
			colorTitle.setTextSize(12.0f);
			colorTitle.setGravity(Gravity.CENTER);
			colorTitle.setAllCaps(true);
			colorTitle.setTextColor(enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray_light));

			LinearLayout.LayoutParams colorTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			colorTitleLayoutParams.gravity = Gravity.CENTER;

			colorTitle.setLayoutParams(colorTitleLayoutParams);

			ImageView checkedIndicator = new ImageView(getContext());
			LinearLayout.LayoutParams checkedIndicatorLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 20));
			checkedIndicatorLayoutParams.gravity = Gravity.CENTER;
			checkedIndicatorLayoutParams.topMargin = AppUtils.dpToPx(getContext(), 3);
			checkedIndicator.setLayoutParams(checkedIndicatorLayoutParams);
			checkedIndicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
			checkedIndicator.setTag("CHECK_MARK");

			Drawable checkMarkDrawable = getResources().getDrawable(R.drawable.ic_check);
			checkMarkDrawable.setColorFilter(enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray_light), PorterDuff.Mode.SRC_ATOP);

			checkedIndicator.setImageDrawable(checkMarkDrawable);

			// Only the cell whose index equals the zero-based argument shows the check mark; GONE
			// removes the others from layout.
			checkedIndicator.setVisibility(i == selectedColorId ? VISIBLE : GONE);
			
			View separator = new View(getContext());
			LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
			separatorLayoutParams.topMargin = AppUtils.dpToPx(getContext(), 8);
			separatorLayoutParams.bottomMargin = AppUtils.dpToPx(getContext(), 8);
			separator.setLayoutParams(separatorLayoutParams);
			separator.setBackgroundColor(getResources().getColor(R.color.dark_line));
			
			colorAndTitleLayout.addView(colorImage);
			colorAndTitleLayout.addView(colorTitle);
			
			container.addView(colorAndTitleLayout);
			container.addView(checkedIndicator);
			
			// The view id carries the cell index into the click handler below.
			container.setId(i);
			
			// Disabled cells get no listener, so tapping them does nothing.
			if(enabled){
				container.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// The field is updated to the one-based value before the delegate is told,
						// so onColorSelected already sees the new selection. For example, tapping
						// the cell with id 2 stores 3, notifies the delegate, then rebuilds with
						// index 2 so that cell shows the check mark.
						CustomViewClockColors.this.selectedColorId = v.getId() + 1;
						CustomViewClockColors.this.delegate.onColorSelected();
						CustomViewClockColors.this.populateColors(v.getId(), true);
					}
				});
			}
			
			colorsLayout.addView(container);
			
			if(i != userColors.size()){
				colorsLayout.addView(separator);
			}
		}
	}
	
	/**
	 * One-based: subtract one to get the cell index that populateColors and setEnabled expect.
	 */
	public int getSelectedColorId(){
		return selectedColorId;
	}
	
	/**
	 * Returns the title row text, which is set from the clock_colors_title string.
	 */
	public String getText(){
		return titleText.getText().toString();
	}
	
	public void setSubtitle(String subtitle){
		subtitleText.setText(subtitle);
	}
	
	public boolean isChecked(){
        return checkBox.isChecked();
    }
	
	private void setupTouchListener(){
		this.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Half opacity while pressed; UP and CANCEL both restore it. Returning false
				// leaves normal touch and click handling in place, including the first row's click
				// listener.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					setAlpha(0.5f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					setAlpha(1f);
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					setAlpha(1f);
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Overloads View.setEnabled(boolean) rather than overriding it, so the view's own enabled flag
	 * is not changed. The check box mirrors enabled, and the index is stored one-based (0 becomes
	 * 1). When enabled is false, the strip is redrawn grayed out and without click listeners.
	 */
	public void setEnabled(boolean enabled, int selectedColorId){
		checkBox.setChecked(enabled);
		this.selectedColorId = selectedColorId + 1;
		populateColors(selectedColorId, enabled);
	}
}
