// Stand-in for the crash-report SDK's retry limit: how many failures count towards the backoff.
package unnamed;

class MaxRetryPolicy {
    private final int maxRetries;

    MaxRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    boolean canRetry(int retries) {
        return retries < maxRetries;
    }
}
