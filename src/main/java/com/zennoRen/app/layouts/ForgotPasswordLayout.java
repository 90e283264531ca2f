/*
 * Lets a user ask for a password reset by email. A click on the submit button checks that the
 * trimmed email is not empty, shows the progress layout and posts a ForgotRequest through
 * Retrofit. The callback hides the progress layout again on every outcome. A successful reply
 * shows its message in a dialog, a reply with success false shows the server message as a toast,
 * and a missing body or a failed call shows "Network error".
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.ForgotRequest;
import com.zennoRen.app.ApiResponse.ForgotResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordLayout extends LinearLayout implements View.OnClickListener {
    EditText inputEmail;
    Button submitButton;
    String userid;
    View progress_layout;
    APIInterface apiInterface;

    public ForgotPasswordLayout(Context context) {
        super(context);
        createView();
    }

    public ForgotPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_forgot_password, this, true);

        inputEmail = findViewById(R.id.input_email_address);
        submitButton = findViewById(R.id.forgot_password_button);
        progress_layout = findViewById(R.id.progress_layout);

        // The layout itself is the click listener; onClick tells the button apart by its ID.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forgot_password_button) {
            validateAndRequestResetPAssword();
        }
    }

    void validateAndRequestResetPAssword() {
        // Because of the trim, input of only spaces counts as empty and no request is sent.
        String strEmail = inputEmail.getText().toString().trim();
        if (TextUtils.isEmpty(strEmail)) {
            Toast.makeText(getContext(), "Enter your registered email id", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress layout is shown before the call because both callback paths hide it.
        progress_layout.setVisibility(View.VISIBLE);
        networkCallfor_forgetpassword(strEmail);
    }

    /**
     * The OK button's handler is empty; the dialog still closes, because AlertDialog buttons
     * dismiss it by default.
     */
    public void showAlertDialog(String msg) {
        new AlertDialog.Builder(getContext()).setTitle("Chirie").
                setMessage(msg).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).show();
    }

    public void networkCallfor_forgetpassword(String emailtext) {
        ForgotRequest mrequest = new ForgotRequest();
        mrequest.setEmail(emailtext);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Each call creates the service from APIClient and enqueues the request, so the callbacks
        // come back on the main thread and may change views.
        apiInterface.getForgotResponse(mrequest).enqueue(new Callback<ForgotResponse>() {
            @Override
            public void onResponse(Call<ForgotResponse> call, Response<ForgotResponse> response) {

                // Hidden first, so the progress layout goes away whatever the response holds.
                progress_layout.setVisibility(View.GONE);

                // Success waits in a dialog for the user, while a server-side failure shows as a
                // long toast. A missing body, as for an HTTP error, is a network error.
                if (response.body() != null && response.body().getSuccess()) {
                    String msg = response.body().getMessage();
                    showAlertDialog(msg);
                } else if (response.body() != null && !response.body().getSuccess()) {
                    String msg = response.body().getMessage();
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ForgotResponse> call, Throwable t) {
                // onFailure covers calls that got no HTTP response at all, such as when there is
                // no connection, and shows the same text as a missing body.
                progress_layout.setVisibility(View.GONE);

                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

}
