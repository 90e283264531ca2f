/*
 * Exercises the My Posts screen against the test server. Before each test one owner has two items,
 * a drill and a ladder, and the setup waits until both rows show. Tests then use a row's switch,
 * its delete icon, a left swipe, a pause and resume, or a pull to refresh. Each result is checked
 * on screen and also by asking the server directly through serverGlobal and serverPosts, which
 * read the fields the setup fills.
 */
package com.zennoRen.app;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyPostsTest extends HomeScreenTest {
    /**
     * These fields are set again before each test. drill keeps the id that createItem returned,
     * and serverGlobal looks that id up.
     */
    private SignupResponse.Data owner;
    private String drill;
    private View page;
    private RecyclerView list;

    @Before
    public void openMyPosts() {
        owner = register("olivia", "5550001");
        drill = createItem(owner.getId(), "drill", 12);
        createItem(owner.getId(), "ladder", 8);
        page = open(owner, HomeActivity.MENU_MY_POSTS);
        list = page.findViewById(R.id.my_recycler_view);
        // row() only searches the children that are laid out now, so both rows must be bound
        // before any test starts.
        waitUntil(() -> list.getChildCount() == 2);
    }

    /**
     * Returns the first laid-out row whose product name matches the title exactly, and fails the
     * test with the title as its message when none does. Rows show titles capitalized, so tests
     * ask for "Drill" while the server lists "drill".
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.product_name).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private boolean serverGlobal() {
        ItemIdRequest request = new ItemIdRequest();
        request.setId(drill);
        // Reads the drill's global flag as the server stores it. The switch is expected to set it
        // to false when deactivating and back to true when reactivating.
        return call(api().getitembyidresponse(request)).getData().getGlobal();
    }

    private List<String> serverPosts() {
        mypostrequest request = new mypostrequest();
        request.setUserid(owner.getId());
        request.setLimit("0");
        request.setSkip("0");
        List<String> titles = new ArrayList<>();
        // Titles keep the server's order, so the delete test can compare the whole list with the
        // text "[drill]".
        for (MypostResponse.data item : call(api().getmypostresponse(request)).getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void switchSetsThePostActiveOrNot() {
        View row = row("Drill");
        assertEquals("Active Post", text(row, R.id.txt_active));

        row.findViewById(R.id.active_post_switch).performClick();
        // The label is checked only once the confirmation dialog has shown for the first click,
        // which deactivates the post.
        waitUntil(() -> "Your post has been updated".equals(latestDialogMessage()));
        assertEquals("Deactive Post", text(row, R.id.txt_active));
        assertFalse(serverGlobal());

        // The second click turns the post back on. Here the wait is on the label itself, because
        // no new dialog is awaited.
        row.findViewById(R.id.active_post_switch).performClick();
        waitUntil(() -> "Active Post".equals(text(row, R.id.txt_active)));
        assertTrue(serverGlobal());
    }

    @Test
    public void deleteIconAndLeftSwipeDeleteThePost() throws Exception {
        // The view with id last_rentals_date acts as the row's delete icon; clicking it on the
        // ladder row removes that post.
        row("Ladder").findViewById(R.id.last_rentals_date).performClick();
        waitUntil(() -> "Your post has been deleted".equals(latestDialogMessage()));
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("[drill]", serverPosts().toString());

        // the swipe callback that the fragment attached to its list
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row("Drill"));
        // Movement flags keep the swipe directions in bits 8 to 15, so shifting right by 8 and
        // masking with 0xFF leaves only those bits. A callback that allows left swipes alone
        // yields 4, which is ItemTouchHelper.LEFT.
        assertEquals(ItemTouchHelper.LEFT, swipe.getMovementFlags(list, holder) >> 8 & 0xFF);
        // Closes the first delete's dialog so it is not left open under the one the swipe brings.
        ShadowDialog.getLatestDialog().dismiss();
        // Calls the callback directly, as a finished left swipe on the drill row would.
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        waitUntil(() -> "Your post has been deleted".equals(latestDialogMessage()));
        assertTrue(serverPosts().isEmpty());
        // With no posts left, the screen shows its empty-list text.
        waitUntil(() -> page.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void postsMadeWhileAwayShowOnReturn() {
        // Closes the owner's home screen so that a second user can open their own.
        closeHome();
        SignupResponse.Data newcomer = register("nina", "5550002");
        View empty = open(newcomer, HomeActivity.MENU_MY_POSTS);
        waitUntil(() -> empty.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);
        createItem(newcomer.getId(), "kayak", 30);
        // The kayak is added on the server while the empty screen is open. Pausing and resuming
        // the activity through the inherited controller is what should reload the list.
        controller.pause().resume();
        RecyclerView posts = empty.findViewById(R.id.my_recycler_view);
        waitUntil(() -> posts.getChildCount() == 1);
        assertEquals(View.GONE, empty.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void myPostsTellWhenTheServerFails() throws Exception {
        // From here on every server call fails, so each of the three actions below must show the
        // same toast.
        serverAnswersErrors();
        row("Drill").findViewById(R.id.active_post_switch).performClick();
        waitUntil(() -> ShadowToast.showedToast("Network error"));
        // Clears the recorded toasts, so the next wait needs a new toast and cannot match the
        // previous one.
        ShadowToast.reset();
        row("Ladder").findViewById(R.id.last_rentals_date).performClick();
        waitUntil(() -> ShadowToast.showedToast("Network error"));
        ShadowToast.reset();
        // Starts a pull to refresh on the swipe container through HomeTest's helper.
        HomeTest.pull(page.findViewById(R.id.swipeContainer));
        waitUntil(() -> ShadowToast.showedToast("Network error"));
        // The failed calls leave both rows in place.
        assertEquals(2, list.getChildCount());
    }
}
