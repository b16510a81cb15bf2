/*
 * Groups a core kit, an answers kit and a beta kit into one kit group and exposes them as an
 * unmodifiable collection, along with a fixed version and identifier. computeResult does no work
 * and returns null.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends Kit<Void> implements KitGroup {
    public final CoreKit core;
    public final AnswersKit answers;
    public final BetaKit beta;
    public final Collection<? extends Kit> kits;

    public CrashlyticsKit() {
        this(new CoreKit(), new AnswersKit(), new BetaKit());
    }

    CrashlyticsKit(CoreKit coreKit, AnswersKit answersKit, BetaKit betaKit) {
        this.core = coreKit;
        this.answers = answersKit;
        this.beta = betaKit;
        // The collection wraps a fixed-size list in the order core, answers, beta, so callers can
        // neither add nor remove kits.
        this.kits = Collections.unmodifiableCollection(
                Arrays.asList(new Kit[] {coreKit, answersKit, betaKit}));
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    @Override
    public String getVersion() {
        return "2.9.1.23";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    protected Void computeResult() {
        return null;
    }
}
