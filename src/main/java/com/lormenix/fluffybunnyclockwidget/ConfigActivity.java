/*
 * Base activity run when a widget needs configuring. It loads the widget's settings through
 * WidgetUtils.loadWidget, requests a widget update, returns RESULT_OK with the widget id, and
 * finishes. It then opens that widget's settings screen after a short delay. Subclasses add
 * nothing, so only the concrete class passed to loadWidget differs.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.AppSettings;
import unnamed.WidgetRef;
import unnamed.WidgetRefList;
import unnamed.WidgetUtils;

public abstract class ConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent carries no widget id, INVALID_APPWIDGET_ID is passed on to loadWidget.
        final int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        final AppSettings config = WidgetUtils.loadWidget(widgetId, getClass(), getApplicationContext());

        SWApplication.requestUpdate(
                WidgetRefList.ofWidget(new WidgetRef(config.getWidgetId(), config.getGridSize())),
                null);

        // The result carries the same widget id with RESULT_OK, which tells the widget host the
        // configuration succeeded.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();

        // The settings screen is started 10 ms later, through a Handler on the creating thread's
        // looper, after finish has already been called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openWidgetSettings(config);
            }
        }, 10);

    }

    private void openWidgetSettings(AppSettings config) {
        Intent intent = SWAppWidgetProvider.createConfigIntent(getApplicationContext(), config.getWidgetId(), config.getGridSize(), config.getTapAction());
        // Nothing is opened when no intent comes back or it names no target component.
        if (intent == null || intent.getComponent() == null) return;
        startActivity(intent);
    }

}
