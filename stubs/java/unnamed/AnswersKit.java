// Stand-in for the crash-report SDK's answers kit: does nothing.
package unnamed;

public class AnswersKit extends Kit<Void> {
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
