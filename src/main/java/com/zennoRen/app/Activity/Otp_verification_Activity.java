/*
 * Finishes registration in two chained requests. The form values arrive as extras from
 * RegisterActivity. Verify checks the typed code against the phone number, and only a successful
 * check starts the signup request with those values, reusing the same APIInterface. One progress
 * dialog spans both requests. A successful signup shows the server's message and restarts the task
 * on LoginActivity; a failure shows a toast or the server's message.
 */
package com.zennoRen.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.OtpVerificationRequest;
import com.zennoRen.app.ApiResponse.SignupRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.VerificationResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the code texted to the phone. Once the server accepts it, the account is created from the
 * form values RegisterActivity passed as extras, and the login screen opens.
 */
public class Otp_verification_Activity extends MyActivity implements View.OnClickListener {

    EditText otp_edt;
    /**
     * These are copied from the extras once in onCreate and sent unchanged in the signup request.
     */
    String User_Name, First_Name, Last_Name, Email_Id, User_Phone, User_Zipcode, User_Password, defaultlocaleid;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        Utils.darkenStatusBar(this, R.color.colorPrimary);

        Intent intent = getIntent();
        User_Name = intent.getStringExtra("User_Name");
        First_Name = intent.getStringExtra("First_Name");
        Last_Name = intent.getStringExtra("Last_Name");
        Email_Id = intent.getStringExtra("Email_Id");
        User_Phone = intent.getStringExtra("User_Phone");
        User_Zipcode = intent.getStringExtra("User_Zipcode");
        User_Password = intent.getStringExtra("User_Password");
        defaultlocaleid = intent.getStringExtra("defaultlocaleid");

        TextView otp_info_txt = findViewById(R.id.otp_info_txt);
        // The number shown is the same one the code is checked against.
        otp_info_txt.setText("Enter the verification code sent to " + User_Phone);
        otp_edt = findViewById(R.id.otp_edt);
        Button verify_button = findViewById(R.id.verify_button);
        verify_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_button) {
            Utils.hideKeyboard(Otp_verification_Activity.this);
            String otp = otp_edt.getText().toString().trim();
            // Only an empty code is caught here; its length and format are left to the server.
            if (otp.equals("")) {
                Toast.makeText(getApplicationContext(), "Please enter the verification code", Toast.LENGTH_SHORT).show();
            } else {
                // Dismissed when the chain ends: after a refusal, or after the account call.
                myProgressDialog.show();
                networkcall_for_otp_verification(otp);
            }
        }
    }

    private void networkcall_for_otp_verification(String otp) {
        OtpVerificationRequest request = new OtpVerificationRequest();
        request.setNumber(User_Phone);
        request.setOtp(otp);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<VerificationResponse> call = apiInterface.getotp_VerificationResponse(request);
        call.enqueue(new Callback<VerificationResponse>() {
            @Override
            public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                // On success the chain goes straight on to signup without dismissing the dialog;
                // any other outcome ends the chain here.
                if (response.body() != null && response.body().getSuccess()) {
                    networkcall_for_signup();
                } else {
                    myProgressDialog.dismiss();
                    // A body with success set to false carries the server's reason; without a body
                    // there is no reason to show.
                    if (response.body() != null) {
                        showAlertDialog(response.body().getMessage());
                    } else {
                        Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationResponse> call, Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void networkcall_for_signup() {
        SignupRequest request = new SignupRequest();
        request.setUsername(User_Name);
        request.setFirstname(First_Name);
        request.setLastname(Last_Name);
        request.setEmail(Email_Id);
        request.setPhone(User_Phone);
        request.setZipcode(User_Zipcode);
        request.setPassword(User_Password);
        request.setLocaleid(defaultlocaleid);
        // This reuses the apiInterface created in the verification step, so signup must only run
        // after that step.
        Call<SignupResponse> call = apiInterface.getSignupResponse(request);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                myProgressDialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getSuccess()) {
                    // The toast uses the application context, so it stays on screen after this
                    // task is cleared.
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    // The new account signs in from a fresh login screen.
                    Intent intent = new Intent(Otp_verification_Activity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // A refused signup keeps this screen and its values, and pressing Verify runs
                    // both requests again.
                    showAlertDialog(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
