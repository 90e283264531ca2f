/*
 * Exercises the home screen's two tab lists, its search, the broadcast that restyles a tab, and
 * log-out, all against the test server, building HomeActivity directly instead of through a menu
 * helper. Each list keeps its paging offset in a static field. firstPage zeroes that field before
 * and after every test, because otherwise a test that scrolled would leave the next one starting
 * mid-list. The static helpers are also used by MessagesTest: firstShown, pull, rowTitles and
 * find.
 */
package com.zennoRen.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.LoginActivity;
import com.zennoRen.app.Activity.ProductDetailActivity;
import com.zennoRen.app.ApiResponse.BookingRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.fragments.HomeFragment;
import com.zennoRen.app.layouts.AlertListLayout;
import com.zennoRen.app.layouts.HomeListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** The lists keep their page offset in a static field that only a detached list resets. */
    @Before
    @After
    public void firstPage() throws Exception {
        // Both list classes hold a static int named skip. Because the field is static, setInt
        // takes null as its target.
        for (Class<?> list : new Class<?>[]{HomeListLayout.class, AlertListLayout.class}) {
            Field skip = list.getDeclaredField("skip");
            // getDeclaredField finds the field whatever its access, and setAccessible lets the
            // write go through if the field is not public.
            skip.setAccessible(true);
            skip.setInt(null, 0);
        }
    }

    @Test
    public void homeTabPagesRefreshesAndOpensAnItem() throws Exception {
        SignupResponse.Data owner = register("owner", "5550000001");
        List<String> ids = new ArrayList<>();
        // Twelve items with prices 11 to 22. The two-digit numbers make the expected titles fixed
        // strings such as Tool 03.
        for (int i = 1; i <= 12; i++) {
            ids.add(createItem(owner.getId(), String.format("tool %02d", i), 10 + i));
        }
        signIn(register("renter", "5550000002"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeListLayout home = find(activity.findViewById(R.id.viewpager), HomeListLayout.class);
        // The first page holds ten rows, newest first, with titles shown capitalised: Tool 12 at
        // the top down to Tool 03 at position 9.
        waitUntil(() -> rowTitles(home.recyclerView).size() == 10);
        assertEquals("Tool 12", rowTitles(home.recyclerView).get(0));
        assertEquals("Tool 03", rowTitles(home.recyclerView).get(9));

        // After a new item is added, a refresh reloads from the top. The ladder appears, and the
        // list holds one page of ten again, not eleven.
        createItem(owner.getId(), "fresh ladder", 7);
        pull(home.findViewById(R.id.swipeContainer));
        waitUntil(() -> rowTitles(home.recyclerView).contains("Fresh ladder"));
        assertEquals(10, home.recyclerView.getAdapter().getItemCount());

        // After the refresh the rows are the ladder followed by Tools 12 to 04. Scrolling to the
        // last row fetches the page at offset 10, which brings Tools 03 to 01. firstShown > 0
        // proves the list really moved.
        home.recyclerView.scrollToPosition(home.recyclerView.getAdapter().getItemCount() - 1);
        waitUntil(() -> rowTitles(home.recyclerView).contains("Tool 01"));
        assertTrue(firstShown(home.recyclerView) > 0);

        home.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top, pulling to refresh must be possible.
        assertTrue(home.findViewById(R.id.swipeContainer).isEnabled());
        // The refresh put the fresh ladder first.
        home.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is Tool 12, the last item created, so its id is ids.get(11) and its cost is
        // 10 + 12 = 22. The detail screen receives the id, title, cost, pictures, owner and zip
        // code as extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids.get(11), intent.getStringExtra("id"));
        assertEquals("Tool 12", intent.getStringExtra("title"));
        assertEquals(22, intent.getIntExtra("Cost", 0));
        assertEquals(1, intent.getStringArrayListExtra("picture").size());
        assertEquals(owner.getId(), intent.getStringExtra("item_userid"));
        assertEquals("10001", intent.getStringExtra("zipcode"));
    }

    @Test
    public void searchShowsMatchesOverTheTabs() {
        SignupResponse.Data owner = register("owner", "5550000001");
        createItem(owner.getId(), "cordless drill", 15);
        createItem(owner.getId(), "garden hose", 5);
        signIn(register("renter", "5550000002"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search results belong to the HomeFragment in the content frame, and that reference
        // is kept so the test can later check whether the fragment is still added.
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Lets the fragment finish starting before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the action view supplies the SearchView that the queries are typed into.
        searchItem.expandActionView();
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Submitting a query shows the search panel over the tabs, listing only matching items.
        searchView.setQuery("drill", true);
        waitUntil(() -> fragment.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_search).getVisibility());
        assertEquals(Arrays.asList("cordless drill"), rowTitles(fragment.recyclerView));

        // When nothing matches, the list empties and a message shows in its place.
        searchView.setQuery("piano", true);
        TextView noMatch = activity.findViewById(R.id.txt);
        waitUntil(() -> noMatch.getVisibility() == View.VISIBLE);
        assertEquals("No Match Found...", noMatch.getText().toString());
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle(); // the emptied list lays out without error

        searchView.setQuery("hose", true);
        waitUntil(() -> fragment.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("garden hose"), rowTitles(fragment.recyclerView));
        // A later match hides that message again.
        assertEquals(View.GONE, noMatch.getVisibility());

        // The user leaves for the wallet before a search that finds nothing is answered.
        shadowOf(activity).clickMenuItem(HomeActivity.MENU_WALLET);
        searchView.setQuery("violin", true);
        // Lets the search reply arrive while the fragment is detached; the test passes only if
        // handling the reply does not fail.
        settle();
        // The wallet screen replaced the home fragment.
        assertFalse(fragment.isAdded());
    }

    @Test
    public void homeTabsTellWhenTheServerFails() {
        signIn(register("renter", "5550000002"));
        // From here on, every server call answers with an error, so both tab lists fail on their
        // first load.
        serverAnswersErrors();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View pager = activity.findViewById(R.id.viewpager);
        // The home list's toast has its own leading space.
        waitUntil(() -> ShadowToast.showedToast("Network error") && ShadowToast.showedToast(" Network error"));
        // Each list must stop its refresh spinner after the failure.
        assertFalse(((SwipeRefreshLayout) find(pager, HomeListLayout.class).findViewById(R.id.swipeContainer)).isRefreshing());
        assertFalse(((SwipeRefreshLayout) find(pager, AlertListLayout.class).findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void alertTabPagesAndRefreshesFromTheTop() throws Exception {
        SignupResponse.Data owner = register("owner", "5550000001");
        String itemId = createItem(owner.getId(), "drill", 15);
        SignupResponse.Data renter = register("renter", "5550000002");
        // Days 10, 12, … 30 give eleven booking requests, one more than a page holds.
        for (int day = 10; day <= 30; day += 2) {
            requestBooking(renter, itemId, "2099-05-" + day, "2099-05-" + day, 1);
        }
        signIn(owner);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        AlertListLayout layout = find(activity.findViewById(R.id.viewpager), AlertListLayout.class);
        RecyclerView alerts = layout.findViewById(R.id.my_recycler_view);
        SwipeRefreshLayout swipe = layout.findViewById(R.id.swipeContainer);
        waitUntil(() -> alerts.getChildCount() > 0);
        // Scrolling near the end of the first ten rows loads the next page, which holds the
        // eleventh request.
        alerts.scrollToPosition(9);
        waitUntil(() -> alerts.getAdapter().getItemCount() == 11);
        assertTrue(firstShown(alerts) > 0);

        alerts.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(swipe.isEnabled());
        // A pull reloads from offset 0, which leaves a single page of ten.
        pull(swipe);
        settle();
        assertEquals(10, alerts.getAdapter().getItemCount());
    }

    @Test
    public void alertTabListsBookingRequestsAndRestylesOnBroadcast() {
        SignupResponse.Data owner = register("owner", "5550000001");
        String itemId = createItem(owner.getId(), "drill", 15);
        BookingRequest booking = new BookingRequest();
        booking.setUserid(register("renter", "5550000002").getId());
        booking.setItemid(itemId);
        booking.setFromdate("2099-05-01");
        booking.setTodate("2099-05-03");
        booking.setDaysCount(3);
        // The booking is made straight through the API and must succeed before the owner's alert
        // list can show it.
        assertTrue(call(api().getbookingresponse(booking)).getSuccess());
        signIn(owner);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        tabs.getTabAt(1).select();
        RecyclerView alerts = find(activity.findViewById(R.id.viewpager), AlertListLayout.class).findViewById(R.id.my_recycler_view);
        waitUntil(() -> alerts.getAdapter().getItemCount() == 1);
        // A row is created and bound by hand, so its texts can be read without waiting for layout.
        RecyclerView.ViewHolder row = alerts.getAdapter().createViewHolder(alerts, 0);
        alerts.getAdapter().bindViewHolder(row, 0);
        assertEquals("Drill", ((TextView) row.itemView.findViewById(R.id.post_title)).getText().toString());
        assertEquals("renter wants to rent drill from 2099-05-01 to 2099-05-03",
                ((TextView) row.itemView.findViewById(R.id.msg_text)).getText().toString());

        // Before the broadcast, the alert tab has no custom view.
        assertNull(tabs.getTabAt(1).getCustomView());
        // An intent with action unique_name and message notifcationpage is what makes the activity
        // give tab 1 a custom view.
        activity.sendBroadcast(new Intent("unique_name").putExtra("message", "notifcationpage"));
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout restyled = activity.findViewById(R.id.sliding_tabs);
        assertNotNull(restyled.getTabAt(1).getCustomView());
        // Only the alert tab is restyled; the home tab stays plain.
        assertNull(restyled.getTabAt(0).getCustomView());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        signIn(register("renter", "5550000002"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(HomeActivity.MENU_LOGOUT);
        assertFalse(new SessionManager(activity).isLoggedIn());
        // The stored user id is cleared as well, not just the logged-in flag.
        assertNull(new SessionManager(activity).getuserinfo().get("kuserid"));
        // The login intent is read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The position of the first row on screen, once the list has laid out. */
    static int firstShown(RecyclerView list) {
        // Idling first lets a pending scroll finish its layout, so the position is current.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast requires the list to use a LinearLayoutManager.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** A pull on the list: once the spinner settles, the layout calls its refresh listener. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by name, then calls the listener
        // straight away, skipping the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The titles the list's rows show, each row made and bound by the list's adapter. */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder of view type 0 is made for each position, so rows need not be on screen
            // to be read.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // Every row layout must contain post_title.
            titles.add(((TextView) holder.itemView.findViewById(R.id.post_title)).getText().toString());
        }
        return titles;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first and the root itself counts, so the first match in child order
        // wins. It returns null when nothing in the tree matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
