/*
 * Reuses SWAppWidgetProvider unchanged as a separate provider class for the 1x1 size.
 */
package com.lormenix.fluffybunnyclockwidget;

public class SWAppWidgetProvider1x1 extends SWAppWidgetProvider {
}
