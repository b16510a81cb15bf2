/*
 * Abstract lookup from a layout id to a data binding, for either a single view or an array of
 * views, with a view host passed in.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class DataBinderMapper {
    abstract public ViewDataBinding getBinding(ViewHost viewHost, View view, int layout);
    abstract public ViewDataBinding getBindingForViews(ViewHost viewHost, View[] views, int layout);
}
