package unnamed;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * A Shimmer that keeps the view it animates, so it is set up once and started or cancelled later.
 */
public class ShimmerAnimator extends Shimmer {

    private ShimmerTextView target;

    public void setTarget(ShimmerTextView target) {
        this.target = target;
    }

    public void start() {
        start(target);
    }
}
