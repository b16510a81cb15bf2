// Stand-in for the crash-report SDK's retry state: counts failures (up to the policy's limit) and gives the delay before the next try.
package unnamed;

class RetryState {
    private final RandomBackoff backoff;
    private final MaxRetryPolicy policy;
    private int retries;

    RetryState(RandomBackoff backoff, MaxRetryPolicy policy) {
        this.backoff = backoff;
        this.policy = policy;
    }

    long getDelayMillis() {
        return backoff.getDelayMillis(retries);
    }

    void recordRetry() {
        if (policy.canRetry(retries)) {
            retries++;
        }
    }

    void reset() {
        retries = 0;
    }
}
