/*
 * Drives the tutorial screen as a user reaches it, from the home screen's button, and checks its
 * promotion header, its step list and the two link rows at the end. Each click is checked through
 * the intent Robolectric records as the next started activity, so the target screens are never
 * actually opened.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalriria.customviews.CustomPromoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets all eight list rows be laid out at once; RecyclerView only creates views
 * for rows on screen, so on a shorter screen findViewByPosition could return null for the last
 * rows.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class TutorialTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must belong to a TextView in that row.
     */
    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    // Job 17: the home screen's tutorial button opens the guide: six numbered steps, the
    // more-clocks and mail rows with their own links (the last step has none), and the server's
    // promotion in the header below the action bar.
    @Test
    public void tutorialFromHomeListsStepsRowsAndPromo() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.tutorialButton).performClick();
        // The click only records the intent; building the tutorial from it passes along whatever
        // extras the home screen set.
        Intent intent = shadowOf(intro).getNextStartedActivity();
        final WidgetTutorialActivity tutorial =
                Robolectric.buildActivity(WidgetTutorialActivity.class, intent).setup().get();
        final View header = tutorial.findViewById(R.id.promoHeader);
        // The promotion arrives from the server after setup, so the test waits until the header is
        // both shown and measured before reading its position.
        waitFor(() -> header.getVisibility() == View.VISIBLE && header.getHeight() > 0);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        // getLocationInWindow fills x and then y, so this checks that the header's top edge lies
        // at or below the action bar's height.
        assertTrue("under the action bar", at[1] >= tutorial.getSupportActionBar().getHeight());
        CustomPromoView promo = (CustomPromoView) tutorial.findViewById(R.id.customPromoView);
        assertEquals("Alarm Clock", promo.getTitle());
        assertEquals("Wake up on time with a free alarm clock", promo.getSummary());
        promo.performClick();
        assertTrue(shadowOf(tutorial).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.limitlessapps.alarmclock"));

        RecyclerView list = (RecyclerView) tutorial.findViewById(R.id.tutorial_recyclerview);
        // Eight rows: the six numbered steps, then the more-clocks row and the mail row.
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View step = list.getLayoutManager().findViewByPosition(i);
            // Step numbers are compared as text, 1 through 6 for positions 0 through 5.
            assertEquals(String.valueOf(i + 1), text(step, R.id.tutorial_step_number).getText().toString());
            assertEquals(View.GONE, text(step, R.id.tutorial_item_action).getVisibility());
        }
        assertEquals("Tap the widget to change its settings",
                text(list.getLayoutManager().findViewByPosition(5), R.id.tutorial_item_title).getText().toString());

        View moreClocks = list.getLayoutManager().findViewByPosition(6);
        assertEquals("More clocks", text(moreClocks, R.id.tutorial_item_title).getText().toString());
        assertEquals("GET IT", text(moreClocks, R.id.tutorial_item_action).getText().toString());
        text(moreClocks, R.id.tutorial_item_action).performClick();
        assertEquals("market://search?q=pub:Lormenix", shadowOf(tutorial).getNextStartedActivity().getDataString());

        View mail = list.getLayoutManager().findViewByPosition(7);
        assertEquals(View.GONE, mail.findViewById(R.id.tutorial_item_icon).getVisibility());
        text(mail, R.id.tutorial_item_action).performClick();
        // Mail goes through a chooser, so the send intent is read from the chooser's EXTRA_INTENT
        // rather than being the started intent itself.
        Intent chooser = shadowOf(tutorial).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("lormenix.apps@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
