// Stand-in for the crash-report SDK's exponential backoff: base * power^retries milliseconds.
package unnamed;

class ExponentialBackoff {
    private final long baseMillis;
    private final int power;

    ExponentialBackoff(long baseMillis, int power) {
        this.baseMillis = baseMillis;
        this.power = power;
    }

    long getDelayMillis(int retries) {
        return (long) (baseMillis * Math.pow(power, retries));
    }
}
