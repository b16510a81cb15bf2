/*
 * An empty subclass; it takes every behavior unchanged from ConfigActivity.
 */
package com.lormenix.fluffybunnyclockwidget;

public class ConfigActivity3x3 extends ConfigActivity 
{		
}
