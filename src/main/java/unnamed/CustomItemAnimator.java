/*
 * Inherits every behaviour of DefaultItemAnimator unchanged, adding no fields or overrides.
 */
package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

public class CustomItemAnimator extends DefaultItemAnimator {
}
