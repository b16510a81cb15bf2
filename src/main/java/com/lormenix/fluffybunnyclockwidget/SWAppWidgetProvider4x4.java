/*
 * Reuses SWAppWidgetProvider unchanged as a separate provider class for the 4x4 size.
 */
package com.lormenix.fluffybunnyclockwidget;

public class SWAppWidgetProvider4x4 extends SWAppWidgetProvider {
}
