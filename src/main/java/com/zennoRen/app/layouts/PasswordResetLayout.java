/*
 * Lets a signed-in user change their password. A tap on the submit button hides the keyboard and
 * rejects empty fields. It then checks that the new password has at least 6 characters and no
 * spaces and that it matches the confirmation. After a connection check, it sends the old and new
 * passwords with the stored user id. On success it shows the server message and calls logoutUser
 * on the session; otherwise it shows that message or a network error. The progress layout is
 * hidden in every response outcome.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.PasswordResetResponse;
import com.zennoRen.app.ApiResponse.ResetPasswordRequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetLayout extends LinearLayout implements View.OnClickListener{
    TextInputEditText edtold, edtnew, edtconfirm;
    private String phone,userreferralcode,userid;
    Button submitButton;
    APIInterface apiInterface;
    View progress_layout;
    SessionManager session;
    TextInputLayout txt_old, txt_new, txt_confirm;

    public PasswordResetLayout(Context context){
        super(context);
        createView();
    }

    public PasswordResetLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        createView();
    }

    void createView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_password_set, this, true);

        edtold                = findViewById(R.id.edtold);
        edtnew                = findViewById(R.id.edtnew);
        edtconfirm         = findViewById(R.id.edtconfirm);
        submitButton           = findViewById(R.id.forgot_password_button);
        progress_layout        = findViewById(R.id.progress_layout);

        submitButton.setOnClickListener(this);

        session             = new SessionManager(getContext());
        userid                  = session.getuserinfo().get(SessionManager.KEY_USERID);
        txt_old = findViewById(R.id.txt_old);
        txt_new = findViewById(R.id.txt_new);
        txt_confirm = findViewById(R.id.txt_confirm);

    }


    @Override
    public void onClick(View v) {
        // The layout itself is the click listener. Only the submit button is registered, but its
        // id is still checked before acting.
        if (v.getId() == R.id.forgot_password_button) {
            btnresetpassword();

        }
    }

    void btnresetpassword()
    {
        Utils.hideKeyboard(getContext());
        // Emptiness is tested on the raw text, so a field holding only spaces passes here and is
        // left to checkValidation.
        if ((edtold.getText().toString().equals(""))||(edtnew.getText().toString().equals(""))||(edtconfirm.getText().toString().equals(""))) {

            Toast.makeText(getContext(), "Please fill all fields", Toast.LENGTH_LONG).show();
        }
        else
        {
            if (checkValidation()) {
        // The text that is sent is not trimmed.
        String oldpassword = edtold.getText().toString();
        String newpassword = edtnew.getText().toString();
                    if (Utils.checkInternetConnection(getContext())) {
                        // Shown before the call; both the response and the failure callbacks hide
                        // it again.
                        progress_layout.setVisibility(VISIBLE);
                        networkCallforchangepassword(oldpassword, newpassword);
                    } else {
                        Toast.makeText(getContext(), "Internet Connection not present!", Toast.LENGTH_LONG).show();
                    }

                }

            }
    }


    /**
     * Both checks run even when the first fails, so both fields can show their errors at once.
     * When the confirmation does not match, focus ends on that field.
     */
    private boolean checkValidation() {
        boolean ret = true;

        // Only the new password is checked for length and spaces; the old one only has to be
        // non-empty.
        if (!password(txt_new)) {
            txt_new.requestFocus();
            ret = false;
        }
        if (!hasMatching(txt_new, txt_confirm, getResources().getString(R.string.msg_cnf_pass))) {
            txt_confirm.requestFocus();
            ret = false;
        }
        return ret;
    }

    /**
     * Clears any earlier error, then reports the first rule that is broken, e.g. "abc" fails on
     * length and "abc def1" fails on the space.
     */
    public static boolean password(TextInputLayout til) {
        String password = til.getEditText().getText().toString();
        til.setError(null);
        if (password.length() < 6) {
            til.setError("Length must be atleast 6 characters");
            return false;
        }
        else if (password.contains(" ")) {
            til.setError("Space is not allowed");
            return false;
        }
        return true;
    }

    public static boolean hasMatching(TextInputLayout textLayout, TextInputLayout textLayoutRpt, String msg) {
        System.out.println();
        // Both values are trimmed before they are compared, so leading or trailing spaces on
        // either do not count as a mismatch.
        String password = textLayout.getEditText().getText().toString().trim();
        String repeatedPassword = textLayoutRpt.getEditText().getText().toString().trim();
        textLayoutRpt.setError(null);
        if (!password.equals(repeatedPassword)) {
            textLayoutRpt.setError(msg);
            return false;
        }
        return true;
    }


    public void networkCallforchangepassword(String oldpass,String newpass)

    {

        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setNewpassword(newpass);
        request.setOldpassword(oldpass);
        // The user id was read from the session when the view was created.
        request.setUserid(userid);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PasswordResetResponse> call = apiInterface.getResetPwdResponse(request);

        call.enqueue(new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                progress_layout.setVisibility(GONE);
                if (response.body() != null && response.body().getSuccess())
                {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    session.logoutUser(); }
                else if (response.body() != null && !response.body().getSuccess())
                {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
  else {
                    Toast.makeText(getContext(),"Network error", Toast.LENGTH_LONG).show();
                }
            }


            @Override

            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                progress_layout.setVisibility(GONE);
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();

            }
        });
    }

}
