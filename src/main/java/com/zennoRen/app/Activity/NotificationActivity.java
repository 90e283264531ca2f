/*
 * Shows one booking request from intent extras and lets the owner answer it. onCreate fills in the
 * image, title, message, daily price and day count, hides the buttons for any status but
 * "pending", and marks the notification read in the background. Accept and decline share
 * networkcall_for_answer, which sends the user and booking ids to the approve or the decline
 * endpoint. On success succeeAlertDialog opens, and its OK button either restarts on HomeActivity
 * or finishes, depending on the redirect extra.
 */
package com.zennoRen.app.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.BookingAcceptRequest;
import com.zennoRen.app.ApiResponse.NotificationReadRequest;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A booking request sent to the item's owner, opened from its notification row. The owner accepts
 * or declines it; a request already answered shows its answer instead of the buttons.
 */
public class NotificationActivity extends MyActivity {
    ImageView image_view;
    TextView txt_title, txt_msg, txt_price, txt_days, txt_status;
    View layout_buttons;
    Button btn_accept, btn_decline;
    APIInterface apiInterface;
    /**
     * notificationid identifies the notification for the read mark; bookingId identifies the
     * booking that the answer is about.
     */
    String userid, notificationid, bookingId, redirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Utils.darkenStatusBar(this, R.color.colorPrimary);

        userid = new SessionManager(getApplicationContext()).getuserinfo().get(SessionManager.KEY_USERID);
        notificationid = getIntent().getStringExtra("id");
        bookingId = getIntent().getStringExtra("bookingId");
        redirect = getIntent().getStringExtra("redirect");
        // The status is compared with the "pending" literal first, so a missing extra does not
        // throw; it hides the buttons like any answered status.
        String requestStatus = getIntent().getStringExtra("requestStatus");

        image_view = findViewById(R.id.image_view);
        txt_title = findViewById(R.id.txt_title);
        txt_msg = findViewById(R.id.txt_msg);
        txt_price = findViewById(R.id.txt_price);
        txt_days = findViewById(R.id.txt_days);
        txt_status = findViewById(R.id.txt_status);
        layout_buttons = findViewById(R.id.layout_buttons);
        btn_accept = findViewById(R.id.btn_accept);
        btn_decline = findViewById(R.id.btn_decline);

        GlideApp.with(this).load(getIntent().getStringExtra("image")).centerInside()
                .placeholder(R.mipmap.ic_launcher).into(image_view);
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_msg.setText(getIntent().getStringExtra("msg"));
        // Price and day count are shown as they were sent. For example, price "12" and daysCount
        // "3" read "$12 / day" and "3 days".
        txt_price.setText("$" + getIntent().getStringExtra("price") + " / day");
        txt_days.setText(getIntent().getStringExtra("daysCount") + " days");

        // Only a pending request can still be answered.
        if (!"pending".equals(requestStatus)) {
            layout_buttons.setVisibility(View.GONE);
            txt_status.setVisibility(View.VISIBLE);
            txt_status.setText("This request was " + requestStatus);
        }

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkcall_for_answer(true);
            }
        });
        btn_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkcall_for_answer(false);
            }
        });

        // The read mark is sent on every open with no progress dialog, and only failures show up,
        // as toasts.
        networkcall_for_markread();
    }

    /*
     * networkcall_for_markread marks the opened notification as read
     * */

    private void networkcall_for_markread() {
        NotificationReadRequest request = new NotificationReadRequest();
        request.setNotificationid(notificationid);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.notifyreadstatus(request).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                // Success stays silent; a refusal shows the server's message as a toast.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (!response.body().getSuccess()) {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * networkcall_for_answer accepts or declines the booking request
     * */

    private void networkcall_for_answer(boolean accept) {
        // The non-cancelable dialog covers the buttons until a callback dismisses it, which stops
        // a second answer from being sent meanwhile.
        myProgressDialog.show();
        BookingAcceptRequest request = new BookingAcceptRequest();
        request.setUserid(userid);
        request.setBookingid(bookingId);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The same request body goes to either endpoint; only the chosen call differs.
        Call<UpdateResponse> call = accept ? apiInterface.getapproveresponse(request)
                : apiInterface.getdeclineresponse(request);
        call.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                myProgressDialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getSuccess()) {
                    succeeAlertDialog(response.body().getMessage());
                } else {
                    // A refusal keeps the screen open with the buttons still showing, so the
                    // answer can be tried again.
                    showAlertDialog(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * succeeAlertDialog shows the server message; OK leaves the screen
     * */

    public void succeeAlertDialog(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(msg)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // As in ChatAppActivity, "notify" opens HomeActivity on a new, cleared task.
                        if ("notify".equals(redirect)) {
                            Intent intent = new Intent(NotificationActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Any other redirect value, including none, returns to the screen that
                            // opened this one.
                            finish();
                        }
                    }
                })
                .show();
    }
}
