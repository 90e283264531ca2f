/*
 * Shows one post as a row in the home list. The constructor inflates the row layout, caches its
 * views and makes the whole row clickable. setPosts stores a post and fills the rating bar, rating
 * text, title, price and first picture from it. A click then opens ProductDetailActivity and
 * passes that stored post's fields as extras, so setPosts has to run before the row can be
 * clicked.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennoRen.app.Activity.ProductDetailActivity;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeListItemLayout extends LinearLayout {
    CircleImageView image_view;
    RatingBar ratingBar;
    TextView post_title, price_text, rating_text;

    private MypostResponse.data posts;
    SessionManager session;
    String user_id;

    public HomeListItemLayout(Context context){
        // Passes null attributes, so rows built in code and rows built from XML go through the
        // same inflation.
        this(context, null);
    }

    public HomeListItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the row's views become children of this layout and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_home_list_item, this, true);
        ratingBar = findViewById(R.id.rating_view);

        post_title = findViewById(R.id.post_title);

        price_text = findViewById(R.id.price_text);

        rating_text = findViewById(R.id.rating_text);
        image_view = findViewById(R.id.image_view);

        session = new SessionManager(context);
        user_id       = session.getuserinfo().get(SessionManager.KEY_USERID);

        // The click target is the whole row, not a single child view; loadDetailActivity reads the
        // post that setPosts stored.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetailActivity();
            }
        });


    }

    public void setPosts(MypostResponse.data posts){
        this.posts = posts;
        updateLayoutInfo();

    }

    private void updateLayoutInfo(){
        if (posts != null){
            // The rating arrives as a string. It is parsed for the bar and shown as it is in the
            // text, e.g. "4.5" gives 4.5 stars and "4.5/5".
            ratingBar.setRating(Float.parseFloat(posts.getRating()));
            rating_text.setText(posts.getRating()+"/5");
            post_title.setText(posts.getTitle());
            price_text.setText("$"+posts.getPrice());
            // Only the first picture is shown. With no pictures, a request still targets
            // image_view with the launcher-icon placeholder, so a reused row does not keep the
            // image it showed before.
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
        }
    }


    void loadDetailActivity()
    {
        Intent intent = new Intent(getContext(),ProductDetailActivity.class);
        // The receiving activity can read these values only under these exact keys, so renaming a
        // key here means renaming it where it is read.
        intent.putExtra("id",posts.getId());
        intent.putExtra("title",posts.getTitle());
        intent.putExtra("category",posts.getCategory());
        intent.putExtra("Cost",posts.getPrice());
        intent.putExtra("rating",posts.getRating());
        intent.putExtra("des",posts.getDescription());
        intent.putStringArrayListExtra("picture",posts.getPicture());
        intent.putExtra("item_userid",posts.getUserid());
        // The zip code comes from the nested user_alt record of the post's owner, not from the
        // post itself.
        intent.putExtra("zipcode",posts.getUser_alt().getZipcode());
        getContext().startActivity(intent);
    }

    /**
     * Shows a message dialog whose OK button only closes it.
     */
    public void showAlertDialog(String alertMessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Chirie");
        alert.setMessage(alertMessage);
        alert.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.show();

    }

}
