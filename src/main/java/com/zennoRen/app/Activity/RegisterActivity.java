/*
 * Collects a new account's details and starts sign-up by sending the entered phone number for
 * verification. The spinner's country list is read from LoginActivity when the screen opens, and
 * when the intent's from_facebook extra is true, the username and name fields are filled in from
 * the intent. Tapping sign-up runs these steps in order: the empty-field check, the field
 * validators, the connectivity check, and then the verification call. Only when the server reports
 * success are the form values read and passed, with the chosen country id, to
 * Otp_verification_Activity in a new, cleared task.
 */
package com.zennoRen.app.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.NotificationRequest;
import com.zennoRen.app.ApiResponse.PhoneVerificationRequest;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.VerificationResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.TermsServicesActivity;
import com.zennoRen.app.models.CountryModel;
import com.zennoRen.app.models.UserInfo;
import com.zennoRen.app.utils.Utils;
import com.zennoRen.app.utils.Validation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends MyActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    EditText first_name_edt, last_name_edt,email_edt, phone_edt, zipcode_edt, password_edt, confirm_password_edt,username_edt;
    Spinner country_spinner;
    Toast toast;
    /**
     * These hold the form values sent on to the OTP screen. They are read from the fields only in
     * the verification success callback, apart from the three name values copied from the intent
     * in onCreate. defaultlocaleid is set by the spinner instead and stays null until a row past
     * position 0 is chosen.
     */
    String User_Name, First_Name,Last_Name, Email_Id, User_Phone, User_Zipcode, User_Password,defaultlocaleid;
    UserInfo userInfo = new UserInfo();
    SessionManager session;
    APIInterface apiInterface;
    boolean from_facebook = false;
    ArrayList<Integer> country_id = new ArrayList<>();
    /**
     * Rows are looked up by spinner position in onItemSelected, so index 0 must be the prompt row
     * and each later index a real country.
     */
    ArrayList<CountryModel> country_name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Utils.darkenStatusBar(this, R.color.colorPrimary);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Log.d("COUNTRYnewww",""+ LoginActivity.country_name);
        // Whatever LoginActivity holds under "country_list" becomes the spinner's data.
        country_name= LoginActivity.country_hashMap.get("country_list");
        country_id= LoginActivity.country_id;
        session = new SessionManager(getBaseContext());

        username_edt = findViewById(R.id.username_edt);
        first_name_edt = findViewById(R.id.first_name_edt);
        last_name_edt = findViewById(R.id.last_name_edt);
        email_edt = findViewById(R.id.email_edt);
        phone_edt = findViewById(R.id.phone_edt);
        zipcode_edt = findViewById(R.id.zipcode_edt);
        password_edt = findViewById(R.id.password_edt);
        confirm_password_edt = findViewById(R.id.confirm_password_edt);
        country_spinner = findViewById(R.id.country_spinner);
        Button signup_button = findViewById(R.id.signup_button);
        signup_button.setOnClickListener(this);
        Button terms_services_button = findViewById(R.id.terms_services_button);
        terms_services_button.setOnClickListener(this);
        // Prefill needs the extra to be present and also true. In every case, the name values read
        // here are replaced by the field contents once verification succeeds.
        if (getIntent().hasExtra("from_facebook")) {
            from_facebook = getIntent().getBooleanExtra("from_facebook", false);
            First_Name = getIntent().getStringExtra("fname");
            Last_Name = getIntent().getStringExtra("lname");
            User_Name = getIntent().getStringExtra("username");
            if (from_facebook) {
                username_edt.setText(User_Name);
                first_name_edt.setText(First_Name);
                last_name_edt.setText(Last_Name);
                showAlertDialog("Please complete the registration.");
            }
        }

        country_spinner.setOnItemSelectedListener(this);

        // Row 0 is drawn grey and cannot be picked from the dropdown, so it acts as a prompt.
        // ArrayAdapter shows each CountryModel through its toString.
        ArrayAdapter<CountryModel> adapter = new ArrayAdapter<CountryModel>(RegisterActivity.this, R.layout.spinner_layout, country_name) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    return false;
                } else {
                    return true;
                }
            }
        };
        // The open dropdown uses the platform layout, while the closed spinner keeps
        // spinner_layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country_spinner.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow on the action bar acts as back. The item is still passed on to the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_button: {
                signup();
                break;
            }
            case R.id.terms_services_button: {
                termsServicesButtonTapped();
                break;
            }
        }
    }

    void moveToLoginActivity() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    void termsServicesButtonTapped() {
        startActivity(new Intent(RegisterActivity.this, TermsServicesActivity.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each gate must pass before the next one runs. Once the progress dialog is shown here, it is
     * closed only by the verification callbacks.
     */
    void signup() {
        Utils.hideKeyboard(RegisterActivity.this);
        // Only exact empty strings are caught here, so whitespace-only input reaches
        // checkValidation. The zipcode and name fields get no check beyond this one. A country
        // still on the prompt row counts as an empty field.
        if (username_edt.getText().toString().equals("") || first_name_edt.getText().toString().equals("")  || last_name_edt.getText().toString().equals("") || email_edt.getText().toString().equals("")  || phone_edt.getText().toString().equals("")  || zipcode_edt.getText().toString().equals("")  || password_edt.getText().toString().equals("")  || confirm_password_edt.getText().toString().equals("") || defaultlocaleid == null) {
            // Cancelling the previous toast stops repeated taps from queuing a line of identical
            // messages.
            if (toast != null) toast.cancel();
            toast = Toast.makeText(getApplicationContext(), "Please fill all fields", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            if (checkValidation()) {
                if (Utils.checkInternetConnection(this)) {
                    myProgressDialog.show();
                    networkCallfor_phone_verification();
                } else
                    Toast.makeText(RegisterActivity.this, "Internet Connection not present!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first failing check in this order takes effect. For example, an invalid username
     * together with mismatched passwords gives focus to the username field alone, and the password
     * match is never checked.
     */
    private boolean checkValidation() {
        boolean valid = true;
        if (!Validation.username(username_edt)) {
            valid = false;
            username_edt.requestFocus();
        } else if (!Validation.password(password_edt)) {
            valid = false;
            password_edt.requestFocus();
        } else if (!Validation.isEmailAddress(email_edt, true, getResources().getString(R.string.msg_email))) {
            valid = false;
            email_edt.requestFocus();
        } else if (!Validation.hasMatching(password_edt, confirm_password_edt, "Password do not match")) {
            valid = false;
            confirm_password_edt.requestFocus();
        } else if (!Validation.phone(phone_edt)) {
            valid = false;
            phone_edt.requestFocus();
        }
        return valid;
    }
    //Register the notification token
    private void networkCallfForToken() {
        NotificationRequest notificationRequest = new NotificationRequest();
        notificationRequest.setUserid(session.getuserinfo().get(SessionManager.KEY_USERID));
        notificationRequest.setToken(session.getNotiToken());
        notificationRequest.setDevice("android");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<UpdateResponse> call = apiInterface.getntoficationresponse(notificationRequest);
        call.enqueue(new retrofit2.Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    response.body().getData();
                } else {
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void networkCallfor_phone_verification() {
        // The country is fixed as "USA" whatever the spinner shows. The spinner's choice travels
        // only as defaultlocaleid in the intent that starts the OTP screen.
        User_Phone = phone_edt.getText().toString();
        PhoneVerificationRequest request = new PhoneVerificationRequest();
        request.setNumber(User_Phone);
        request.setCountry("USA");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<VerificationResponse> call = apiInterface.getphone_VerificationResponse(request);
        call.enqueue(new retrofit2.Callback<VerificationResponse>() {
            @Override
            public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                // The dialog is dismissed before branching so that every outcome closes it;
                // onFailure does the same.
                myProgressDialog.dismiss();
                if (response.body() != null && response.body().getSuccess()) {
                    // Fields are read when the response arrives, so any edit made while the
                    // request was in flight is what the next screen receives.
                    User_Name = username_edt.getText().toString();
                    First_Name = first_name_edt.getText().toString();
                    Last_Name = last_name_edt.getText().toString();
                    Email_Id = email_edt.getText().toString();
                    User_Phone = phone_edt.getText().toString();
                    User_Zipcode = zipcode_edt.getText().toString();
                    User_Password = password_edt.getText().toString();

                    Intent intent = new Intent(RegisterActivity.this, Otp_verification_Activity.class);
                    // NEW_TASK together with CLEAR_TASK ends the current task, so back from the
                    // OTP screen does not return to this form or the screens beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("User_Name", User_Name);
                    intent.putExtra("First_Name", First_Name);
                    intent.putExtra("Last_Name", Last_Name);
                    intent.putExtra("Email_Id", Email_Id);
                    intent.putExtra("User_Phone", User_Phone);
                    intent.putExtra("User_Zipcode", User_Zipcode);
                    intent.putExtra("User_Password", User_Password);
                    // Never null here: signup waits until an entry past position 0 is selected.
                    intent.putExtra("defaultlocaleid", defaultlocaleid);
                    startActivity(intent);

                } else {
                    // A body with success false shows the server's message. A null body, which
                    // Retrofit gives for a non-2xx response, falls to the generic "Network error".
                    if (response.body() != null && !response.body().getSuccess()) {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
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


    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Position 0 is the initial selection. It only recolours the prompt and leaves
        // defaultlocaleid as it was, so an earlier real choice still counts.
        if (position == 0) {
            ((TextView) view).setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.year));
        } else if (position>0) {
            ((TextView)view).setTextColor(ContextCompat.getColor(RegisterActivity.this,R.color.black));
            // The id comes from the list entry at the same index as the spinner row, which relies
            // on the adapter and country_name sharing one list.
            defaultlocaleid=country_name.get(position).getCountry_id();
            Log.d("charlie*******","register "+defaultlocaleid);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
