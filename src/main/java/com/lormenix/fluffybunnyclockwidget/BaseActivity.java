package com.lormenix.fluffybunnyclockwidget;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that show no ads: the splash screens and the widget configure screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
