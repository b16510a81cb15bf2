/*
 * Reuses SWAppWidgetProvider unchanged as a separate provider class for the 3x3 size.
 */
package com.lormenix.fluffybunnyclockwidget;

public class SWAppWidgetProvider3x3 extends SWAppWidgetProvider {
}
