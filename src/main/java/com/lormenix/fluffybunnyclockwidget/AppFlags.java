package com.lormenix.fluffybunnyclockwidget;

/**
 * Flags kept for the app's lifetime.
 */
public class AppFlags {
    public static boolean introShown;
}
