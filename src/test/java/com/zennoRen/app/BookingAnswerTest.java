/*
 * Before each test, an owner and a borrower are registered through the API, and the owner lists a
 * drill priced at 8 per day. In each test the borrower books through the API, and tapNewestAlert
 * signs the owner in and taps the newest alert. That tap yields the intent that opens
 * NotificationActivity. The test builds that screen, clicks accept or decline, and checks the
 * dialog and what dismissing it does. It then reads the notifications the server now lists,
 * fetched with a raw OkHttp POST to notification/list.
 */
package com.zennoRen.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.NotificationActivity;
import com.zennoRen.app.ApiResponse.ImageDeleteRequest;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the owner answers a booking request from its notification. */
public class BookingAnswerTest extends BookingTestBase {
    private SignupResponse.Data owner, borrower;
    private String item;

    @Before
    public void booking() {
        owner = register("olivia", "5550000001");
        borrower = register("ben", "5550000002");
        // The price of 8 is what the screen later shows as "$8 / day".
        item = createItem(owner.getId(), "drill", 8);
    }

    /** The user's newest notification as the server lists it (with its read flag). */
    private JsonObject newestNotification(SignupResponse.Data user) throws IOException {
        // With limit and skip both "0", the whole list is requested, and element 0 of "data" is
        // returned; an empty list throws.
        String body = "{\"userid\":\"" + user.getId() + "\",\"limit\":\"0\",\"skip\":\"0\"}";
        Request request = new Request.Builder().url(server.baseUrl() + "notification/list")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static String text(NotificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the button and returns the message of the dialog the server's answer brings. */
    private static String answer(NotificationActivity screen, int button) {
        // Kept so that the wait needs a different dialog object; a dialog already showing before
        // the click does not count.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        // Also requires an AlertDialog, so any other dialog shown while the request runs is passed
        // over.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return latestDialogMessage();
    }

    /**
     * Presses the negative button, then idles so that the screen's reaction (finishing or starting
     * another activity) has run before the test checks it.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void ownerAcceptsRequestAndBorrowerIsTold() throws IOException {
        // A booking from the 1st to the 3rd, sent with a count of 3, is shown later as "3 days".
        String booking = requestBooking(borrower, item, "2030-05-01", "2030-05-03", 3);
        Intent intent = tapNewestAlert(owner);
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The alert hands the screen the same booking id the booking call returned.
        assertEquals(booking, intent.getStringExtra("bookingId"));

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        assertEquals("Drill", text(screen, R.id.txt_title));
        // The title above is capitalised as "Drill", while the message keeps the item's name as
        // entered.
        assertEquals("ben wants to rent drill from 2030-05-01 to 2030-05-03", text(screen, R.id.txt_msg));
        assertEquals("$8 / day", text(screen, R.id.txt_price));
        assertEquals("3 days", text(screen, R.id.txt_days));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_accept).getVisibility());
        // Opening the screen marks the owner's notification as read on the server, which happens
        // asynchronously, so the test polls for it.
        waitUntil(() -> newestNotification(owner).get("read").getAsBoolean());

        assertEquals("Booking accepted", answer(screen, R.id.btn_accept));
        ok();
        // Without a "redirect" extra, dismissing the dialog only finishes the screen.
        assertTrue(screen.isFinishing());
        JsonObject told = newestNotification(borrower);
        assertEquals("accepted_page", told.get("gotoPage").getAsString());
        assertEquals("Your request for drill was accepted. Please pay to confirm.", told.get("messageText").getAsString());
        // The owner's own notification now records the answer.
        assertEquals("accepted", newestNotification(owner).get("requestStatus").getAsString());
    }

    @Test
    public void declinedAndAlreadyAnsweredRequests() throws IOException {
        requestBooking(borrower, item, "2030-05-01", "2030-05-03", 3);
        // With "redirect" set to "notify", dismissing the dialog starts HomeActivity as a fresh
        // task instead.
        Intent intent = tapNewestAlert(owner).putExtra("redirect", "notify");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        assertEquals("Booking declined", answer(screen, R.id.btn_decline));
        ok();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("declined_page", newestNotification(borrower).get("gotoPage").getAsString());

        // Opened again, the row shows the answer instead of the buttons.
        screen = Robolectric.buildActivity(NotificationActivity.class, tapNewestAlert(owner)).setup().get();
        // Once a request has been answered, the button row is gone and the status text takes its
        // place.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_buttons).getVisibility());
        assertEquals("This request was declined", text(screen, R.id.txt_status));

        // A screen opened before the request was answered elsewhere gets the server's refusal.
        String second = requestBooking(borrower, item, "2030-06-01", "2030-06-02", 2);
        // This screen is built before the acceptance below, so it still offers the buttons when
        // decline is clicked.
        screen = Robolectric.buildActivity(NotificationActivity.class, tapNewestAlert(owner)).setup().get();
        accept(owner, second);
        assertEquals("You have already responded to this request", answer(screen, R.id.btn_decline));
        ok();
        // A refused answer leaves the screen open.
        assertFalse(screen.isFinishing());
        // The borrower's newest notice comes from the acceptance, not from the refused decline.
        assertEquals("accepted_page", newestNotification(borrower).get("gotoPage").getAsString());
    }

    @Test
    public void requestForAnItemWithoutPicturesOpensToo() {
        ItemIdRequest show = new ItemIdRequest();
        show.setId(item);
        ImageDeleteRequest delete = new ImageDeleteRequest();
        delete.setUserid(owner.getId());
        delete.setId(item);
        // Deletes the item's first picture, the only one createItem uploads, so the item has none
        // left.
        delete.setPicture(call(api().getitembyidresponse(show)).getData().getPicture().get(0));
        assertTrue(call(api().getdeletePICresponse(delete)).getSuccess());
        String booking = requestBooking(borrower, item, "2030-05-01", "2030-05-03", 3);
        Intent intent = tapNewestAlert(owner);
        assertEquals(booking, intent.getStringExtra("bookingId"));
        // With no picture, the alert passes an empty string rather than leaving the extra out.
        assertEquals("", intent.getStringExtra("image"));
    }
}
