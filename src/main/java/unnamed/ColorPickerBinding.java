/*
 * Binds a color picker layout to a ColorPickerViewModel. The constructor collects the layout's
 * fourteen views. Each model change sets a bit in dirtyFlags, and executeBindings later turns
 * those bits into visibility, text color and title updates. Bits 0x2 to 0x80 each stand for one
 * model property, 0x1 for replacing or wholly changing the model, and 0x100 for invalidateAll;
 * because 0x1 and 0x100 are in every mask, either of them refreshes all views. setData registers
 * the model as observed field 0 so its property callbacks reach onChangeData. Flags are only read
 * and written under the instance lock.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenix.fluffybunnyclockwidget.R;
import com.utils.colorpicker.SaturationBrightnessView;

public class ColorPickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag land in slots 10 to 13 of the mapBindings
     * array; these four views keep their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.panelLayout, 10);
        sViewsWithIds.put(R.id.hueIndicator, 11);
        sViewsWithIds.put(R.id.saturationView, 12);
        sViewsWithIds.put(R.id.swatchIcon, 13);
    }
    // views
    public final ImageView alphaIcon;
    private final View divider;
    public final ImageView hueIndicator;
    public final EditText hexInput;
    public final LinearLayout optionsLayout;
    public final ImageView leftIcon;
    public final RelativeLayout panelLayout;
    public final RelativeLayout rootLayout;
    public final ImageView rightIcon;
    public final RelativeLayout sectionLayout;
    public final ImageView swatchIcon;
    public final SaturationBrightnessView saturationView;
    private final TextView titleText;
    private final TextView valueText;
    // variables
    private ColorPickerViewModel data;
    // runtime
    private long dirtyFlags = -1L;

    public ColorPickerBinding(ViewHost bindingComponent, View root) {
        // The final 1 is the count of observed local fields, matching slot 0 used by
        // updateRegistration in setData.
        super(bindingComponent, root, 1);
        // Fills a 14-entry array, slots 0 to 9 from tagged views in the layout and 10 to 13 from
        // sViewsWithIds; the tagged views then have their tags cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.swatchIcon = (ImageView) bindings[13];
        this.leftIcon = (ImageView) bindings[5];
        this.leftIcon.setTag(null);
        this.panelLayout = (RelativeLayout) bindings[10];
        this.rightIcon = (ImageView) bindings[4];
        this.rightIcon.setTag(null);
        this.saturationView = (SaturationBrightnessView) bindings[12];
        this.sectionLayout = (RelativeLayout) bindings[6];
        this.sectionLayout.setTag(null);
        this.hexInput = (EditText) bindings[8];
        this.hexInput.setTag(null);
        this.hueIndicator = (ImageView) bindings[11];
        this.optionsLayout = (LinearLayout) bindings[1];
        this.optionsLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.valueText = (TextView) bindings[7];
        this.valueText.setTag(null);
        this.divider = (View) bindings[9];
        this.divider.setTag(null);
        this.alphaIcon = (ImageView) bindings[3];
        this.alphaIcon.setTag(null);
        setRootTag(root);
        // Schedules a first full bind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults that stay in place when the model is null: 0 is View.VISIBLE, so every view is
        // shown, the text color is 0 and the title is null.
        int textColor = 0;
        int leftIconVisibility = 0;
        int alphaIconVisibility = 0;
        int optionsLayoutVisibility = 0;
        int dividerVisibility = 0;
        int sectionLayoutVisibility = 0;
        String title = null;
        ColorPickerViewModel dataData = data;
        // 0x1ff covers every bit, and each mask below is 0x101 plus one property bit. Example: a
        // change to field 2 sets 0x20, only 0x121 matches, and only getSideIconVisibility is read.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if (((dirtyFlags &0x121L) != 0) && (dataData) != null) {
                leftIconVisibility = dataData.getSideIconVisibility();
            }
            if (((dirtyFlags &0x103L) != 0) && (dataData) != null) {
                optionsLayoutVisibility = dataData.getOptionsVisibility();
            }
            if (((dirtyFlags &0x105L) != 0) && (dataData) != null) {
                title = dataData.title;
            }
            if (((dirtyFlags &0x181L) != 0) && (dataData) != null) {
                dividerVisibility = dataData.getDividerVisibility();
            }
            if (((dirtyFlags &0x141L) != 0) && (dataData) != null) {
                sectionLayoutVisibility = dataData.getSectionVisibility();
            }
            if (((dirtyFlags &0x109L) != 0) && (dataData) != null) {
                textColor = dataData.textColor;
            }
            if (((dirtyFlags &0x111L) != 0) && (dataData) != null) {
                alphaIconVisibility = dataData.getAlphaIconVisibility();
            }
        }
        // Both side icons take the one side-icon visibility value.
        if (((dirtyFlags & 0x121L) != 0)) {

                this.leftIcon.setVisibility(leftIconVisibility);
                this.rightIcon.setVisibility(leftIconVisibility);
        }
        if (((dirtyFlags & 0x141L) != 0)) {

                this.sectionLayout.setVisibility(sectionLayoutVisibility);
        }
        if (((dirtyFlags & 0x109L) != 0)) {

                this.hexInput.setTextColor(textColor);
                this.titleText.setTextColor(textColor);
                this.valueText.setTextColor(textColor);
        }
        if (((dirtyFlags & 0x103L) != 0)) {

                this.optionsLayout.setVisibility(optionsLayoutVisibility);
        }
        if (((dirtyFlags & 0x105L) != 0)) {

            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if (((dirtyFlags & 0x181L) != 0)) {

                this.divider.setVisibility(dividerVisibility);
        }
        if (((dirtyFlags & 0x111L) != 0)) {

                alphaIcon.setVisibility(alphaIconVisibility);
        }
    }

    /**
     * Sets rather than ORs 0x100; since 0x100 is in every mask, this still reruns all bindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Registers the new model as observed field 0, sets bit 0x1 so every output recomputes,
     * announces variable id 8 and requests a rebind; 8 is the id setVariable accepts.
     */
    public void setData(ColorPickerViewModel Data) {
        updateRegistration(0, Data);
        this.data = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is handled; any other id returns false and changes nothing.
        switch (variableId) {
        case 8 :
            setData((ColorPickerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model registered in setData, is observed; other ids return
        // false.
        switch (localFieldId) {
        case 0 :
            return onChangeData((ColorPickerViewModel) object, fieldId);
        }
        return false;
    }
    // Marks the bindings that depend on the changed model property as dirty.
    private boolean onChangeData(ColorPickerViewModel Data, int fieldId) {
        // fieldId 0 sets the same bit as setData and so refreshes every view; an unknown fieldId
        // returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == ColorPickerViewModel.TITLE) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == ColorPickerViewModel.TEXT_COLOR) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater,parent, attachToParent, (ViewHost) DataBindingUtil.getDefaultComponent());
    }
    public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, ViewHost bindingComponent) {
        // Inflates R.layout.color_picker through DataBindingUtil, which returns the binding built
        // for that layout.
        return DataBindingUtil.inflate(inflater, R.layout.color_picker,parent, attachToParent, bindingComponent);
    }
}
