package android.databinding;

import android.view.View;

import com.lormenix.fluffybunnyclockwidget.R;

import unnamed.ColorPickerBinding;
import unnamed.ViewHost;

// Maps the app's binding layouts to their binding classes; DataBindingUtil creates it by this name.
public class DataBinderMapper {

    // The lowest SDK of the support libraries 28.0.0; from 14 on the runtime keeps a binding under R.id.dataBinding.
    public static final int TARGET_MIN_SDK = 14;

    // Property names by id, as ColorPickerBinding numbers them.
    private static final String[] BR_NAMES = {
            "_all", "section", "sideIcon", "alphaIcon", "divider", "textColor", "title", "options", "data"};

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.color_picker:
                return new ColorPickerBinding((ViewHost) bindingComponent, view);
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return "layout/color_picker_0".equals(tag) ? R.layout.color_picker : 0;
    }

    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
