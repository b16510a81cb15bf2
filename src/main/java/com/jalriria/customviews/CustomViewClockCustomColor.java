/*
 * Builds a vertical row for choosing a custom clock color. The top row holds a title, a summary
 * line, a pro button, a palette icon and a checkbox; below it sits a "choose color" button that is
 * active only while the option is selected. Tapping the top row reports onRowClicked to the
 * delegate, enables the color button and checks the box. Tapping the enabled color button reports
 * onColorSelected. setChecked keeps the checkbox and the color button's look in step, and
 * setDelegate swaps a null listener for a no-op one so callbacks never need a null check.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import unnamed.R;

public class CustomViewClockCustomColor extends CustomProLinearLayout {

	/**
	 * Public so callers can read or set it directly. It is not clickable, so its state changes
	 * only through the row click handler or setChecked.
	 */
	public BehavingCheckBox checkBox;
	private TextView labelView;
	private ImageView iconView;
	private TextView titleView;
	private LinearLayout colorRow;
	private LinearLayout labelContainer;
	/**
	 * Holds the title and the summary row. It must exist before addProSummaryRow runs, since that
	 * method adds to it.
	 */
	LinearLayout textContainer;

	/**
	 * Callbacks for the two tap targets: the top row and the enabled color button.
	 */
	public interface ColorActionListener {

		public void onRowClicked();

		public void onColorSelected();
	}

	/**
	 * Shared listener that ignores both callbacks. It is the default and stands in for null, so
	 * delegate is never null.
	 */
	private static ColorActionListener NO_OP_DELEGATE = new ColorActionListener() {

		@Override
		public void onRowClicked() { }

		@Override
		public void onColorSelected() { }
	};

	private CustomViewClockCustomColor.ColorActionListener delegate = NO_OP_DELEGATE;

	/**
	 * Only this constructor calls init before buildViews. init sets HORIZONTAL orientation, but
	 * buildViews then sets VERTICAL, so the final orientation is vertical either way.
	 */
	public CustomViewClockCustomColor(Context context) {
		super(context);
		init();
		buildViews(null);
	}

	public CustomViewClockCustomColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomViewClockCustomColor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildViews(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomViewClockCustomColor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		buildViews(attrs);
	}

	private void init() {
		attachTouchFeedback();
		this.setBackgroundResource(R.drawable.selector_list_item);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Passing null restores the no-op listener instead of storing null, so the click handlers can
	 * call delegate without a check.
	 */
	public void setDelegate(CustomViewClockCustomColor.ColorActionListener delegate) {
		this.delegate = delegate;
		if (this.delegate == null) {
			this.delegate = NO_OP_DELEGATE;
		}
	}

	/**
	 * Creates and attaches every child view and wires the row click. It also installs the touch
	 * listener itself, so views built through the attribute-set constructors, which skip init,
	 * still get the press feedback.
	 */
	private void buildViews(AttributeSet attrs) {

		// Root layout 
		attachTouchFeedback();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setOrientation(VERTICAL);

		// First row in root 
		LinearLayout row = new LinearLayout(getContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = AppUtils.dpToPx(getContext(), 10);
		params.topMargin = AppUtils.dpToPx(getContext(), 10);
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);

		// Text container 
		textContainer = new LinearLayout(getContext());
		// Zero width with weight 1 gives the text column whatever width the pro button, palette
		// icon and checkbox leave in the row.
		params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.weight = 1;
		textContainer.setLayoutParams(params);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setOrientation(LinearLayout.VERTICAL);

		// Title textview 
		titleView = new TextView(getContext());
		titleView.setText(getResources().getString(R.string.custom_color));
		titleView.setTextSize(17);
		titleView.setTextColor(getResources().getColor(R.color.black));
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		titleView.setLayoutParams(params);
		textContainer.addView(titleView);

		// Appends the star-and-summary line under the title inside textContainer, so textContainer
		// must already be created at this point.
		addProSummaryRow(getResources().getString(R.string.only_free_version));
		row.addView(textContainer);

		// Children appear in add order, so the pro button sits right of the text column and left
		// of the palette icon and checkbox.
		inflateProButton(row);

		ImageView prefIconView = new ImageView(getContext());
		params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 24), AppUtils.dpToPx(getContext(), 24));
		params.gravity = Gravity.CENTER;
		params.rightMargin = AppUtils.dpToPx(getContext(), 5);
		params.leftMargin = AppUtils.dpToPx(getContext(), 5);
		prefIconView.setLayoutParams(params);
		prefIconView.setScaleType(ScaleType.FIT_CENTER);
		Drawable lensDrawable = getResources().getDrawable(R.drawable.ic_color_lens_white_24dp);
		lensDrawable.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
		prefIconView.setImageDrawable(lensDrawable);
		prefIconView.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
		row.addView(prefIconView);


		checkBox = new BehavingCheckBox(getContext());
		params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 30), AppUtils.dpToPx(getContext(), 30));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.rightMargin = AppUtils.dpToPx(getContext(), 10);
		checkBox.setLayoutParams(params);
		// The minus sign means the state must be absent, so the tint is green_dark while unchecked
		// and blue_primary while checked.
		int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
		int[] colors = {getResources().getColor(R.color.green_dark), getResources().getColor(R.color.blue_primary)};
		// Wrapping through DrawableCompat lets the tint list take effect on older platform
		// versions as well.
		Drawable customDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.apptheme_btn_check_holo_light));
		DrawableCompat.setTintList(customDrawable, new ColorStateList(states, colors));
		checkBox.setButtonDrawable(customDrawable);
		checkBox.setChecked(false);
		// Not clickable, so taps fall through to the row, whose handler checks the box and enables
		// the color button.
		checkBox.setClickable(false);
		row.addView(checkBox);

		// Second row in root
		colorRow = new LinearLayout(getContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = AppUtils.dpToPx(getContext(), 10);
		params.topMargin = AppUtils.dpToPx(getContext(), 5);
		params.bottomMargin = AppUtils.dpToPx(getContext(), 5);
		colorRow.setLayoutParams(params);
		colorRow.setGravity(Gravity.CENTER);
		colorRow.setOrientation(LinearLayout.HORIZONTAL);

		// Label container with icon and text
		labelContainer = new LinearLayout(getContext());
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelContainer.setLayoutParams(params);
		labelContainer.setGravity(Gravity.CENTER);
		labelContainer.setOrientation(LinearLayout.HORIZONTAL);
		labelContainer.setPadding(
				AppUtils.dpToPx(getContext(), 13),
				AppUtils.dpToPx(getContext(), 5),
				AppUtils.dpToPx(getContext(), 15),
				AppUtils.dpToPx(getContext(), 5));
		// Starts with the "on" background; the setChooseColorEnabled(false) call below switches it
		// to the "off" look before the view is shown.
		labelContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_custom_color_on));

		iconView = new ImageView(getContext());
		params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), 22), AppUtils.dpToPx(getContext(), 22));
		params.gravity = Gravity.CENTER;
		params.rightMargin = AppUtils.dpToPx(getContext(), 5);
		iconView.setLayoutParams(params);
		iconView.setScaleType(ScaleType.FIT_CENTER);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_colorize_white_24dp);
		drawable.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
		iconView.setImageDrawable(drawable);
		iconView.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);

		labelView = new TextView(getContext());
		labelView.setText(getResources().getString(R.string.choose_color));
		labelView.setTextSize(13);
		labelView.setGravity(Gravity.CENTER);
		labelView.setAllCaps(true);
		labelView.setTextColor(getResources().getColor(R.color.black));
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = AppUtils.dpToPx(getContext(), 3);
		params.bottomMargin = AppUtils.dpToPx(getContext(), 3);
		params.gravity = Gravity.CENTER;
		labelView.setLayoutParams(params);

		labelContainer.addView(iconView);
		labelContainer.addView(labelView);

		colorRow.addView(labelContainer);

		View dividerView = new View(getContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1));
		params.leftMargin = AppUtils.dpToPx(getContext(), 10);
		dividerView.setLayoutParams(params);
		dividerView.setBackgroundColor(getResources().getColor(R.color.dark_line));
		// Must run after labelView, iconView, labelContainer and colorRow exist, since it
		// dereferences all four. It starts the color button in its disabled look with no click
		// listener.
		setChooseColorEnabled(false);

		// Add order fixes the vertical order: top row, then the color button row, then the 1dp
		// divider.
		this.addView(row);
		this.addView(colorRow);
		this.addView(dividerView);

		// The delegate is told first, then the color button is enabled. This handler only ever
		// checks the box: tapping again leaves it checked, and unchecking happens only through
		// setChecked(false).
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onRowClicked();
				setChooseColorEnabled(true);
				checkBox.setChecked(true);
			}
		});
	}

	/**
	 * Builds a horizontal line of a 20dp star icon and gray summary text, stores it in the
	 * inherited adView field, and appends it to textContainer under the title.
	 */
	private void addProSummaryRow(String summary) {

		TextView proSummary = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT,
				1);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;
		proSummary.setLayoutParams(params);        
		proSummary.setText(summary);
		proSummary.setTextSize(12);
		proSummary.setTextColor(getResources().getColor(R.color.gray));  

		ImageView star = new ImageView(getContext());
		LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
				AppUtils.dpToPx(getContext(), 20), 
				AppUtils.dpToPx(getContext(), 20)); 
		starParams.gravity = Gravity.CENTER_VERTICAL;
		starParams.rightMargin = AppUtils.dpToPx(getContext(), 3);
		star.setLayoutParams(starParams);
		star.setScaleType(ScaleType.FIT_CENTER);
		Drawable starDrawable = getResources().getDrawable(R.drawable.ic_star_yellow_18dp);
		starDrawable.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
		star.setImageDrawable(starDrawable);

		adView = new LinearLayout(getContext());
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		adViewParams.rightMargin = AppUtils.dpToPx(getContext(), 10);
		adViewParams.bottomMargin = AppUtils.dpToPx(getContext(), 5);
		adViewParams.gravity = Gravity.CENTER_VERTICAL;
		adView.setLayoutParams(adViewParams);
		adView.setGravity(Gravity.CENTER_VERTICAL);
		adView.setOrientation(LinearLayout.HORIZONTAL);


		adView.addView(star);
		adView.addView(proSummary);
		textContainer.addView(adView);
	}

	/**
	 * Returns the title text, which buildViews sets from the custom_color string.
	 */
	public String getText() {
		return titleView.getText().toString();
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * Keeps the checkbox state and the color button's active, clickable state in step.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
		setChooseColorEnabled(checked);
	}

	/**
	 * When enabled, the label and icon turn black, the background switches to "on", and a new
	 * click listener forwards taps to onColorSelected. When disabled, they turn light gray, the
	 * background switches to "off", and the listener is removed so taps on the color row do
	 * nothing.
	 */
	private void setChooseColorEnabled(boolean enable) {
		if (enable) {
			labelView.setTextColor(getResources().getColor(R.color.black));
			iconView.setColorFilter(getResources().getColor(R.color.black), Mode.SRC_IN);
			labelContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_custom_color_on));
			colorRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.onColorSelected();
				}
			});
		} else {
			labelView.setTextColor(getResources().getColor(R.color.gray_light));
			iconView.setColorFilter(getResources().getColor(R.color.gray_light), Mode.SRC_IN);
			labelContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_custom_color_off));
			colorRow.setOnClickListener(null);
		}
	}

	/**
	 * Dims the whole view to half opacity on press and restores it on release or cancel. Other
	 * actions, such as moves, leave alpha unchanged. Returning false leaves the event unconsumed,
	 * so click handling still runs.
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
