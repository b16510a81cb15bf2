/*
 * Renders one screen or one placed widget of the app under Robolectric and writes it as a PNG,
 * choosing the target from system properties. The widget property is checked first and, when set,
 * is the whole run. Otherwise the screen property, or the splash by default, is started; if it
 * finishes while starting another activity, that next activity is built from the same intent and
 * captured instead. Both paths wait with idle so background drawing can finish, then pass a
 * laid-out view to save, which draws it into a bitmap.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would and saves a picture of what it shows in target/screens/:
 *   mvn test -Dtest=StartApp                       the launcher: splash, then the screen it opens
 *   mvn test -Dtest=StartApp -Dscreen=WallpaperActivity   another screen
 *   mvn test -Dtest=StartApp -Dwidget=4x4           a placed widget of that size
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String widget = System.getProperty("widget");
        if (widget != null) {
            int widgetId = placeWidget(widget);
            idle(3000);
            View view = shadowOf(AppWidgetManager.getInstance(SWApplication.appContext)).getViewFor(widgetId);
            // The widget host view gets no size from the host here, so it is measured and laid out
            // as an exact 500-pixel square before drawing; without layout its width and height
            // stay zero and save could not create the bitmap.
            int size = 250 * 2;
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
            save(view, "widget" + widget);
            return;
        }
        String screen = System.getProperty("screen", "SplashIntroActivity");
        // The screen name is a simple class name resolved in this test's own package, so a name
        // from elsewhere fails with ClassNotFoundException, and a class that is not an Activity
        // fails with ClassCastException.
        Activity activity = Robolectric.buildActivity(
                Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class)).setup().get();
        idle(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A splash that finishes and forwards is replaced by its target; a screen that stays open,
        // or finishes without starting anything, is captured itself.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        idle(3000);
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so a view that was never laid out has zero
        // size, which Bitmap.createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens on the
        // first run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
