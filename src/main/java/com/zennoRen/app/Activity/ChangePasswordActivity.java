/*
 * Lets a signed-in user change their password by checking the old, new and confirmation fields on
 * the device and then sending them to the server. A tap on submit runs btnresetpassword, which
 * checks in turn that no field is empty, that checkValidation passes and that the device is
 * online. Only then does networkCallforchangepassword send the request, using the user id read
 * from the session in onCreate. The progress layout is shown before the call and hidden again in
 * both callbacks, and a successful reply logs the session out.
 */
package com.zennoRen.app.Activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
 //ui references.
    SessionManager session;
  TextView toolbar_title;
  ImageView image_view;
  ImageView iv_tool_back;

    String name;
    String msgid;
    String userid;
    Button submitButton;
    TextInputEditText edtold;
    TextInputLayout txt_confirm;
    TextInputEditText edtnew;
    TextInputEditText edtconfirm;
    TextInputLayout txt_old;
    TextInputLayout txt_new;
    APIInterface apiInterface;
    View progress_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_set);

        Utils.darkenStatusBar(this, R.color.colorPrimary);
        // Keeps the soft keyboard closed when the screen opens, so typing starts only after the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar_title=findViewById(R.id.toolbar_title);
        image_view=findViewById(R.id.image_view);
        image_view.setVisibility(View.GONE);
        toolbar_title.setText("Password Reset");
        iv_tool_back=findViewById(R.id.iv_tool_back);

        edtold=findViewById(R.id.edtold);
        edtnew=findViewById(R.id.edtnew);
        edtconfirm=findViewById(R.id.edtconfirm);
        submitButton=findViewById(R.id.forgot_password_button);

        progress_layout=findViewById(R.id.progress_layout);

        submitButton.setOnClickListener(this);
        iv_tool_back.setOnClickListener(this);

        // Session class instance
        session = new SessionManager(getApplicationContext());
        // Read once here and reused by the request, so the request carries whatever SessionManager
        // holds for KEY_USERID when the screen is created.
        userid = session.getuserinfo().get(SessionManager.KEY_USERID);

        // The validators take these layouts rather than the edit texts, because they read the text
        // through getEditText and show errors on the layout.
        txt_old = findViewById(R.id.txt_old);
        txt_new = findViewById(R.id.txt_new);
        txt_confirm = findViewById(R.id.txt_confirm);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forgot_password_button:
                btnresetpassword();
                break;
            case R.id.iv_tool_back:
                finish();
                break;
        }
    }

    void btnresetpassword(){

        Utils.hideKeyboard(ChangePasswordActivity.this);

        // Uses the raw text, so a field holding only spaces passes this check and is left to the
        // later checks.
        if(edtold.getText().toString().equals("") || edtnew.getText().toString().equals("") || edtconfirm.getText().toString().equals("")){
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_LONG).show();
        }else{
            // Only the new and confirmation fields are checked beyond this point; the old password
            // just has to be non-empty.
            if(checkValidation()){
                String OldPassword = edtold.getText().toString();
                String NewPassword = edtnew.getText().toString();
                if (Utils.checkInternetConnection(ChangePasswordActivity.this)) {
                    // Hidden again in both onResponse and onFailure, so every outcome of the call
                    // clears it.
                    progress_layout.setVisibility(View.VISIBLE);
                    networkCallforchangepassword(OldPassword,NewPassword);
                }else {

                    Toast.makeText(ChangePasswordActivity.this,"Internet Connection not present!",Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /*
  * checkValidation method
  * */
    private boolean checkValidation() {
        // Both checks run even when the first fails, so every error shows at once; when both fail,
        // focus ends on the confirmation field because it is requested last.
        boolean ret = true;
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
     * Clears any earlier error, then reports the first rule broken. Example: "abc" fails on length
     * and is never checked for spaces; "abc def" has seven characters and fails on the space.
     */
    public static boolean password(TextInputLayout textInputLayout) {
        String val = textInputLayout.getEditText().getText().toString();
        textInputLayout.setError(null);
        if (val.length() < 6) {
            textInputLayout.setError("Length must be atleast 6 characters");
            return false;
        } else if (val.contains(" ")) {
            textInputLayout.setError("Space is not allowed");
            return false;
        }

        return true;
    }

    /**
     * Compares trimmed text, so "secret1 " and "secret1" count as a match; the error is shown only
     * on the second layout.
     */
    public static boolean hasMatching(TextInputLayout textLayout, TextInputLayout textLayoutRpt, String msg) {
        System.out.println();
        String password = textLayout.getEditText().getText().toString().trim();
        String repeatedPassword = textLayoutRpt.getEditText().getText().toString().trim();
        textLayoutRpt.setError(null);
        if (!password.equals(repeatedPassword)) {
            textLayoutRpt.setError(msg);
            return false;
        }
        return true;
    }

  /*
  * networkCallforchangepassword sends the old and new password to the server
  * and logs the user out on success
  * */

    public void networkCallforchangepassword(String OldPassword,String NewPassword){
        // Both passwords are sent exactly as typed, without trimming.
        ResetPasswordRequest resetPwdRequest = new ResetPasswordRequest();
        resetPwdRequest.setNewpassword(NewPassword);
        resetPwdRequest.setOldpassword(OldPassword);
        resetPwdRequest.setUserid(userid);

        // A new service proxy is created for each request and stored in the field.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getResetPwdResponse(resetPwdRequest).enqueue(new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                progress_layout.setVisibility(View.GONE);
                // A null body covers a reply with a non-success HTTP status, for which Retrofit
                // gives no body, as well as an empty reply.
                if (response.body() == null) {
                    Toast.makeText(ChangePasswordActivity.this,"Network error",Toast.LENGTH_LONG).show();
                } else if (response.body().getSuccess() == true) {
                    Toast.makeText(ChangePasswordActivity.this,response.body().getMessage(), Toast.LENGTH_LONG).show();
                    // The server's message is shown before logoutUser is called, so the user sees
                    // the result as the session ends.
                    session.logoutUser();
                } else if (!response.body().getSuccess()) {
                    Toast.makeText(ChangePasswordActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChangePasswordActivity.this,"Network error",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this,"Network error",Toast.LENGTH_LONG).show();

            }
        });

    }






}
