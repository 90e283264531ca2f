/*
 * Drives the RequestMoneyActivity payment screen end to end. A drill booking is requested and
 * accepted, the borrower opens it from their newest notification, and the test pays by wallet, by
 * card or by both, then rates or cancels the rating dialog. Wallet money comes from earn, which
 * routes a card payment for a one-day tent to the user. Results are checked on screen and through
 * the server: wallet balances in cents, the first transaction's mode and charges, and the item's
 * rating. Card success depends on the static Stripe.testPaid, which the tests set and unpaid
 * resets.
 */
package com.zennoRen.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;
import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.RequestMoneyActivity;
import com.zennoRen.app.ApiResponse.AllTransactionResponse;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.PayRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.WalletApiRequest;
import com.zennoRen.app.ApiResponse.mypostrequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the borrower pays an accepted booking (wallet, card, partly both), then rates it.
 * The drill costs $23 a day, booked for 3 days: the screen charges 2 days, $46.00 plus 10% ($4.60).
 */
public class PaymentTest extends BookingTestBase {
    private SignupResponse.Data owner, borrower;
    private String item;

    @Before
    public void users() {
        owner = register("olivia", "5550000001");
        borrower = register("ben", "5550000002");
        item = createItem(owner.getId(), "drill", 23);
    }

    @After
    public void unpaid() {
        // testPaid is static, so it is set back to false after each test. Otherwise a later test
        // would start with card payments succeeding.
        Stripe.testPaid = false;
    }

    /** Gives the user a wallet balance: they lend a tent that someone pays by card. */
    private void earn(SignupResponse.Data user, int cents) {
        // A fresh renter books the user's one-dollar tent for a single day, and the user accepts
        // before it is paid.
        String booking = requestBooking(register("carl", "5550000003"), createItem(user.getId(), "tent", 1),
                "2030-01-01", "2030-01-01", 1);
        accept(user, booking);
        // The tests expect the whole amount to reach the user's wallet: earn(borrower, 5060) gives
        // a balance of 5060 cents, which the screen shows as $50.60.
        call(api().getPayResponse(card(booking, cents)));
    }

    /**
     * Builds a card payment whose amount is in cents, so 5060 means $50.60.
     */
    private static PayRequest card(String booking, int cents) {
        PayRequest pay = new PayRequest();
        pay.setStripeToken("tok_test");
        pay.setBookingid(booking);
        pay.setAmount(cents);
        pay.setCurrency("usd");
        return pay;
    }

    /** The drill booked for 3 days and accepted; the borrower opens the "accepted" notification. */
    private RequestMoneyActivity openPayment(String booking) {
        Intent intent = tapNewestAlert(borrower);
        assertEquals(RequestMoneyActivity.class.getName(), intent.getComponent().getClassName());
        // The notification must carry the booking's id under "bookingId".
        assertEquals(booking, intent.getStringExtra("bookingId"));
        return Robolectric.buildActivity(RequestMoneyActivity.class, intent).setup().get();
    }

    private String bookDrill() {
        // Three days, the first to the third, which is the booking the class comment's pricing
        // assumes.
        String booking = requestBooking(borrower, item, "2030-05-01", "2030-05-03", 3);
        accept(owner, booking);
        return booking;
    }

    private static String text(RequestMoneyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void typeCard(RequestMoneyActivity screen) {
        CardInputWidget card = screen.findViewById(R.id.card_input_widget);
        card.setCardNumber("4242 4242 4242 4242");
        card.setExpiryDate(12, 30);
        card.setCvcCode("123");
    }

    /** Clicks Pay and returns the message of the dialog the server's answer brings. */
    private static String pay(RequestMoneyActivity screen) {
        // Remembers the current dialog, so the wait below needs a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnStripeSave).performClick();
        // Only a new AlertDialog ends the wait; any other kind of dialog shown while the request
        // runs does not.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return latestDialogMessage();
    }

    /** OK on the success dialog; returns the rating dialog it opens. */
    private static Dialog ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs queued main-thread work so the rating dialog is showing before it is fetched.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private int balance(SignupResponse.Data user) {
        WalletApiRequest request = new WalletApiRequest();
        request.setUserid(user.getId());
        // The balance comes back in cents, so 4600 is the $46.00 subtotal.
        return call(api().getWalletesponse(request)).getData();
    }

    private AllTransactionResponse.Data lastPayment() {
        mypostrequest request = new mypostrequest();
        request.setUserid(borrower.getId());
        request.setLimit("0");
        request.setSkip("0");
        // Takes the first entry in the borrower's transaction list, which the tests treat as the
        // latest payment.
        return call(api().getTransactionResponse(request)).getData().get(0);
    }

    @Test
    public void walletPaymentThenRating() {
        // A wallet that holds exactly the total pays it alone.
        earn(borrower, 5060);
        RequestMoneyActivity screen = openPayment(bookDrill());
        // Once loaded, txt_price shows the borrower's wallet balance; here that is $50.60, exactly
        // the total.
        waitUntil(() -> text(screen, R.id.txt_price).equals("$50.60"));
        assertEquals("Drill", text(screen, R.id.item_name));
        assertEquals("$23", text(screen, R.id.txt_itemprice));
        // Three booked days are charged as two: 23 times 2 gives the 46.0 subtotal, 10% of that
        // gives the 4.6 charge, and the two add up to the 50.6 total.
        assertEquals("* 2", text(screen, R.id.txt_days));
        assertEquals("46.0", text(screen, R.id.txt_sub));
        assertEquals("$4.6", text(screen, R.id.txt_chirie_amount));
        assertEquals("$50.6", text(screen, R.id.total_amount));
        // A wallet that covers the total selects the first option. With an empty wallet the second
        // option is selected instead, as cardPayment checks.
        assertTrue(screen.findViewById(R.id.radio_btn1).isSelected());
        assertFalse(screen.findViewById(R.id.radio_btn2).isSelected());

        assertEquals("Payment successful", pay(screen));
        Dialog rating = ok();
        assertTrue(rating.isShowing());
        // Submit without stars: the server's refusal shows over the rating dialog.
        rating.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != rating);
        assertEquals("Please select a rating", latestDialogMessage());
        ((RatingBar) rating.findViewById(R.id.simpleRatingBar)).setRating(4);
        rating.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> "Thank you for your rating".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The borrower's wallet ends at zero and the owner receives the 4600-cent subtotal. The
        // 460-cent charge is recorded on the transaction but is not credited to the owner.
        assertEquals(0, balance(borrower));
        assertEquals(4600, balance(owner));
        assertEquals(460, lastPayment().getCharges());
        assertEquals("wallet", lastPayment().getMode());
        ItemIdRequest request = new ItemIdRequest();
        request.setId(item);
        // A single 4-star rating makes the item's rating read "4.0".
        assertEquals("4.0", call(api().getitembyidresponse(request)).getData().getRating());
    }

    @Test
    public void cardPayment() {
        String booking = bookDrill();
        RequestMoneyActivity screen = openPayment(booking);
        // With no wallet money the balance reads $0.00 and the card option is selected.
        waitUntil(() -> text(screen, R.id.txt_price).equals("$0.00"));
        assertTrue(screen.findViewById(R.id.radio_btn2).isSelected());

        screen.findViewById(R.id.btnStripeSave).performClick();
        // The toast is read without waiting, so the card check happens on the screen before any
        // request.
        assertEquals("Invalid Card", ShadowToast.getTextOfLatestToast());
        typeCard(screen);
        // The stand-in billing answers unpaid.
        screen.findViewById(R.id.btnStripeSave).performClick();
        assertEquals("Card payments are not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, balance(owner));

        Stripe.testPaid = true;
        // Once the flag is set, the same screen pays with the card that was typed earlier.
        assertEquals("Payment successful", pay(screen));
        Dialog rating = ok();
        // Cancel closes the rating dialog without rating and still sends the user Home.
        rating.findViewById(R.id.cancel).performClick();
        assertFalse(rating.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4600, balance(owner));
        assertEquals("card", lastPayment().getMode());

        // Paying the same booking again.
        RequestMoneyActivity again = openPayment(booking);
        waitUntil(() -> text(again, R.id.txt_price).equals("$0.00"));
        typeCard(again);
        // The server refuses a second payment for the same booking, and the owner's balance stays
        // at 4600.
        assertEquals("You have already responded to this request", pay(again));
        // Pay again on the same screen: a new token, a new answer.
        assertEquals("You have already responded to this request", pay(again));
        assertEquals(4600, balance(owner));
    }

    @Test
    public void paymentScreenTellsWhenTheServerFails() {
        RequestMoneyActivity screen = openPayment(bookDrill());
        waitUntil(() -> text(screen, R.id.txt_price).equals("$0.00"));
        // Errors start only after the screen has loaded, so the pay request is the first call to
        // fail.
        serverAnswersErrors();
        Stripe.testPaid = true;
        typeCard(screen);
        screen.findViewById(R.id.btnStripeSave).performClick();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // A fresh screen for the same booking fails while loading and shows the same toast.
        Robolectric.buildActivity(RequestMoneyActivity.class, screen.getIntent()).setup();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void partialPaymentTakesTheWalletAndTheRestByCard() {
        earn(borrower, 2000);
        RequestMoneyActivity screen = openPayment(bookDrill());
        waitUntil(() -> text(screen, R.id.txt_price).equals("$20.00"));
        // The wallet's $20.00 is applied first, and the card covers the rest: 50.60 minus 20.00
        // leaves $30.60.
        assertEquals("$30.60", text(screen, R.id.total_remaining_amount));

        Stripe.testPaid = true;
        typeCard(screen);
        assertEquals("Payment successful", pay(screen));
        assertEquals(0, balance(borrower));
        assertEquals(4600, balance(owner));
        // Balances end as in the wallet-only case, and the transaction's mode is "partial".
        assertEquals("partial", lastPayment().getMode());
    }
}
