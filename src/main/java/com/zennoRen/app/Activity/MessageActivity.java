/*
 * Lets the signed-in user write to the owner of one item. The item id, title, category and picture
 * list arrive as intent extras and fill the header; the first picture, if there is one, loads
 * through Glide. Send trims the text, refuses an empty message, and posts the user id, item id and
 * message while the shared progress dialog shows. A success opens a dialog whose OK finishes the
 * screen; a refusal uses the base alert and keeps the typed text.
 */
package com.zennoRen.app.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.ComposeRequest;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.utils.Utils;

import java.util.ArrayList;

/**
 * First message to the owner of an item, opened from the item screen. A sent message starts a
 * conversation that both sides then find in their messages.
 */
public class MessageActivity extends MyActivity {
    SessionManager session;
    String userid, id, title, category;
    ArrayList<String> picture;
    ImageView iv_tool_back, image_view;
    TextView product_title, category_title;
    EditText et_message;
    Button btn_send;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Utils.darkenStatusBar(this, R.color.colorPrimary);

        session = new SessionManager(getBaseContext());
        // The sender id comes from the stored session, not from the intent.
        userid = session.getuserinfo().get(SessionManager.KEY_USERID);

        // These extras are read once here. id is sent as the item id of the message.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        category = getIntent().getStringExtra("category");
        picture = getIntent().getStringArrayListExtra("picture");

        iv_tool_back = findViewById(R.id.iv_tool_back);
        image_view = findViewById(R.id.image_view);
        product_title = findViewById(R.id.product_title);
        category_title = findViewById(R.id.category_title);
        et_message = findViewById(R.id.et_message);
        btn_send = findViewById(R.id.btn_send);

        product_title.setText(title);
        category_title.setText(category);
        // Only the first URL is used; a null or empty list leaves image_view untouched.
        if (picture != null && picture.size() >= 1) {
            GlideApp.with(this).load(picture.get(0)).centerInside().placeholder(R.mipmap.ic_launcher).into(image_view);
        }

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = et_message.getText().toString().trim();
                // The text is trimmed first, so a message of only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getApplicationContext(), "Please enter a message", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.hideKeyboard(MessageActivity.this);
                    networkcall_for_compose(message);
                }
            }
        });

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the progress dialog itself, and every callback path dismisses it before showing a
     * result.
     */
    private void networkcall_for_compose(String message) {
        myProgressDialog.show();
        ComposeRequest composeRequest = new ComposeRequest();
        composeRequest.setUserid(userid);
        composeRequest.setItemid(id);
        composeRequest.setMessage(message);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getcomposeresponse(composeRequest).enqueue(new retrofit2.Callback<UpdateResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<UpdateResponse> call, @NonNull retrofit2.Response<UpdateResponse> response) {
                myProgressDialog.dismiss();
                // A missing body, as from an error status, reports a network error and keeps the
                // screen open.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getSuccess()) {
                    sentAlertDialog(response.body().getMessage());
                } else {
                    // A refusal keeps the screen and the typed text, so the user can edit the
                    // message and send it again.
                    showAlertDialog(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<UpdateResponse> call, @NonNull Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the server's message; OK closes the screen and returns to the item.
     */
    public void sentAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
