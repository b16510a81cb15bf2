/*
 * Reuses SWAppWidgetProvider unchanged as a separate provider class for the 5x4 size.
 */
package com.lormenix.fluffybunnyclockwidget;

public class SWAppWidgetProvider5x4 extends SWAppWidgetProvider {
}
