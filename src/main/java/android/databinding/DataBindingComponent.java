package android.databinding;

// The app's component interface that the data-binding runtime takes; it holds no binding adapters.
public interface DataBindingComponent {
}
