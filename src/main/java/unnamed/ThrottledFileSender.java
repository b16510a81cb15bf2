/*
 * Wraps a file sender with a send throttle. A send is tried only when the throttle allows it at
 * the current time. Success resets the throttle, and failure records the attempt's start time. The
 * method returns false whenever nothing was sent, whether it was blocked or it failed.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ThrottledFileSender implements FileSender {
    private final FileSender fileSender;
    private final SendThrottle throttle;

    public static ThrottledFileSender create(FileSender fileSender) {
        // The throttle combines a randomized exponential backoff with a retry cap. Its parameters
        // are fixed in this factory, so tuning them means editing this method.
        final RandomBackoff backoff = new RandomBackoff(new ExponentialBackoff(1000L, 8), 0.1);
        final MaxRetryPolicy retryPolicy = new MaxRetryPolicy(5);
        final RetryState retryState = new RetryState(backoff, retryPolicy);
        final SendThrottle sendThrottle = new SendThrottle(retryState);

        return new ThrottledFileSender(fileSender, sendThrottle);
    }

    ThrottledFileSender(FileSender fileSender, SendThrottle throttle) {
        this.fileSender = fileSender;
        this.throttle = throttle;
    }

    @Override
    public boolean send(List<File> files) {
        // The same timestamp is used for the check and for the failure record, so the backoff
        // counts from when the attempt began.
        final long startNanos = System.nanoTime();
        final boolean shouldSend = throttle.canSend(startNanos);
        if (shouldSend) {
            final boolean sent = fileSender.send(files);
            if (sent) {
                throttle.reset();
                return true;
            } else {
                throttle.recordFailure(startNanos);
            }
        }
        return false;
    }
}
