/*
 * Shows one conversation thread and lets the user reply to it. onCreate reads the thread id,
 * title, image and redirect mode from the launching intent, wires the send and back controls, and
 * loads the thread with networkcall_for_chat. Sending calls networkcall_for_reply, and a
 * successful reply opens a dialog whose OK button reloads the thread. Because msgType has become
 * "sent" by then, the reload scrolls to the last item. A text watcher on the input shows a
 * reminder dialog when the text contains an email hint or a phone-number-like run of digits. When
 * the screen was opened with redirect "notify", leaving it starts HomeActivity in a fresh task.
 */
package com.zennoRen.app.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.ChatRequest;
import com.zennoRen.app.ApiResponse.ChatResponse;
import com.zennoRen.app.ApiResponse.ReplyRequest;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.ChatAppMsgAdapter;
import com.zennoRen.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * Live Chat
 */

public class ChatAppActivity extends AppCompatActivity {
    SessionManager session;
    ImageView image_view;
    ImageView iv_tool_back;
    RecyclerView msgRecyclerView;
    /**
     * Reminder shown by the text watcher for both the email case and the phone-number case.
     */
    String emailtype_msg="Please Remember to book and pay using the app for insurance coverage";
    /**
     * Matches any run of ten digits. Because the watcher uses find, the run can sit anywhere in
     * the text, e.g. "call 0712345678 now".
     */
    private String PHONE_REGEX = "\\d{3}\\d{7}";
    TextView toolbar_title;
    String name;
    APIInterface apiInterface;
    public ProgressDialog myProgressDialog;
    String image;
    String msgid;
    String userid;
    int daysCount;
    private String redirect;
    /**
     * Starts as "receive" so the first load does not scroll. The first send sets it to "sent" and
     * nothing sets it back, so every later load scrolls to the end.
     */
    String msgType="receive";

    ChatAppMsgAdapter chatAppMsgAdapter;
    /**
     * Shared by every load: it is cleared and refilled only when the server returns a non-empty
     * list.
     */
    public List<ChatResponse.Data> msgdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view);

        Utils.darkenStatusBar(this, R.color.colorPrimary);

        myProgressDialog = new ProgressDialog(this);
        // Cannot be dismissed by the user; each network call dismisses it in both of its
        // callbacks.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setTitle("Requesting");
        myProgressDialog.setMessage(getString(R.string.please_wait));

        session=new SessionManager(getBaseContext());

        session.SaveNotificationtag(null,null);

        userid = session.getuserinfo().get(SessionManager.KEY_USERID);
        // The thread id is used both to load the conversation and as the parent id of each reply.
        msgid= getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        redirect = getIntent().getStringExtra("redirect");

        toolbar_title=findViewById(R.id.toolbar_title);
        image_view=findViewById(R.id.image_view);
        toolbar_title.setText(name);

        //Create RecyclerView

        msgRecyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        msgRecyclerView.setLayoutManager(layoutManager);

        final EditText msgInputText=findViewById(R.id.msg);
        final ImageView sendButton=findViewById(R.id.img_send);

        iv_tool_back=findViewById(R.id.iv_tool_back);

        // Shows the launcher icon until the intent's image loads, or in its place if the image
        // cannot be loaded.
        GlideApp.with(ChatAppActivity.this).load(image).centerInside().placeholder(R.mipmap.ic_launcher).into(image_view);

        //When user clicks sendButton
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get the text from editText
                String message = msgInputText.getText().toString();
                //Send if text is present
                if(!TextUtils.isEmpty(message)){

                    Utils.hideKeyboard(ChatAppActivity.this);
                    msgType="sent";
                    networkcall_for_reply(msgid,message);

                    // The message was already captured in a local, so clearing the field does not
                    // affect the request in flight.
                    msgInputText.setText("");
                }
            }
        });

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In "notify" mode the back arrow replaces the task with HomeActivity; otherwise
                // it just closes this screen.
                if (redirect.equals("notify")){
                    Intent i=new Intent(ChatAppActivity.this,HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }else {
                    finish();
                }
            }
        });

        // The first load, with the progress dialog showing until the reply arrives.
        networkcall_for_chat(msgid);

        // Reminds the user to book through the app when an email or phone number is typed
        TextWatcher phoneTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so while a matching digit run stays in the text, each
                // further keystroke shows the dialog again.
                Pattern p = Pattern.compile(PHONE_REGEX);
                Matcher m = p.matcher(msgInputText.getText().toString());
                // "@" and "email" trigger only when they are the whole input. Typing "a@b" does
                // not, but an input holding just "@" does.
                if(msgInputText.getText().toString().equals("@")||msgInputText.getText().toString().equals("email")){
                    showAlertDialog(emailtype_msg);
                }else if(m.find()){

                    showAlertDialog(emailtype_msg);

                }
            }public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        msgInputText.addTextChangedListener(phoneTextWatcher);
    }



    /*
    * networkcall_for_chat loads the messages of the conversation
    * */

    private void networkcall_for_chat(String msgid){
        myProgressDialog.show();
        ChatRequest chatRequest=new ChatRequest();
        chatRequest.setUserid(userid);
        chatRequest.setMessageid(msgid);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ChatResponse> msgresponsecall = apiInterface.getchatresponse(chatRequest);
        msgresponsecall.enqueue(new Callback<ChatResponse>() {
                                    @Override
                                    public void onResponse(Call<ChatResponse> call, Response<ChatResponse> response) {
                                        myProgressDialog.dismiss();
                                        if (response.body() == null) {
                                            Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                                        } else if (response.body().getSuccess() == true) {

                                            // An empty data list leaves msgdata and the current
                                            // adapter unchanged, so the screen keeps showing the
                                            // previous messages.
                                            if (!(response.body().getData().size() <= 0)) {

                                                msgdata.clear();

                                                for(int i=0;i<response.body().getData().size();i++){

                                                    // Data is an inner class, so a spare ChatResponse is
                                                    // made only to construct it. Four fields are copied:
                                                    // message, type, id and time.
                                                    ChatResponse r = new ChatResponse();
                                                    ChatResponse.Data newData = r.new Data();

                                                    newData.setMessage(response.body().getData().get(i).getMessage());
                                                    newData.setMessageType(response.body().getData().get(i).getMessageType());
                                                    newData.setMsgid(response.body().getData().get(i).getMsgid());
                                                    newData.setTime(response.body().getData().get(i).getTime());
                                                    msgdata.add(newData);

                                                }

                                                // Reverses the server's order, so the server's first
                                                // entry ends up at the bottom of the list.
                                                Collections.reverse(msgdata);

                                                // A fresh adapter is attached on each load instead
                                                // of updating the old one.
                                                ChatAppMsgAdapter adapter = new ChatAppMsgAdapter(ChatAppActivity.this, msgdata);
                                                msgRecyclerView.setAdapter(adapter);
                                                if (msgType.equals("sent")){
                                                    // Example: with five messages lastPosition is 4, the
                                                    // bottom row after the reverse.
                                                    int lastPosition=msgdata.size()-1;
                                                    adapter.notifyItemInserted(lastPosition);
                                                    msgRecyclerView.scrollToPosition(lastPosition);
                                                }

                                            }


                                        }else if (!response.body().getSuccess()) {
                                            String serverMessage = response.body().getMessage();
                                            Toast.makeText(getApplicationContext(), serverMessage, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ChatResponse> call, Throwable t) {
                                        myProgressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                                    }
                                }
        );
    }

    /*
   * networkcall_for_reply sends a reply to the conversation
   * */

    private void networkcall_for_reply(String msgid,String message){
        myProgressDialog.show();
        ReplyRequest replyRequest=new ReplyRequest();
        replyRequest.setUserid(userid);
        replyRequest.setParentid(msgid);
        replyRequest.setMessage(message);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<UpdateResponse> msgresponsecall = apiInterface.getreplyresponse(replyRequest);
        msgresponsecall.enqueue(new Callback<UpdateResponse>() {
                                    @Override
                                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                                        myProgressDialog.dismiss();
                                        if (response.body() == null) {
                                            Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                                        } else if (response.body().getSuccess() == true) {

                                            String serverMessage = response.body().getMessage();
                                            // On success the reply is not added locally; the
                                            // conversation only refreshes when the dialog's OK is
                                            // pressed.
                                            succeeAlertDialog(serverMessage);

                                        }else if (!response.body().getSuccess()) {
                                            String serverMessage = response.body().getMessage();
                                            Toast.makeText(getApplicationContext(), serverMessage, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                                        myProgressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();

                                    }
                                }
        );
    }

    /*
      * succeeAlertDialog shows the server message and reloads the chat
      * */

    public void succeeAlertDialog(String msg){

        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(msg)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reloads using the msgid field, which is the same thread the reply was
                        // sent to.
                        networkcall_for_chat(msgid);
                    }
                })
                .show();
    }

    /**
     * A plain notice whose OK button only closes the dialog.
     */
    public void showAlertDialog(String msg){

        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(msg)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen first; in "notify" mode HomeActivity is then started
        // in a new, cleared task.
        super.onBackPressed();
        if (redirect.equals("notify")){
            Intent i=new Intent(ChatAppActivity.this,HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

    }

}
