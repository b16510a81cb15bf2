/*
 * Shows and hides an activity's progress overlay, which is a progress bar plus a container holding
 * a text view. The constructor tints the bar's spinner with the foreground color. show sets the
 * message from a string resource id, and both show and hide change the bar and the container
 * together.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressHelper {
    private ProgressBar progressBar;
    private LinearLayout container;

    public ProgressHelper(final Activity activity) {
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        container = (LinearLayout) activity.findViewById(R.id.widget_progress_container);

        // SRC_IN keeps the drawable's shape and replaces its color with the foreground color.
        progressBar.
                getIndeterminateDrawable()
                .setColorFilter(
                        activity.getResources().getColor(R.color.foreground),
                        PorterDuff.Mode.SRC_IN
                );
    }

    public void show(int string) {
        TextView text = (TextView) container.findViewById(R.id.widget_progress_text);
        text.setText(string);

        progressBar.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progressBar.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the bar is checked. This works because show and hide always change the bar and the
     * container together.
     */
    public boolean isShowing() {
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
