/*
 * Builds a compact check-box row in code: a fixed 30dp check box on the left followed by a label
 * that fills the remaining width, with the label text read from the CustomViewCheckBoxSimple
 * styleable attributes. Every constructor ends in applyAttributes, which creates both children and
 * stores them in fields, so isChecked, setChecked and toggle work only once construction has
 * finished. The box starts unchecked and is not clickable, so its state changes only through these
 * methods or the public checkBox field. A touch listener dims the row while it is pressed.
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

public class CustomViewCheckBoxSimple extends LinearLayout{

	public BehavingCheckBox checkBox;
	private TextView label;
	
	public CustomViewCheckBoxSimple(Context context){
		super(context);
		// init runs only on this code-created path; applyAttributes afterwards sets the
		// orientation and the touch listener again.
		init();
		applyAttributes(null);
	}
	
	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs){
		super(context, attrs);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewCheckBoxSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);

		applyAttributes(attrs);
	}
	
	private void init(){
		setupTouchListener();
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	private void applyAttributes(AttributeSet attrs){
		setupTouchListener();
		
		// With null attrs the array holds only theme defaults, so the label string read below can
		// come back null.
		TypedArray customAttr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewCheckBoxSimple, 0, 0);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		String textLabel = "";

		setWeightSum(1.0f);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		
		try{
			textLabel = customAttr.getString(R.styleable.CustomViewCheckBoxSimple_customViewCheckBoxSimpleLabel);
		}
		finally{
			// Recycled in finally so the pooled array is returned even if reading the label fails.
			customAttr.recycle();
		}
		
		checkBox = new BehavingCheckBox(getContext());
		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 30), AppUtils.dpToPx(getContext(), 30));
		checkBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		checkBox.setLayoutParams(checkBoxLayoutParams);
		
		Drawable checkBoxDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.bg_checkbox));
		
		// The first matching state set wins: an unchecked box gets the green_dark tint, a checked
		// box gets blue_primary.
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
		checkBox.setChecked(false);
		// Not clickable, so the box does not consume taps; its state changes come from setChecked,
		// toggle or the checkBox field.
		checkBox.setClickable(false);
		
		addView(checkBox);
		
		label = new TextView(getContext());
		label.setText(textLabel);
		label.setTextSize(15.0f);
		label.setTextColor(getResources().getColor(R.color.black));
		
		// Zero width with weight 1 gives the label all the width the 30dp box leaves.
		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayoutParams.weight = 1.0f;
		labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		label.setLayoutParams(labelLayoutParams);
		
		addView(label);
	}
	
	public boolean isChecked(){
		return checkBox.isChecked();
	}
	
	private void setupTouchListener(){
		this.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Half opacity while pressed; UP and CANCEL both restore full opacity, and
				// returning false lets the normal touch handling continue.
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
     * <p>Changes the checked state of this button.</p>
     *
     * @param checked true to check the button, false to uncheck it
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
    
    /**
     * <p>Changes the checked state of this button.</p>
     */
    public void toggle(){
    	// Reads the box's current state and writes its inverse, so a checked box becomes unchecked
    	// and an unchecked one becomes checked.
    	checkBox.setChecked(!checkBox.isChecked());
    }
}
