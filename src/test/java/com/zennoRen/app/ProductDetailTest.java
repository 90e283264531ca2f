/*
 * Tests ProductDetailActivity, the item screen, against the test server with a drill listed by one
 * user and browsed by another. open() fetches the item and starts the screen with the extras a
 * Home row passes. The calendar helpers turn offsets from today into the CalendarDay, Calendar and
 * yyyy-MM-dd forms the screen and bookings use. Tests check the shown details, booked days shaded
 * by DateDecorator, the map pin, booking requests and their notifications, messaging the owner,
 * and the refusals on one's own item. Geocoding by name is answered by the nested shadow from a
 * static map that a test fills and forgetAddresses empties.
 */
package com.zennoRen.app;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zennoRen.app.Activity.MessageActivity;
import com.zennoRen.app.Activity.ProductDetailActivity;
import com.zennoRen.app.ApiResponse.AllMessageResponse;
import com.zennoRen.app.ApiResponse.AllNotificationResponse;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.decorators.DateDecorator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the nested Geocoder shadow for every test in this class.
 */
@Config(shadows = ProductDetailTest.ShadowNameGeocoder.class)
public class ProductDetailTest extends AppTestBase {
    SignupResponse.Data owner;
    SignupResponse.Data renter;
    String itemId;

    @Before
    public void ownerListsADrill() {
        owner = register("owner", "5550000001");
        renter = register("renter", "5550000002");
        // The drill costs $15 a day; messageToTheOwnerOpensAConversation expects its category to
        // read "Tools".
        itemId = createItem(owner.getId(), "drill", 15);
    }

    @After
    public void forgetAddresses() {
        // The map is static, so it is cleared after each test to keep one test's addresses out of
        // the next.
        ShadowNameGeocoder.addresses.clear();
    }

    @Test
    public void itemScreenShowsPicturesBookedDaysAndThePin() throws Exception {
        Address address = new Address(Locale.US);
        address.setLatitude(40.7506);
        address.setLongitude(-73.9972);
        // The address is registered under "10001", the name this test expects the screen to
        // geocode.
        ShadowNameGeocoder.addresses.put("10001", address);
        // A booking from 3 to 5 days from today, three days in all.
        requestBooking(renter, itemId, text(3), text(5), 3);
        signIn(renter);
        ProductDetailActivity activity = open();
        // Booked days are shaded only after the bookings have loaded, so the test waits on the
        // middle day.
        waitUntil(() -> shaded(calendar(activity), day(4)));

        assertEquals("drill", ((TextView) activity.findViewById(R.id.product_title)).getText().toString());
        assertEquals("$15", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.images_view_pager)).getAdapter().getCount());
        assertTrue(shaded(calendar(activity), day(3)) && shaded(calendar(activity), day(5)));
        // Days 2 and 6 sit just outside the booking, which shows that shading covers exactly its
        // first through last day.
        assertFalse(shaded(calendar(activity), day(2)) || shaded(calendar(activity), day(6)));
        // A one-element array lets the lambda hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Runs the main looper so that getMapAsync delivers the map before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(40.7506, -73.9972), map[0].getMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.7506, -73.9972), map[0].getCameraTarget());
    }

    @Test
    public void bookingARunOfDaysNotifiesTheOwner() {
        signIn(renter);
        ProductDetailActivity activity = open();
        // Selects today and the next two days, a consecutive run of three.
        for (int n = 0; n <= 2; n++) {
            calendar(activity).setDateSelected(day(n), true);
        }
        activity.findViewById(R.id.create_post_button).performClick();
        waitUntil(() -> "Your booking request has been sent to the owner".equals(latestDialogMessage()));

        AllNotificationResponse.Data notification = call(api().getallnotification(page(owner))).getData().get(0);
        // The message carries the first and last dates in yyyy-MM-dd form, and the day count is
        // "3".
        assertEquals("renter wants to rent drill from " + text(0) + " to " + text(2), notification.getMessageText());
        assertEquals("3", notification.getDaysCount());
    }

    @Test
    public void bookingNeedsARunOfFreeDays() {
        // Days 5 and 6 are already requested by the renter, and a third user then views the item.
        requestBooking(renter, itemId, text(5), text(6), 2);
        signIn(register("neighbour", "5550000003"));
        ProductDetailActivity activity = open();
        // A single selected day gets the same refusal as a gap, and the dialog is read at once
        // without waiting.
        calendar(activity).setDateSelected(day(1), true);
        activity.findViewById(R.id.create_post_button).performClick();
        assertEquals("Please select consecutive dates", latestDialogMessage());
        // Closed with Back, the dialog gives the dates back too.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog is cancelled, the calendar still allows multiple selection.
        assertEquals(MaterialCalendarView.SELECTION_MODE_MULTIPLE, calendar(activity).getSelectionMode());

        calendar(activity).setDateSelected(day(3), true);
        activity.findViewById(R.id.create_post_button).performClick();
        // Days 1 and 3 leave a gap between them.
        assertEquals("Please select consecutive dates", latestDialogMessage());

        calendar(activity).clearSelection();
        calendar(activity).setDateSelected(day(4), true);
        calendar(activity).setDateSelected(day(5), true);
        activity.findViewById(R.id.create_post_button).performClick();
        // Days 4 and 5 have no gap but day 5 is taken, so the server refuses. The owner still has
        // only the notification from the earlier request.
        waitUntil(() -> "These dates are already booked".equals(latestDialogMessage()));
        assertEquals(1, call(api().getallnotification(page(owner))).getData().size());
    }

    @Test
    public void itemScreenTellsWhenTheServerFails() {
        signIn(renter);
        ProductDetailActivity activity = open();
        // Errors start after the screen has loaded, so the booking request is the first call to
        // fail.
        serverAnswersErrors();
        calendar(activity).setDateSelected(day(1), true);
        calendar(activity).setDateSelected(day(2), true);
        activity.findViewById(R.id.create_post_button).performClick();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Rebuilding the screen with the same intent makes its loading calls fail as well.
        Robolectric.buildActivity(ProductDetailActivity.class, activity.getIntent()).setup();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageToTheOwnerOpensAConversation() {
        signIn(renter);
        ProductDetailActivity item = open();
        // The floating button starts the message screen for this item.
        item.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(item).getNextStartedActivity();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("drill", ((TextView) activity.findViewById(R.id.product_title)).getText().toString());
        assertEquals("Tools", ((TextView) activity.findViewById(R.id.category_title)).getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        // An empty message is refused on the screen, and the toast is read without waiting.
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_message)).setText("Is the drill free next week?");
        activity.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Your message has been sent".equals(latestDialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The sent text appears as the first entry in the owner's conversation list, tied to the
        // drill.
        AllMessageResponse.Data conversation = call(api().getallmsgresponse(page(owner))).getData().get(0);
        assertEquals("drill", conversation.getItemName());
        assertEquals("Is the drill free next week?", conversation.getMessage());
    }

    @Test
    public void ownItemCanBeNeitherBookedNorMessaged() {
        signIn(owner);
        ProductDetailActivity activity = open();
        calendar(activity).setDateSelected(day(1), true);
        calendar(activity).setDateSelected(day(2), true);
        activity.findViewById(R.id.create_post_button).performClick();
        // For the owner's own item the booking check shows its refusal dialog at once.
        assertEquals("You can't initiate request for own item", latestDialogMessage());

        activity.findViewById(R.id.fab).performClick();
        assertEquals("You can't send message for own item", latestDialogMessage());
        // No screen is started, and no booking request reaches the owner.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(call(api().getallnotification(page(owner))).getData().isEmpty());
    }

    /** Opens the item screen with the extras a Home row puts. */
    ProductDetailActivity open() {
        ItemIdRequest request = new ItemIdRequest();
        request.setId(itemId);
        // Reads the item as the server stores it, so the extras match what a listing would carry.
        MypostResponse.data item = call(api().getitembyidresponse(request)).getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("id", item.getId())
                .putExtra("title", item.getTitle())
                .putExtra("category", item.getCategory())
                .putExtra("Cost", item.getPrice())
                .putExtra("rating", item.getRating())
                .putExtra("des", item.getDescription())
                .putStringArrayListExtra("picture", item.getPicture())
                .putExtra("item_userid", item.getUserid())
                .putExtra("zipcode", item.getUser_alt().getZipcode());
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Lets work the screen posts during setup run before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether one of the calendar's DateDecorators shades the day (the calendar keeps them private). */
    @SuppressWarnings("unchecked")
    static boolean shaded(MaterialCalendarView calendar, CalendarDay day) throws Exception {
        // The calendar keeps its decorators in a private list, which is read here by reflection.
        Field field = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
        field.setAccessible(true);
        for (DayViewDecorator decorator : (List<DayViewDecorator>) field.get(calendar)) {
            // Only DateDecorator instances count; any other decorator is ignored even if it would
            // decorate the day.
            if (decorator instanceof DateDecorator && decorator.shouldDecorate(day)) {
                return true;
            }
        }
        return false;
    }

    static MaterialCalendarView calendar(ProductDetailActivity activity) {
        return activity.findViewById(R.id.calendar_view);
    }

    /**
     * Returns today plus the offset. Calendar.add rolls over months and years, so an offset that
     * crosses a month's end gives a day in the next month.
     */
    static Calendar calendar(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar;
    }

    static CalendarDay day(int daysFromToday) {
        return CalendarDay.from(calendar(daysFromToday));
    }

    static String text(int daysFromToday) {
        // Formats in the yyyy-MM-dd form that bookings and notification texts use.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar(daysFromToday).getTime());
    }

    /**
     * Builds the request used here to list a user's notifications or messages, with skip and limit
     * both set to "0".
     */
    static mypostrequest page(SignupResponse.Data user) {
        mypostrequest request = new mypostrequest();
        request.setUserid(user.getId());
        request.setLimit("0");
        request.setSkip("0");
        return request;
    }

    /**
     * On SDK 35 Geocoder.getFromLocationName(name, max) asks the location service, which
     * Robolectric's ShadowGeocoder doesn't serve (it times out after 15 s): this answers it.
     */
    @Implements(Geocoder.class)
    public static class ShadowNameGeocoder {
        static final Map<String, Address> addresses = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // maxResults is ignored. An unregistered name gets an empty list, and a registered one
            // gets a list holding just that address.
            Address address = addresses.get(name);
            return address == null ? new ArrayList<>() : Collections.singletonList(address);
        }
    }
}
