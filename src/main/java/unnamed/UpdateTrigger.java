/*
 * Kinds of change that can call for a widget update. UpdateFlags.hasOption treats General as
 * matching every kind.
 */
package unnamed;

public enum UpdateTrigger {
    ClockName,
    Location,
    Date,
    Weather,
    DialHSVA,
    BackplateHSVA,
    Seconds,
    General,
    TicTacSeconds
}
