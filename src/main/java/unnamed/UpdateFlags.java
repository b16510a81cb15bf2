/*
 * Static helpers for lists of update triggers. hasOption treats General as matching anything.
 * hasAnyOption matches only the given alternatives. expandOptions removes duplicates and widens
 * any of Seconds, BackplateHSVA or DialHSVA to all three.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

public class UpdateFlags {
    public static boolean hasOption(ArrayList<UpdateTrigger> options, UpdateTrigger... alternatives) {
        // A null or empty list never matches, even when no alternatives are given.
        if (options == null || options.size() == 0) {
            return false;
        }

        // General is checked before the alternatives, so a list holding General matches any
        // alternatives, including none.
        if (options.contains(UpdateTrigger.General)) {
            return true;
        }

        for(UpdateTrigger op : alternatives) {
            if (options.contains(op)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike hasOption, General has no special meaning here, and an empty list simply matches
     * nothing.
     */
    public static boolean hasAnyOption(ArrayList<UpdateTrigger> options, UpdateTrigger... alternatives) {
        if (options == null) {
            return false;
        }

        for(UpdateTrigger op : alternatives) {
            if (options.contains(op)) {
                return true;
            }
        }

        return false;
    }

    public static ArrayList<UpdateTrigger> defaultOptions() {
        ArrayList<UpdateTrigger> triggers = new ArrayList<>();
        triggers.add(UpdateTrigger.General);

        return triggers;
    }

    public static ArrayList<UpdateTrigger> expandOptions(ArrayList<UpdateTrigger> originals) {
        EnumSet<UpdateTrigger> deconstructed = EnumSet.noneOf(UpdateTrigger.class);
        // The EnumSet removes duplicates and orders the result by declaration order. For example,
        // [Seconds, Date, Seconds] becomes [Date, DialHSVA, BackplateHSVA, Seconds].
        deconstructed.addAll(originals);

        if (hasAnyOption(originals, UpdateTrigger.Seconds, UpdateTrigger.BackplateHSVA, UpdateTrigger.DialHSVA)) {
            deconstructed.add(UpdateTrigger.Seconds);
            deconstructed.add(UpdateTrigger.BackplateHSVA);
            deconstructed.add(UpdateTrigger.DialHSVA);
        }

        return new ArrayList<>(deconstructed);
    }
}
