/*
 * Another empty ConfigActivity subclass; all of its logic is inherited.
 */
package com.lormenix.fluffybunnyclockwidget;

public class ConfigActivity5x4 extends ConfigActivity 
{
}
