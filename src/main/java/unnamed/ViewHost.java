package unnamed;

import android.databinding.DataBindingComponent;

// The data-binding component ColorPickerBinding is built with; the app has no binding adapters of its own.
public interface ViewHost extends DataBindingComponent {
}
