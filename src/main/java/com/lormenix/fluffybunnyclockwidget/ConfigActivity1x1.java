package com.lormenix.fluffybunnyclockwidget;

/**
 * 1x1 config activity
 */
public class ConfigActivity1x1 extends ConfigActivity {

}
