/*
 * A selectable settings row: a non-clickable RadioButton and a weighted label inside a padded
 * horizontal wrapper, with a divider below. Besides the visible text, the row carries a string
 * (dbRecord) and an int (dbRecordId) that callers store and read back. getId and setId are
 * overridden to use the viewId field, so they do not change the id the framework keeps for the
 * view. All child views are built once in init, which every constructor calls.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import unnamed.AppUtils;
import unnamed.FontCache;

public class CustomRadioButton extends LinearLayout {

    public RadioButton radioButton;
    TextView labelView;
    /**
     * Set together with the label by setRadioLabel. The single-argument overload makes it equal to
     * the shown text, while the two-argument overload keeps it separate from the title.
     */
    String dbRecord;
    int dbRecordId;
    int viewId;

    public int getDbRecordId() {
        return dbRecordId;
    }

    public void setDbRecordId(int dbRecordId) {
        this.dbRecordId = dbRecordId;
    }

    /**
     * Returns viewId rather than the framework id. Code that calls getId gets the value given to
     * setId, which defaults to 0.
     */
    @Override
    public int getId() {
        return viewId;
    }

    /**
     * Super is not called, so the view's framework id does not change.
     */
    @Override
    public void setId(int id) {
        this.viewId = id;
    }

    @TargetApi(11)
    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRadioButton(Context context) {
        super(context);
        init();
    }

    public TextView getTextView() {
        return labelView;
    }

    public String getDbRecord() {
        return dbRecord;
    }

    public void setDbRecord(String dbRecord) {
        this.dbRecord = dbRecord;
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.custom_view_default_selector);
        setOrientation(LinearLayout.VERTICAL);
        setWeightSum(1);

        LinearLayout wrapperLayout = new LinearLayout(getContext());
        wrapperLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        // Padding is 12dp on the left, top and bottom but only 3dp on the right.
        wrapperLayout.setPadding(AppUtils.dpToPx(getContext(), 12), AppUtils.dpToPx(getContext(), 12), AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 12));
        wrapperLayout.setGravity(Gravity.CENTER_VERTICAL);
        wrapperLayout.setOrientation(LinearLayout.HORIZONTAL);

        View divider = new View(getContext());
        LayoutParams dividerLP = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 1), 1);
        dividerLP.leftMargin = AppUtils.dpToPx(getContext(), 10);
        divider.setLayoutParams(dividerLP);

        divider.setBackgroundColor(getResources().getColor(R.color.dark_line));

        addView(wrapperLayout);
        addView(divider);

        radioButton = new RadioButton(getContext());
        LayoutParams radioLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        radioLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        radioButton.setLayoutParams(radioLayoutParams);
        radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.bg_radio));
        // This padding is in raw pixels, unlike the dp-converted sizes used elsewhere in this
        // class.
        radioButton.setPadding(20, 20, 20, 20);
        // Not clickable, so taps go to the row, and the checked state changes only when code sets
        // it on radioButton.
        radioButton.setClickable(false);

        wrapperLayout.addView(radioButton);


        labelView = new TextView(getContext());
        labelView.setText("none");
        labelView.setTextSize(18);
        labelView.setTextColor(getResources().getColor(R.color.black));
        // Zero width with weight 1 makes the label take all the width left after the radio button.
        LayoutParams labeltvLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        labeltvLp.weight = 1;
        labeltvLp.gravity = Gravity.CENTER_VERTICAL;
        labelView.setLayoutParams(labeltvLp);
        labelView.setPadding(AppUtils.dpToPx(getContext(), 2), 0, 0, 0);

        wrapperLayout.addView(labelView);


    }

    public void setRadioLabel(String text) {
        labelView.setText(text);
        setDbRecord(text);
        labelView.invalidate();
    }

    public void setRadioLabel(String title, String dbRecord) {
        labelView.setText(title);
        setDbRecord(dbRecord);
        labelView.invalidate();
    }

    /**
     * A null style leaves the current typeface. The typeface is loaded through FontCache with the
     * application-wide context held by SWApplication.
     */
    public void setFont(String fontStyle) {
        if (fontStyle != null) {
            labelView.setTypeface(FontCache.getTypeface(fontStyle, SWApplication.appContext));
            labelView.invalidate();
        }
    }
}
