// Stand-in for the crash-report SDK's kit base: a kit names itself and its version and computes a result.
package unnamed;

public abstract class Kit<Result> {
    public abstract String getVersion();

    public abstract String getIdentifier();

    protected abstract Result computeResult();
}
