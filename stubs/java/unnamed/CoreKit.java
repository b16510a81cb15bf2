// Stand-in for the crash-report SDK's core kit: does nothing.
package unnamed;

public class CoreKit extends Kit<Void> {
    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getIdentifier() {
        return getClass().getName();
    }

    @Override
    protected Void computeResult() {
        return null;
    }
}
