/*
 * Drives a purchase button made of a value label and a progress bar found in a root view. The
 * label's parent acts as the clickable container. A click shows the progress bar in place of the
 * label and passes the item id to the listener. updateVisibility hides the container while pro
 * status is active; otherwise it shows the container and resets it to the label state.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class IapButtonHelper implements View.OnClickListener {
    private TextView label;
    private ProgressBar progress;
    private View container;
    private String itemId;
    private IapListener callback;

    public IapButtonHelper(View root, String itemId, IapListener callback) {
        this.label = (TextView) root.findViewById(R.id.valueTextView);
        this.progress = (ProgressBar) root.findViewById(R.id.progressBar);
        // The click target is the label's direct parent, so the layout must put valueTextView
        // inside the area meant to be tapped.
        this.container = (View)this.label.getParent();
        this.itemId = itemId;
        this.callback = callback;

        this.container.setOnClickListener(this);
    }

    public void updateVisibility() {
        boolean isActive = ProStatus.isProVersion();
        setContainerVisible(!isActive);
        if (!isActive) {
            setLoading(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a callback, a click does nothing and the loading state is not shown.
        if (this.callback == null) {
            return;
        }
        setLoading(true);
        this.callback.accept(itemId);
    }

    private void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the space of both views reserved, so swapping them does
        // not shift the layout.
        this.label.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        this.progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    private void setContainerVisible(boolean visible) {
        this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
