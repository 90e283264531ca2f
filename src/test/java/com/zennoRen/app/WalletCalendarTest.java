/*
 * Tests the wallet and calendar pages of the home screen. Before each test it creates two users:
 * an owner with a drill and a borrower. Bookings are made and accepted, then paid by card through
 * the API. The pages are then opened as one user or the other, and the test waits until their
 * asynchronous loads show. The checks cover the wallet's balance, withdrawal and paged transaction
 * list, the calendar's day buttons and rows, and the Network error toast when the server is
 * unreachable or answers with errors.
 */
package com.zennoRen.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.ApiResponse.PayRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.WalletApiRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletCalendarTest extends HomeScreenTest {
    /**
     * Fixed once when the class loads, so every date in a run shares one today.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private SignupResponse.Data owner, borrower;
    private String drill;

    @Before
    public void twoUsers() {
        owner = register("olivia", "5550001");
        borrower = register("bruno", "5550002");
        drill = createItem(owner.getId(), "drill", 12);
    }

    /** Books the days for the borrower and has the owner accept; returns the booking id. */
    private String book(SignupResponse.Data who, SignupResponse.Data itemOwner, String item, LocalDate from, LocalDate to) {
        // The day count includes both ends: from today to tomorrow gives 1 + 1 = 2.
        String booking = requestBooking(who, item, from.toString(), to.toString(), (int) (to.toEpochDay() - from.toEpochDay()) + 1);
        accept(itemOwner, booking);
        return booking;
    }

    private void payByCard(String booking, int amount) {
        PayRequest pay = new PayRequest();
        pay.setStripeToken("tok_visa");
        pay.setBookingid(booking);
        pay.setAmount(amount);
        // The 100 in charges is paid on top of the amount; the borrower's rows below show it
        // added.
        pay.setCharges(100);
        assertEquals("Payment successful", call(api().getPayResponse(pay)).getMessage());
    }


    @Test
    public void ownerSeesTheBalanceAndWithdrawsIt() {
        // Two days paid with 2400 leave the owner a balance shown as $24.00, so amounts are in
        // cents.
        payByCard(book(borrower, owner, drill, TODAY, TODAY.plusDays(1)), 2400);
        View page = open(owner, HomeActivity.MENU_WALLET);
        waitUntil(() -> "$24.00".equals(text(page, R.id.name_text_view)));

        page.findViewById(R.id.button2).performClick();
        waitUntil(() -> "Your withdrawal of $24.00 has been requested".equals(latestDialogMessage()));
        WalletApiRequest wallet = new WalletApiRequest();
        wallet.setUserid(owner.getId());
        // After the withdrawal request, the balance read back through the API is 0.
        assertEquals(0, (int) call(api().getWalletesponse(wallet)).getData());
    }

    @Test
    public void borrowerPagesThroughTransactionsAndCannotWithdrawNothing() throws Exception {
        // Eleven one-day bookings, two days apart so that none share a day, each paid as in the
        // first test.
        for (int i = 0; i < 11; i++) {
            payByCard(book(borrower, owner, drill, TODAY.plusDays(2 * i), TODAY.plusDays(2 * i)), 2400);
        }
        View page = open(borrower, HomeActivity.MENU_WALLET);
        RecyclerView list = page.findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The borrower paid but received nothing, so the balance stays $0.00.
        assertEquals("$0.00", text(page, R.id.name_text_view));
        // Only ten of the eleven payments arrive at first, because the list loads in pages of ten.
        assertEquals(10, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Each row shows $25.00: the 2400 amount plus the 100 charges, in cents.
        assertEquals("paid drill $25.00", text(row, R.id.product_name) + " " + text(row, R.id.last_rental_header)
                + " " + text(row, R.id.txt_active));

        list.scrollToPosition(9);
        // Scrolling to the last row loads the next page, which holds the eleventh payment.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(HomeTest.firstShown(list) > 0);
        HomeTest.pull(page.findViewById(R.id.swipeContainer));
        settle();
        // Pulling to refresh starts over at the first page of ten.
        assertEquals(10, list.getAdapter().getItemCount());

        page.findViewById(R.id.button2).performClick();
        assertEquals("Sorry, you have minimum point.", latestDialogMessage());
    }

    private static String day(LocalDate date, String pattern) {
        // Formats the start of that day in the default zone and locale; for example, pattern dd
        // gives 05 on the fifth.
        return new SimpleDateFormat(pattern).format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void calendarShowsTheDaysLentAndBorrowedItems() {
        String tent = createItem(borrower.getId(), "tent", 20);
        book(borrower, owner, drill, TODAY, TODAY.plusDays(2));
        payByCard(book(owner, borrower, tent, TODAY.minusDays(1), TODAY), 4000);
        View page = open(owner, HomeActivity.MENU_CALENDAR);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The day buttons start at yesterday, so btn0 holds yesterday's day of the month and btn1
        // today's.
        assertEquals(day(TODAY.minusDays(1), "dd"), text(page, R.id.btn0));
        assertEquals(day(TODAY, "dd"), text(page, R.id.btn1));

        waitUntil(() -> list.getChildCount() == 2);
        // The borrowed tent, which starts yesterday, comes before the lent drill, which starts
        // today.
        assertEquals("Borrowing  tent  from  " + day(TODAY.minusDays(1), "dd MMMM") + "  to  " + day(TODAY, "dd MMMM"),
                text(list.getChildAt(0), R.id.title));
        assertEquals("Lending  drill  from  " + day(TODAY, "dd MMMM") + "  to  " + day(TODAY.plusDays(2), "dd MMMM"),
                text(list.getChildAt(1), R.id.title));

        // Two days tapped at once: the grid shows the rows of one day only.
        page.findViewById(R.id.btn1).performClick();
        page.findViewById(R.id.btn0).performClick();
        settle();
        // Either day's rows may be the ones left: yesterday has only the tent, and today also has
        // the drill, hence 1 or 2.
        int rows = list.getAdapter().getItemCount();
        assertTrue("rows: " + rows, rows == 1 || rows == 2);

        page.findViewById(R.id.btn6).performClick();
        // btn6 is five days after today, past the end of both bookings, so the no-data text shows.
        waitUntil(() -> page.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No items are being lent or borrowed this day !", text(page, R.id.txt_no_data));
    }

    @Test
    public void walletAndCalendarTellWhenTheServerCannotBeReached() {
        // Points the client at port 1 on the loopback address, where these calls fail to connect.
        System.setProperty(APIClient.BASE_URL_SETTING, "http://127.0.0.1:1/");
        open(owner, HomeActivity.MENU_WALLET);
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        shadowOf(controller.get()).clickMenuItem(HomeActivity.MENU_CALENDAR);
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet, left before its answers come, stays quiet.
        shadowOf(controller.get()).clickMenuItem(HomeActivity.MENU_WALLET);
        shadowOf(controller.get()).clickMenuItem(HomeActivity.MENU_CALENDAR);
        // No assertion follows; the test passes as long as the failures arriving after the pages
        // were left throw nothing.
        settle();
    }

    @Test
    public void walletAndCalendarTellWhenTheServerFails() {
        payByCard(book(borrower, owner, drill, TODAY, TODAY.plusDays(1)), 2400);
        View page = open(owner, HomeActivity.MENU_WALLET);
        waitUntil(() -> "$24.00".equals(text(page, R.id.name_text_view)));
        // From here on the server answers with errors, after the balance has already loaded.
        serverAnswersErrors();
        page.findViewById(R.id.button2).performClick();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        shadowOf(controller.get()).clickMenuItem(HomeActivity.MENU_WALLET);
        settle();
        // Reopening the wallet also reports the error when its loads fail.
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(controller.get()).clickMenuItem(HomeActivity.MENU_CALENDAR);
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }
}
