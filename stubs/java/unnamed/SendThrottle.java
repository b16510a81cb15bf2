// Stand-in for the crash-report SDK's send throttle: after a failure, no send until the retry delay has passed.
package unnamed;

import java.util.concurrent.TimeUnit;

class SendThrottle {
    private final RetryState retryState;
    private boolean waiting;
    private long retryAtNanos;

    SendThrottle(RetryState retryState) {
        this.retryState = retryState;
    }

    boolean canSend(long nowNanos) {
        return !waiting || nowNanos - retryAtNanos >= 0;
    }

    void reset() {
        waiting = false;
        retryState.reset();
    }

    void recordFailure(long nowNanos) {
        retryState.recordRetry();
        waiting = true;
        retryAtNanos = nowNanos + TimeUnit.MILLISECONDS.toNanos(retryState.getDelayMillis());
    }
}
