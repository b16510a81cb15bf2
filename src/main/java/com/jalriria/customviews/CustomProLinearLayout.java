/*
 * A LinearLayout that switches an ad area against the pro status and holds an IapButtonHelper
 * bound to itself. The constructors do no setup of their own, so setIapActivity has to run before
 * updateVisibility. updateVisibility also uses adView, so that field must be assigned before then.
 * Each updateVisibility call first lets the helper update, then shows the ads only when ProStatus
 * reports the free version.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.IapButtonHelper;
import unnamed.IapListener;
import unnamed.ProStatus;

public class CustomProLinearLayout extends LinearLayout {

    LinearLayout adView;

    private IapButtonHelper iapHelper;


    @TargetApi(21)
    public CustomProLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(11)
    public CustomProLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomProLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProLinearLayout(Context context) {
        super(context);
    }


    /**
     * The pro_button layout is inflated with no parent, so its root's XML layout params are
     * dropped and the container applies its default params when adding it.
     */
    void inflateProButton(ViewGroup container) {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.pro_button, null);
        container.addView(view);
    }

    public void setIapActivity(IapListener listener) {
        // The helper is created with this layout and the "ProButtonInside" tag. Calling
        // updateVisibility right away makes the view match the current pro status as soon as the
        // listener is attached.
        iapHelper = new IapButtonHelper(this, "ProButtonInside", listener);
        updateVisibility();
    }

    public void updateVisibility() {
        iapHelper.updateVisibility();
        boolean isPro = ProStatus.isProVersion();
        // GONE, rather than INVISIBLE, frees the ad area's space when the user is pro.
        adView.setVisibility(isPro?View.GONE:View.VISIBLE);
    }
}
