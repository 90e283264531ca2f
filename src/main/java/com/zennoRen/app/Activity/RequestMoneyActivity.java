/*
 * Shows the cost of a booking and pays it from the user's wallet balance, a card, or both.
 * onCreate reads the booking id, per-day price, item name and day count from the intent, works out
 * subtotal, a 10% fee and their total in cents, then fetches the wallet balance, whose arrival
 * picks default payment options in defulsetMethod. The pay button goes through paySubmitBtn:
 * wallet-only payments post straight to the server, while card and partial payments first get a
 * Stripe card token in doPayment and then post it with the cent amounts. A successful payment
 * shows the server's message, then a rating dialog that posts the rating and returns to
 * HomeActivity. A separate chain (checkCustomerStatus, then the three AsyncTasks) creates a Stripe
 * customer and charges it directly with the secret key. walletpoint, totalamount_in_cents,
 * partialPaymentActivate and mStripeCardToken are the state these paths share.
 */
package com.zennoRen.app.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.BookingRate;
import com.zennoRen.app.ApiResponse.PayRequest;
import com.zennoRen.app.ApiResponse.PayWalletRequest;
import com.zennoRen.app.ApiResponse.PaymentResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.WalletApiRequest;
import com.zennoRen.app.ApiResponse.WalletResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.utils.Utils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.stripe.model.Charge;
import com.stripe.model.Customer;
import com.stripe.net.RequestOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestMoneyActivity extends AppCompatActivity  {
    /**
     * Views for the item, the price breakdown, the wallet balance and the amount still to be
     * charged to a card when the wallet covers only part of the total.
     */
    TextView txt_total_amount, txt_itemprice, txt_chirie_amount, sub_total_amount, item_name, txt_days, txt_wallet, txt_sub,total_remaining_amount
    ,txt_rel_remaining_label;
    Button btn_pay,cancel;
    ProgressDialog progressDialog;
    APIInterface apiInterface;
    String itemname;
    private String price;
    /**
     * totalamount is subtotal plus fee in dollars, set by calculate_chirie_fee; only the cent
     * fields are sent to the server.
     */
    double userwallet, totalamount, remaining_amount;
    EditText textEmail;
    String useremail;
    private String bookingId, user_id;
    Dialog dialog;
    ImageView iv_tool_back,walletRadio, cardRadio;
    /**
     * charges holds the fee in cents, paycents the subtotal in cents, totalamount_in_cents their
     * sum, and walletpoint the wallet balance from the server, compared against
     * totalamount_in_cents in the same units.
     */
    int daysCount,charges,paycents,totalamount_in_cents,chirie_fee,walletpoint;
    int rating;
    RatingBar ratingBar;
    Button submitButton;
    ProgressBar prgbar;
    /**
     * True when the wallet covers only part of the total and the wallet option is chosen;
     * paySubmitBtn then sends the card token to the wallet-pay endpoint instead of the plain card
     * endpoint.
     */
    Boolean partialPaymentActivate=false;
    String payfrom="";
    //session manager
    SessionManager session;

    // for card payment

    private Stripe mStripe = null;
    /**
     * Set by CheckCustomerTask after a customer is created; onPostExecute uses it to choose
     * between updateCustomer and chargeTransaction.
     */
    private boolean mCustWasAdded = false;
    private String mStripeCustId, mPublicKey, mPrivateKey;
    private String mCustomerName = "", mCustomerEmail, mCustomerAddress = "";
    private String mTxnRef;
    private Token mToken = null;
    /**
     * Amount read by MakeChargeTask, which turns it into cents; networkcall_for_payment sends
     * paycents and charges instead.
     */
    private BigDecimal mAmount;
    /**
     * Id of the current card token; networkcall_for_payment clears it after every response, so
     * each new attempt in doPayment asks Stripe for a fresh token.
     */
    private String mStripeCardToken;

    CardInputWidget cardinputbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        Utils.darkenStatusBar(RequestMoneyActivity.this, R.color.colorPrimary);
        session = new SessionManager(RequestMoneyActivity.this);
        // The user id is needed later by the wallet request, and the email pre-fills the email
        // field.
        HashMap<String, String> user = session.getuserinfo();
        user_id = user.get(SessionManager.KEY_USERID);
        useremail = user.get(SessionManager.KEY_EMAIL);
        session.SaveNotificationtag(null, null);
        textEmail = findViewById(R.id.editCustEmail);
        txt_wallet = findViewById(R.id.txt_price);
        item_name = findViewById(R.id.item_name);
        txt_itemprice = findViewById(R.id.txt_itemprice);
        txt_chirie_amount = findViewById(R.id.txt_chirie_amount);
        txt_total_amount = findViewById(R.id.total_amount);
        walletRadio = findViewById(R.id.radio_btn1);
        cardRadio = findViewById(R.id.radio_btn2);
        txt_days = findViewById(R.id.txt_days);
        txt_sub = findViewById(R.id.txt_sub);
        txt_rel_remaining_label = findViewById(R.id.rel_remaining_label);
        total_remaining_amount = findViewById(R.id.total_remaining_amount);
        textEmail.setText(useremail);
        iv_tool_back = findViewById(R.id.iv_tool_back);
        cardinputbox = findViewById(R.id.card_input_widget);
        btn_pay = findViewById(R.id.btnStripeSave);
        // All four extras are read as strings; daysCount must hold an integer, or parseInt throws
        // (including when the extra is missing), and price must parse as a double in
        // calculate_chirie_fee.
        bookingId = getIntent().getStringExtra("bookingId");
        price = getIntent().getStringExtra("price");
        itemname = getIntent().getStringExtra("itemname");
        daysCount = Integer.parseInt(getIntent().getStringExtra("daysCount"));
        item_name.setText(itemname);
        txt_itemprice.setText("$" + price);


        // for card payment
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... it's take few minutes");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPublicKey = "YOUR_STRIPE_PUBLISHABLE_KEY";
        mPrivateKey = "YOUR_STRIPE_SECRET_KEY";


        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                onBackPressed();

            }

        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paySubmitBtn();
            }
        });

        // When the balance falls short of the total, a click toggles partial payment on or off;
        // when the balance covers the total, a click always leaves the wallet selected and the
        // card off.
        walletRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Example: total 6600 cents and wallet 2000 cents, so selecting the wallet shows
                // 4600 cents as the remaining card amount.
                if(walletpoint<totalamount_in_cents)
                {
                    if(walletRadio.isSelected())
                    {
                        walletRadio.setSelected(false);
                        total_remaining_amount.setAlpha(0.2f);
                        txt_rel_remaining_label.setAlpha(0.2f);
                        total_remaining_amount.setText("$0.00");
                        partialPaymentActivate=false;

                    }
                    else
                        {
                        walletRadio.setSelected(true);
                        total_remaining_amount.setAlpha(1.0f);
                        txt_rel_remaining_label.setAlpha(1.0f);
                        total_remaining_amount.setText(Utils.getFormattedAmount(totalamount_in_cents-walletpoint));
                        cardinputbox.setEnabled(true);
                        partialPaymentActivate=true;

                    }
                }

                if(walletpoint>=totalamount_in_cents)
                {
                    cardinputbox.setEnabled(false);
                    cardRadio.setSelected(false);
                    walletRadio.setSelected(true);
                }

            }
        });
        // The card option only reacts when the wallet could pay the whole total, switching from
        // wallet to card; otherwise the click changes nothing.
        cardRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(walletpoint>=totalamount_in_cents)
                {
                    cardinputbox.setEnabled(true);
                    cardRadio.setSelected(true);
                    walletRadio.setSelected(false);
                }


            }
        });
        // The totals must exist before the wallet response arrives, because defulsetMethod
        // compares walletpoint against totalamount_in_cents.
        calculate_chirie_fee(price);
        networkcall_for_wallet();

    }


    /**
     * The first day is not charged: for price "20" and daysCount 4, 3 days are charged, subtotal
     * 60.0, fee 6.0, charges 600, paycents 6000, totalamount_in_cents 6600. A daysCount of 1 gives
     * all zeros, and 0 gives negative amounts. The texts use String.valueOf, so they show "60.0"
     * rather than two decimals.
     */
    public void calculate_chirie_fee(String price) {

        txt_days.setText("* " + String.valueOf(daysCount - 1));
        double pricePerDay = Double.parseDouble(price);
        double chargedDays = daysCount-1;
        double subtotal = pricePerDay * chargedDays;
        txt_sub.setText(String.valueOf(subtotal));
        // 10% service fee
        double serviceFee = 10.0 * subtotal / 100.0;
         // Fee and subtotal are each rounded to whole cents before being added, so
         // totalamount_in_cents is the sum of the two rounded parts.
         charges = (int) Math.round(serviceFee * 100);
        txt_chirie_amount.setText("$" + String.valueOf(serviceFee));
        totalamount = subtotal + serviceFee;
        txt_total_amount.setText("$" + String.valueOf(totalamount));
        paycents = (int) Math.round(subtotal * 100);
         totalamount_in_cents = paycents + charges;

    }

    // requests a Stripe card token, then sends the payment

    public void doPayment(Boolean partial) {
        Card card = cardinputbox.getCard();
        if (card == null) {
            Toast.makeText(getApplicationContext(), "Invalid Card", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            mAmount = new BigDecimal(Double.parseDouble("10"));
        } catch (NumberFormatException ne) {
            Toast.makeText(getApplicationContext(), "Invalid amount entered", Toast.LENGTH_LONG).show();
            return;
        }
        // The email is taken from the editable field, so it can differ from the session email that
        // pre-filled it.
        mCustomerEmail = textEmail.getText().toString();
        // OK, can request token
        if (mStripeCardToken == null || mStripeCardToken.equals("")) {
            try {
                mStripe = new Stripe(this, mPublicKey);
                mStripe.createToken(card, new TokenCallback() {
                    public void onSuccess(Token token) {
                        // The dialog is hidden here and shown again at once by
                        // networkcall_for_payment.
                        progressDialog.hide();
                        mToken = token;
                        mStripeCardToken = mToken.getId();

                        networkcall_for_payment(partial);
                    }

                    public void onError(Exception error) {
                        // Show localized error message
                        progressDialog.hide();
                        Toast.makeText(getApplicationContext(),
                                error.getMessage(),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                });
            } catch (Exception ex) {
                progressDialog.hide();
                Toast.makeText(getApplicationContext(),
                        ex.getMessage(),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Creates a Stripe customer the first time and charges once it exists; after mStripeCustId is
     * set, later calls go straight to chargeTransaction.
     */
    void checkCustomerStatus() {
        if (mStripeCustId == null || mStripeCustId.equals("")) {
            //customer isn't in system yet. Need to add
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Adding customer to stripe account..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            new CheckCustomerTask().execute(0);
        } else {
            //we already have the customer loaded. ready to charge
            chargeTransaction();
        }
    }

    /**
     * Creates the customer on a background thread, since AsyncTask keeps the network call off the
     * main thread. The card token is the customer's payment source, and the secret key authorizes
     * the call. If creation throws, mCustWasAdded stays false and onPostExecute goes straight to
     * chargeTransaction.
     */
    class CheckCustomerTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... params) {
            try {
                //first, make sure we have a Stripe object
                if (mStripe == null) {
                    mStripe = new Stripe(RequestMoneyActivity.this, mPublicKey);
                }
                RequestOptions options = new RequestOptions.RequestOptionsBuilder()
                        .setApiKey(mPrivateKey)
                        .build();

                //now build parameters for customer
                Map<String, Object> customerParams = new HashMap<String, Object>();
                customerParams.put("description", mCustomerName);
                customerParams.put("email", mCustomerEmail);
                customerParams.put("source", mStripeCardToken);
                Customer cust = Customer.create(customerParams, options);
                mCustWasAdded = true;
                mStripeCustId = cust.getId();
            } catch (Exception ex) {
            }
            return "Task Completed.";
        }

        /**
         * Runs on the main thread, so it can hide the dialog and start the next step.
         */
        protected void onPostExecute(String result) {
            progressDialog.hide();
            if (mError != null && mError != "") {
                Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_LONG).show();
            } else {
                if (mCustWasAdded) {
                    //new customer was added; update it before charging
                    updateCustomer();
                } else {
                    //customer was not added; charge directly
                    chargeTransaction();
                }
            }
        }
    }

    private void chargeTransaction() {
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Charging credit card..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        new MakeChargeTask().execute(0);
    }

    /**
     * Charges the stored customer in US dollars on a background thread; any exception message is
     * kept in mError for onPostExecute.
     */
    class MakeChargeTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... params) {
            //first, remove the decimal point from the dolar amount
            String sAmount = new DecimalFormat("0.00").format(mAmount).replace(".", "");
            try {
                if (mStripe == null) {
                    mStripe = new Stripe(RequestMoneyActivity.this, mPublicKey);
                }
                RequestOptions options =
                        new RequestOptions.RequestOptionsBuilder()
                                .setApiKey(mPrivateKey)
                                .build();
                //now build parameters for charge
                Map<String, Object> chargeParams = new HashMap<String, Object>();
                chargeParams.put("amount", Integer.parseInt(sAmount));
                chargeParams.put("currency", "usd");
                chargeParams.put("customer", mStripeCustId);
                chargeParams.put("description", "Payment description will come here");
                Charge charge = Charge.create(chargeParams, options);
                // The charge id is kept in mTxnRef; nothing else in this class reads it.
                mTxnRef = charge.getId();
            } catch (Exception e) {
                mError = e.getMessage();
            }
            return "Task Completed.";
        }

        /**
         * An error message ends the chain with a toast; otherwise savePayment runs.
         */
        protected void onPostExecute(String result) {
            progressDialog.hide();
            if (mError != null && mError != "") {
                Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_LONG).show();
            } else {
                savePayment();
            }
        }
        protected void onProgressUpdate(Integer... progress) {
        }
    }

    /**
     * Only shows a confirmation toast.
     */
    public void savePayment() {
        Toast.makeText(getApplicationContext(), "Payment has been updated.", Toast.LENGTH_LONG).show();
    }

    public void updateCustomer() {
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating customer details..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        new UpdateCustomerTask().execute(0);
    }

    /**
     * Waits 200 ms in the background and then, unless mError is set, starts the charge.
     */
    class UpdateCustomerTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... params) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return "Task Completed.";
        }

        protected void onPostExecute(String result) {
            progressDialog.hide();
            if (mError != null && mError != "") {
                Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_LONG).show();
            } else {
                //now charge the customer
                chargeTransaction();
            }
        }

        protected void onProgressUpdate(Integer... progress) {
        }
    }


    /**
     * Posts the card token, email, booking id, subtotal and fee in cents, and USD to the server,
     * which makes the charge. With partial true the wallet-pay endpoint is used, so the wallet
     * balance covers the rest.
     */
    private void networkcall_for_payment(Boolean partial) {
        progressDialog.show();
        PayRequest payRequest = new PayRequest();
        payRequest.setStripeEmail(mCustomerEmail);
        payRequest.setStripeToken(mStripeCardToken);
        payRequest.setBookingid(bookingId);
        payRequest.setAmount(paycents);
        payRequest.setCharges(charges);
        payRequest.setCurrency("usd");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        //partial payments go through the wallet pay endpoint
        Call<PaymentResponse> paymentResponseCall=partial?apiInterface.getwalletPayResponse(payRequest):apiInterface.getPayResponse(payRequest);

        paymentResponseCall.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                progressDialog.hide();
                // A card token is sent once; paying again asks for a new one.
                mStripeCardToken = null;
                // A null body (a non-2xx status or an unparsable reply) is treated as a network
                // error; a body with success false shows its message.
                if (response.body() != null && response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    showAlertThenRate(message);

                } else if (response.body() != null && !response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    // The server's "cannot find booking" reply is shown as a friendlier message
                    // that the request was already answered.
                    if (message.equals("cannot find booking")) {
                        showAlertDialog("You have already responded to this request");
                    } else
                        showAlertDialog(message);
                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                progressDialog.hide();
                mStripeCardToken = null;
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();


            }
        });
    }



    /**
     * After finishing this screen, HomeActivity opens in a cleared task, so Back does not return
     * to a finished payment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(RequestMoneyActivity.this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }
    /**
     * Pays from the wallet only: no token or email is sent, just the booking id and cent amounts.
     * paySubmitBtn has already shown the progress dialog, and responses are handled as in
     * networkcall_for_payment.
     */
    private void networkcall_for_payfromwallet() {
        PayWalletRequest payRequest = new PayWalletRequest();
        payRequest.setBookingid(bookingId);
        payRequest.setAmount(paycents);
        payRequest.setCharges(charges);
        payRequest.setCurrency("usd");

        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<PaymentResponse> paymentResponseCall=apiInterface.getPaywalletResponse(payRequest);

        paymentResponseCall.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                progressDialog.hide();
                if (response.body() != null && response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    showAlertThenRate(message);

                } else if (response.body() != null && !response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    if (message.equals("cannot find booking")) {
                        showAlertDialog("You have already responded to this request");
                    } else
                        showAlertDialog(message);
                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                progressDialog.hide();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();


            }
        });
    }
    /**
     * Fetches the wallet balance for the session user. Default payment options are applied only on
     * success, so after a failure both options stay unselected and walletpoint stays 0.
     */
    private void networkcall_for_wallet() {
        WalletApiRequest walletApiRequest = new WalletApiRequest();

        walletApiRequest.setUserid(user_id);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<WalletResponse> walletResponseCall = apiInterface.getWalletesponse(walletApiRequest);

        walletResponseCall.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {

                if (response.body() != null && response.body().getSuccess()) {
                    walletpoint = response.body().getData();
                    String wallet = Utils.getFormattedAmount(walletpoint);
                    txt_wallet.setText(wallet);
                    defulsetMethod();
                } else if (response.body() != null && !response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Plain message dialog whose OK button only closes it.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoneyActivity.this);
        builder.setTitle("Chirie").setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    /**
     * Message dialog whose OK button opens the rating dialog, used after a successful payment.
     */
    public void showAlertThenRate(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoneyActivity.this);
        builder.setTitle("Chirie").setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showCustomDialog();
            }
        }).show();
    }
    /**
     * Rating dialog: Submit posts the rating, and Cancel closes it and returns to HomeActivity in
     * a cleared task.
     */
    private void showCustomDialog() {
        dialog = new Dialog(RequestMoneyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_layout);

        ratingBar = dialog.findViewById(R.id.simpleRatingBar);
        submitButton = dialog.findViewById(R.id.submitButton);
        cancel = dialog.findViewById(R.id.cancel);

        dialog.show();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The star value is truncated to a whole number, so 3.5 stars is sent as 3.
                rating = (int) ratingBar.getRating();
                networkcallforBookignRate();
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // close the dialog and go back home
                dialog.dismiss();
                Intent i=new Intent(RequestMoneyActivity.this,HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);


            }
        });


    }

    /**
     * Posts the booking id and rating. Success returns home in a cleared task; on failure the
     * rating dialog stays open, so the user can submit again or cancel.
     */
    private void networkcallforBookignRate() {
        BookingRate bookingRate = new BookingRate();
        bookingRate.setBookingid(bookingId);
        bookingRate.setRate(rating);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<UpdateResponse> responseCall = apiInterface.getbookingrate(bookingRate);
        responseCall.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(RequestMoneyActivity.this,HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else if (response.body() != null && !response.body().getSuccess()) {

                    showAlertDialog(response.body().getMessage());
                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Chooses default options from the balance. Example with total 6600 cents: a balance of 0
     * means card only, 2000 means a partial payment with 4600 left for the card, and 7000 means
     * wallet only.
     */
    public void defulsetMethod()
    {
        // A zero or negative balance disables the wallet option entirely, leaving the card as the
        // only choice.
        if(walletpoint<=0) {
            total_remaining_amount.setAlpha(0.2f);
            txt_rel_remaining_label.setAlpha(0.2f);
            walletRadio.setSelected(false);
            walletRadio.setEnabled(false);
            cardRadio.setSelected(true);
            cardinputbox.setEnabled(true);
        }else if(walletpoint<totalamount_in_cents)
        {
           // Both options stay selected, because the wallet pays part of the total and the card
           // pays the rest.
           walletRadio.setSelected(true);
           cardRadio.setSelected(true);
           total_remaining_amount.setText(Utils.getFormattedAmount(totalamount_in_cents-walletpoint));
           cardinputbox.setEnabled(true);
           partialPaymentActivate=true;

        }

        else if(walletpoint>=totalamount_in_cents){

            // The wallet covers everything, so the card input is disabled and
            // partialPaymentActivate is left false.
            total_remaining_amount.setAlpha(0.2f);
            txt_rel_remaining_label.setAlpha(0.2f);
            walletRadio.setSelected(true);
            cardRadio.setSelected(false);
            cardinputbox.setEnabled(false);

        }


    }
    /**
     * Routes the payment: partial mode always goes through the card token and the wallet-pay
     * endpoint. Otherwise each selected option starts its own request.
     */
    public void paySubmitBtn(){
        if(!walletRadio.isSelected()&&!cardRadio.isSelected()){
            showAlertDialog("Please select any payment option.");
        }else
            {
            if(partialPaymentActivate){
                progressDialog.show();
                doPayment(partialPaymentActivate);
            }else {
                if(walletRadio.isSelected()){
                    progressDialog.show();
                    networkcall_for_payfromwallet();
                }
                if(cardRadio.isSelected()){
                    progressDialog.show();
                    doPayment(partialPaymentActivate);
                }
            }
        }
    }

}
