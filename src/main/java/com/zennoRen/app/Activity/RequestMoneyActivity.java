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
    TextView txt_total_amount, txt_itemprice, txt_chirie_amount, sub_total_amount, item_name, txt_days, txt_wallet, txt_sub,total_remaining_amount
    ,txt_rel_remaining_label;
    Button btn_pay,cancel;
    ProgressDialog mProgressBar;
    APIInterface apiInterface;
    String itemname;
    private String price;
    double userwallet, totalamount, remaining_amount;
    EditText textEmail;
    String useremail;
    private String bookingId, user_id;
    Dialog dialog;
    ImageView iv_tool_back,radioButton1, radioButton2;
    int daysCount,charges,paycents,totalamount_in_cents,chirie_fee,walletpoint;
    int rating;
    RatingBar ratingbar1;
    Button submitButton;
    ProgressBar prgbar;
    Boolean partialPaymentActivate=false;
    String payfrom="";
    //session manager
    SessionManager session;

    // for card payment

    private Stripe mStripe = null;
    private boolean mCustWasAdded = false;
    private String mStripeCustId, mPublicKey, mPrivateKey;
    private String mCustomerName = "", mCustomerEmail, mCustomerAddress = "";
    private String mTxnRef;
    private Token mToken = null;
    private BigDecimal mAmount;
    private String mStripeCardToken;

    CardInputWidget cardinputbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        Utils.darkenStatusBar(RequestMoneyActivity.this, R.color.colorPrimary);
        session = new SessionManager(RequestMoneyActivity.this);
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
        radioButton1 = findViewById(R.id.radio_btn1);
        radioButton2 = findViewById(R.id.radio_btn2);
        txt_days = findViewById(R.id.txt_days);
        txt_sub = findViewById(R.id.txt_sub);
        txt_rel_remaining_label = findViewById(R.id.rel_remaining_label);
        total_remaining_amount = findViewById(R.id.total_remaining_amount);
        textEmail.setText(useremail);
        iv_tool_back = findViewById(R.id.iv_tool_back);
        cardinputbox = findViewById(R.id.card_input_widget);
        btn_pay = findViewById(R.id.btnStripeSave);
        bookingId = getIntent().getStringExtra("bookingId");
        price = getIntent().getStringExtra("price");
        itemname = getIntent().getStringExtra("itemname");
        daysCount = Integer.parseInt(getIntent().getStringExtra("daysCount"));
        item_name.setText(itemname);
        txt_itemprice.setText("$" + price);


        // for card payment
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Please wait... it's take few minutes");
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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

        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(walletpoint<totalamount_in_cents)
                {
                    if(radioButton1.isSelected())
                    {
                        radioButton1.setSelected(false);
                        total_remaining_amount.setAlpha(0.2f);
                        txt_rel_remaining_label.setAlpha(0.2f);
                        total_remaining_amount.setText("$0.00");
                        partialPaymentActivate=false;

                    }
                    else
                        {
                        radioButton1.setSelected(true);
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
                    radioButton2.setSelected(false);
                    radioButton1.setSelected(true);
                }

            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(walletpoint>=totalamount_in_cents)
                {
                    cardinputbox.setEnabled(true);
                    radioButton2.setSelected(true);
                    radioButton1.setSelected(false);
                }


            }
        });
        calculate_chirie_fee(price);
        networkcall_for_wallet();

    }


    public void calculate_chirie_fee(String price) {

        Integer a = daysCount;
        txt_days.setText("* " + String.valueOf(a - 1));
        double pp = Double.parseDouble(price);
        double sa = a-1;
        double sea = pp * sa;
        txt_sub.setText(String.valueOf(sea));
        // 10% service fee
        double f = 10.0 * sea / 100.0;
         charges = (int) Math.round(f * 100);
        txt_chirie_amount.setText("$" + String.valueOf(f));
        totalamount = sea + f;
        txt_total_amount.setText("$" + String.valueOf(totalamount));
        double paycent = sea * 100;
        paycents = (int) Math.round(paycent);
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
        mCustomerEmail = textEmail.getText().toString();
        // OK, can request token
        if (mStripeCardToken == null || mStripeCardToken.equals("")) {
            try {
                mStripe = new Stripe(this, mPublicKey);
                mStripe.createToken(card, new TokenCallback() {
                    public void onSuccess(Token token) {
                        mProgressBar.hide();
                        mToken = token;
                        mStripeCardToken = mToken.getId();

                        networkcall_for_payment(partial);
                    }

                    public void onError(Exception error) {
                        // Show localized error message
                        mProgressBar.hide();
                        Toast.makeText(getApplicationContext(),
                                error.getMessage(),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                });
            } catch (Exception ex) {
                mProgressBar.hide();
                Toast.makeText(getApplicationContext(),
                        ex.getMessage(),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    void checkCustomerStatus() {
        if (mStripeCustId == null || mStripeCustId.equals("")) {
            //customer isn't in system yet. Need to add
            mProgressBar.setCancelable(false);
            mProgressBar.setMessage("Adding customer to stripe account..");
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressBar.show();
            new CheckCustomerTask().execute(0);
        } else {
            //we already have the customer loaded. ready to charge
            chargeTransaction();
        }
    }

    class CheckCustomerTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... urls) {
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
                String em = ex.getMessage();
            }
            return "Task Completed.";
        }

        protected void onPostExecute(String result) {
            mProgressBar.hide();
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
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Charging credit card..");
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar.show();
        new MakeChargeTask().execute(0);
    }

    class MakeChargeTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... urls) {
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
                mTxnRef = charge.getId();
            } catch (Exception e) {
                mError = e.getMessage();
            }
            return "Task Completed.";
        }

        protected void onPostExecute(String result) {
            mProgressBar.hide();
            if (mError != null && mError != "") {
                Toast.makeText(getApplicationContext(), mError, Toast.LENGTH_LONG).show();
            } else {
                savePayment();
            }
        }
        protected void onProgressUpdate(Integer... progress) {
        }
    }

    public void savePayment() {
        Toast.makeText(getApplicationContext(), "Payment has been updated.", Toast.LENGTH_LONG).show();
    }

    public void updateCustomer() {
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Updating customer details..");
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar.show();
        new UpdateCustomerTask().execute(0);
    }

    class UpdateCustomerTask extends AsyncTask<Integer, Integer, String> {
        String mError = null;

        protected void onPreExecute() {

        }


        protected String doInBackground(Integer... urls) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return "Task Completed.";
        }

        protected void onPostExecute(String result) {
            mProgressBar.hide();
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


    private void networkcall_for_payment(Boolean activate) {
        mProgressBar.show();
        PayRequest payRequest = new PayRequest();
        payRequest.setStripeEmail(mCustomerEmail);
        payRequest.setStripeToken(mStripeCardToken);
        payRequest.setBookingid(bookingId);
        payRequest.setAmount(paycents);
        payRequest.setCharges(charges);
        payRequest.setCurrency("usd");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        //partial payments go through the wallet pay endpoint
        Call<PaymentResponse> paymentResponseCall=activate?apiInterface.getwalletPayResponse(payRequest):apiInterface.getPayResponse(payRequest);

        paymentResponseCall.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                mProgressBar.hide();
                // A card token is sent once; paying again asks for a new one.
                mStripeCardToken = null;
                if (response.body() != null && response.body().getSuccess()) {
                    String tx = response.body().getMessage();
                    showAlertDialog1(tx);

                } else if (response.body() != null && !response.body().getSuccess()) {
                    String tx = response.body().getMessage();
                    if (tx.equals("cannot find booking")) {
                        showAlertDialog("You have already responded to this request");
                    } else
                        showAlertDialog(tx);
                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                mProgressBar.hide();
                mStripeCardToken = null;
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();


            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(RequestMoneyActivity.this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }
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
                mProgressBar.hide();
                if (response.body() != null && response.body().getSuccess()) {
                    String tx = response.body().getMessage();
                    showAlertDialog1(tx);

                } else if (response.body() != null && !response.body().getSuccess()) {
                    String tx = response.body().getMessage();
                    if (tx.equals("cannot find booking")) {
                        showAlertDialog("You have already responded to this request");
                    } else
                        showAlertDialog(tx);
                } else {

                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                mProgressBar.hide();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();


            }
        });
    }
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
                    String tx = response.body().getMessage();
                    Toast.makeText(getApplicationContext(), tx, Toast.LENGTH_SHORT).show();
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

    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoneyActivity.this);
        builder.setTitle("Chirie").setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    public void showAlertDialog1(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoneyActivity.this);
        builder.setTitle("Chirie").setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showCustomDialog();
            }
        }).show();
    }
    private void showCustomDialog() {
        dialog = new Dialog(RequestMoneyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_layout);

        ratingbar1 = dialog.findViewById(R.id.simpleRatingBar);
        submitButton = dialog.findViewById(R.id.submitButton);
        cancel = dialog.findViewById(R.id.cancel);

        dialog.show();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = (int) ratingbar1.getRating();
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
    public void defulsetMethod()
    {
        if(walletpoint<=0) {
            total_remaining_amount.setAlpha(0.2f);
            txt_rel_remaining_label.setAlpha(0.2f);
            radioButton1.setSelected(false);
            radioButton1.setEnabled(false);
            radioButton2.setSelected(true);
            cardinputbox.setEnabled(true);
        }else if(walletpoint<totalamount_in_cents)
        {
           radioButton1.setSelected(true);
           radioButton2.setSelected(true);
           total_remaining_amount.setText(Utils.getFormattedAmount(totalamount_in_cents-walletpoint));
           cardinputbox.setEnabled(true);
           partialPaymentActivate=true;

        }

        else if(walletpoint>=totalamount_in_cents){

            total_remaining_amount.setAlpha(0.2f);
            txt_rel_remaining_label.setAlpha(0.2f);
            radioButton1.setSelected(true);
            radioButton2.setSelected(false);
            cardinputbox.setEnabled(false);

        }


    }
    public void paySubmitBtn(){
        if(!radioButton1.isSelected()&&!radioButton2.isSelected()){
            showAlertDialog("Please select any payment option.");
        }else
            {
            if(partialPaymentActivate){
                mProgressBar.show();
                doPayment(partialPaymentActivate);
            }else {
                if(radioButton1.isSelected()){
                    mProgressBar.show();
                    networkcall_for_payfromwallet();
                }
                if(radioButton2.isSelected()){
                    mProgressBar.show();
                    doPayment(partialPaymentActivate);
                }
            }
        }
    }

}
