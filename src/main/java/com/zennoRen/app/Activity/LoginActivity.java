/*
 * Signs a user in and loads the country data that registration needs. onCreate wires the three
 * buttons to onClick and starts the country load at once. login checks the fields, shows the
 * shared progress dialog and posts the credentials; on success it stores the user in
 * SessionManager and opens HomeActivity. The country lists are static, so RegisterActivity can
 * read them after this screen has filled them. registerButtonTapped waits on that list and retries
 * the load while it is missing.
 */
package com.zennoRen.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.CountryResponse;
import com.zennoRen.app.ApiResponse.LoginRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.RetrofitClient.CountryApiInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.layouts.ForgotPasswordLayout;
import com.zennoRen.app.models.CountryModel;
import com.zennoRen.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form. It also loads the country list that RegisterActivity reads from the static fields
 * below, and opens the forgot-password form in a dialog.
 */
public class LoginActivity extends MyActivity implements View.OnClickListener {
    /**
     * "country_list" holds the spinner entries; entry 0 is the "Select Country" prompt. country_id
     * and country_name follow the same positions.
     */
    public static HashMap<String, ArrayList<CountryModel>> country_hashMap = new HashMap<>();
    /**
     * Each successful load clears these two lists before refilling them, and the map entry is
     * replaced, so repeated loads do not leave duplicates.
     */
    public static ArrayList<Integer> country_id = new ArrayList<>();
    public static ArrayList<String> country_name = new ArrayList<>();

    EditText username_edt, password_edt;
    SessionManager session;
    APIInterface apiInterface;
    /**
     * Kept so that a new "fill all fields" toast cancels the one still showing instead of queueing
     * behind it.
     */
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utils.darkenStatusBar(this, R.color.colorPrimary);
        session = new SessionManager(getApplicationContext());

        username_edt = findViewById(R.id.username_edt);
        password_edt = findViewById(R.id.password_edt);
        Button login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        Button register_button = findViewById(R.id.register_button);
        register_button.setOnClickListener(this);
        TextView forgot_password_txt = findViewById(R.id.forgot_password_txt);
        forgot_password_txt.setOnClickListener(this);

        networkcall_for_countries();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button: {
                login();
                break;
            }
            case R.id.register_button: {
                registerButtonTapped();
                break;
            }
            case R.id.forgot_password_txt: {
                forgotPasswordTapped();
                break;
            }
        }
    }

    void login() {
        Utils.hideKeyboard(LoginActivity.this);
        // The username is trimmed but the password is sent exactly as typed, so spaces in the
        // password count.
        String username = username_edt.getText().toString().trim();
        String password = password_edt.getText().toString();
        // An empty field stops here and no request is made. For example, a username of "  " trims
        // to "" and is refused.
        if (username.equals("") || password.equals("")) {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(getApplicationContext(), "Please fill all fields", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Both callbacks of networkcall_for_login dismiss this dialog.
            myProgressDialog.show();
            networkcall_for_login(username, password);
        }
    }

    /**
     * RegisterActivity builds its spinner from the country list, so it opens only once the list
     * is loaded; until then the list is asked for again.
     */
    void registerButtonTapped() {
        // The map entry is set only after a successful load, so null means no load has succeeded
        // yet.
        if (country_hashMap.get("country_list") == null) {
            Toast.makeText(getApplicationContext(), "Loading the countries, please try again", Toast.LENGTH_SHORT).show();
            networkcall_for_countries();
        } else {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
    }

    void forgotPasswordTapped() {
        // The form sends the request and shows the result itself.
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setView(new ForgotPasswordLayout(this))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Builds three parallel lists from the server response: the CountryModel list under
     * "country_list", plus the id list and the name list. Position 0 holds the "Select Country"
     * prompt in all three, so the server's country at index i sits at i+1 in each. For example,
     * two countries give lists of size three.
     */
    private void networkcall_for_countries() {
        CountryApiInterface countryApiInterface = APIClient.getClient().create(CountryApiInterface.class);
        Call<CountryResponse> call = countryApiInterface.getcountryname();
        call.enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                // If the body is missing or reports failure, the previous lists are left as they
                // were.
                if (response.body() != null && response.body().getSuccess()) {
                    ArrayList<CountryModel> country_list = new ArrayList<>();
                    country_list.add(new CountryModel("0", "Select Country"));
                    country_id.clear();
                    country_name.clear();
                    country_id.add(0);
                    country_name.add("Select Country");
                    for (CountryResponse.Data country : response.body().getData()) {
                        country_list.add(new CountryModel(String.valueOf(country.getId()), country.getName()));
                        country_id.add(country.getId());
                        country_name.add(country.getName());
                    }
                    // The map entry is stored last, after the id and name lists are filled, and
                    // only when the load succeeds.
                    country_hashMap.put("country_list", country_list);
                } else {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the credentials. Every outcome dismisses the single progress dialog that login showed.
     */
    private void networkcall_for_login(String username, String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SignupResponse> call = apiInterface.getloginResponse(request);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                myProgressDialog.dismiss();
                // A missing body, as on an error status, is reported as a network error.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getSuccess()) {
                    SignupResponse.Data user = response.body().getData();
                    // Saves the returned user into the session. Other screens read the user id
                    // back through getuserinfo.
                    session.createLoginSession(user.getId(), user.getUsername(), user.getFirstname(),
                            user.getLastname(), user.getEmail(), user.getPhone(), user.getZipcode());
                    // Home becomes the root of a new task, so Back does not return to this form.
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // A refused login shows the server's message in the shared alert and leaves
                    // the form filled.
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
