// Stand-in for the crash-report SDK's jittered backoff: moves another backoff's delay randomly by up to the given fraction either way.
package unnamed;

import java.util.Random;

class RandomBackoff {
    private final ExponentialBackoff backoff;
    private final double jitter;
    private final Random random = new Random();

    RandomBackoff(ExponentialBackoff backoff, double jitter) {
        this.backoff = backoff;
        this.jitter = jitter;
    }

    long getDelayMillis(int retries) {
        double factor = 1 - jitter + random.nextDouble() * 2 * jitter;
        return (long) (backoff.getDelayMillis(retries) * factor);
    }
}
