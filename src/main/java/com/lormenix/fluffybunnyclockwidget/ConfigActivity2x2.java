package com.lormenix.fluffybunnyclockwidget;

/**
 * 2x2 config activity
 */
public class ConfigActivity2x2 extends ConfigActivity {

}
