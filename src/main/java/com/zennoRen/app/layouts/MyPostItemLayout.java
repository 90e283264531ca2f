/*
 * Shows one of the user's own posts, with a switch that makes the post active or inactive on the
 * server. The owning MyPostFragment is given at construction. Tapping the image or the title asks
 * it to edit the post, and tapping the date icon asks it to delete the post, using the stored id
 * and list position. setPosts fills the views while dataUpdated is false, so setting the switch
 * from code sends nothing. A toggle by hand sets posts.isGlobal and sends it. Any failure flips
 * the value back and redraws the row.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.UploadGlobalItemRequest;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.fragments.MyPostFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostItemLayout extends LinearLayout {
    CircleImageView image_view;
    TextView productName, last_rental_header, txt_active;
    SwitchCompat switchCompat;
    RelativeLayout card;
    ImageView last_rentals_date;
    MyPostFragment fragment;
    int position;
    private MypostResponse.data posts;

    APIInterface apiInterface;
    SessionManager session;
    String user_id;
    boolean isglobal;

    /**
     * Guards the switch listener. It is false while updateLayoutInfo writes to the views and true
     * once a post is shown.
     */
    boolean dataUpdated = false;

    public MyPostItemLayout(Context context, final MyPostFragment fragment){
        super(context);
        this.fragment = fragment;
        createView();
    }

    void createView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_my_post_item, this, true);

        session             = new SessionManager(getContext());
        user_id                     = session.getuserinfo().get(SessionManager.KEY_USERID);


        txt_active = findViewById(R.id.txt_active);
        last_rental_header = findViewById(R.id.last_rental_header);
        image_view = findViewById(R.id.image_view);
        switchCompat = findViewById(R.id.active_post_switch);
        last_rentals_date = findViewById(R.id.last_rentals_date);
        productName = findViewById(R.id.product_name);
        card = findViewById(R.id.card);

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without this check, setChecked in updateLayoutInfo would send an update for
                // every bound row, and each rollback redraw would send yet another one.
                if (dataUpdated) {
                    updatePostGlobal();
                }
            }
        });

        image_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.movetocreatepost(posts.getId());
            }
        });
        last_rentals_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position as well, so the fragment knows which list entry the deleted
                // post occupies.
                fragment.networkCallfor_deletemypost(posts.getId(),position);
            }
        });

        productName.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                fragment.movetocreatepost(posts.getId());
            }
        });
    }

    /**
     * pos is the row's index in the fragment's list; it is kept for the delete call.
     */
    public void setPosts(MypostResponse.data posts, int pos){
        this.posts = posts;
        this.position = pos;
        updateLayoutInfo();

    }

    private void updateLayoutInfo(){
        // Cleared first, so with a null post the guard stays off and the switch sends nothing.
        dataUpdated = false;
        if (posts != null){

            productName.setText(posts.getTitle());
            // This fires the switch listener whenever the state changes; the guard cleared above
            // makes the listener ignore it.
            switchCompat.setChecked(posts.getGlobal());
            if (posts.getGlobal()) {
                txt_active.setText("Active Post");
            } else {
                txt_active.setText("Deactive Post");
            }

            // The last-rental header is hidden for every post.
            last_rental_header.setVisibility(INVISIBLE);
            // Only the first picture is shown. With none, the launcher-icon placeholder request
            // still replaces whatever this row showed before.
            if(posts.getPicture().size()>=1){
                GlideApp.with(getContext())
                        .load(posts.getPicture().get(0))
                        .centerInside()
                        .placeholder(R.mipmap.ic_launcher)
                        .into(image_view);
            }
            else {
                GlideApp.with(getContext())
                        .load("")
                        .centerInside()
                        .placeholder(R.mipmap.ic_launcher)
                        .into(image_view);
            }

            // Set only after every view shows the post, so only later toggles by the user reach
            // updatePostGlobal.
            dataUpdated = true;
        }
    }

    private void updatePostGlobal() {
        // The local post takes the new value before the request, so the request and the redraw
        // after success both read it. When the change is not made, it is flipped back.
        posts.isGlobal = switchCompat.isChecked();
        networkCallfor_updatemypost();
    }

    private void networkCallfor_updatemypost()
    {
        UploadGlobalItemRequest request = new UploadGlobalItemRequest();
        request.setUserid(user_id);
        // The request carries the value that has already been changed, e.g. switching on sends
        // true.
        request.setId(posts.getId());
        request.setGlobal(posts.isGlobal);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<UpdateResponse> call = apiInterface.getupdateresponse(request);

        call.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                // On success the row is redrawn from the new value, so the label follows, e.g. to
                // "Active Post". On an unsuccessful body, a missing body or a failure, the value
                // is flipped back first, so the switch and label return to their earlier state.
                if (response.body() != null && response.body().getSuccess()) {
                    updateLayoutInfo();
                    successAlertDialog(response.body().getMessage());
                } else if (response.body() != null && !response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    posts.isGlobal = !posts.isGlobal;
                    updateLayoutInfo();
                } else {
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                    posts.isGlobal = !posts.isGlobal;
                    updateLayoutInfo();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                posts.isGlobal = !posts.isGlobal;
                updateLayoutInfo();
            }
        });
    }

    public void successAlertDialog(String alertMessage)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Chirie");
        alert.setMessage(alertMessage);
        alert.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The row is redrawn once more when the success dialog is closed.
                updateLayoutInfo();
            }
        });
        alert.show();

    }
}
