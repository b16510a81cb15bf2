/*
 * Reuses SWAppWidgetProvider unchanged as a separate provider class for the 2x2 size.
 */
package com.lormenix.fluffybunnyclockwidget;

public class SWAppWidgetProvider2x2 extends SWAppWidgetProvider {
}
