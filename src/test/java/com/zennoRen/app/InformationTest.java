/*
 * Opens the Information screen from the menu and taps each of its rows, checking which activity
 * each row starts. Three text screens are checked for their title, opening text and back button.
 * The how-to-use tour is paged through its three pictures. openRow builds each started activity
 * from the recorded intent, so every screen runs with the extras its row supplied.
 */
package com.zennoRen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.view.View;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.HowToUseActivity;
import com.zennoRen.app.layouts.TourLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends HomeScreenTest {

    /** Taps the row; returns the screen that it starts. */
    private Activity openRow(HomeActivity home, int row, Class<? extends Activity> expected) {
        home.findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the screen is built here from that same intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void assertTextScreen(Activity screen, String title, String textStart) {
        View content = screen.findViewById(android.R.id.content);
        assertEquals(title, text(content, R.id.toolbar_title));
        assertTrue(text(content, R.id.txt_content).startsWith(textStart));
        screen.findViewById(R.id.iv_tool_back).performClick();
        // The back button must finish the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachRowOpensItsScreenAndHowToUsePagesThroughTheTour() {
        open(register("olivia", "5550001"), HomeActivity.MENU_INFORMATION);
        HomeActivity home = controller.get();

        assertTextScreen(openRow(home, R.id.insurance_view, InsuranceActivity.class), "Insurance", "Before you lend");
        assertTextScreen(openRow(home, R.id.faq_view, FAQActivity.class), "FAQ", "How do I rent");
        assertTextScreen(openRow(home, R.id.about_us_view, AboutActivity.class), "About us", "Chirie lets");

        Activity tour = openRow(home, R.id.howtouse_view, HowToUseActivity.class);
        ViewPager pager = tour.findViewById(R.id.tour_pager);
        assertEquals(3, pager.getAdapter().getCount());
        int[] pictures = {R.drawable.tour_1, R.drawable.tour_2, R.drawable.tour_3};
        for (int page = 0; page < 3; page++) {
            // Jumping without animation lets the pager settle at once.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            TourLayout current = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page on show is the child whose left edge equals the pager's scroll offset;
                // its neighbours are kept beside it.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    current = (TourLayout) pager.getChildAt(i);
                }
            }
            ImageView image = current.findViewById(R.id.tour_image);
            // Each page's image must come from its own resource, tour_1 to tour_3 in order.
            assertEquals(pictures[page], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        tour.findViewById(R.id.iv_tool_back).performClick();
        assertTrue(tour.isFinishing());
    }
}
