// Stand-in for the crash-report SDK's beta kit: does nothing.
package unnamed;

public class BetaKit extends Kit<Void> {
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
