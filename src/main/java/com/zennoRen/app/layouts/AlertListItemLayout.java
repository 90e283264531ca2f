/*
 * Shows one notification row. setModelString stores a ShowNotificationresponse and fills in the
 * title, the message, the local time and the first picture. A click on the row opens a detail
 * screen chosen by the item's goto page. Both the binding and the click handler read the model
 * kept in posts, so setModelString must run before the row can be clicked.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoRen.app.Activity.NotificationActivity;
import com.zennoRen.app.Activity.RequestMoneyActivity;
import com.zennoRen.app.ApiResponse.ShowNotificationresponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AlertListItemLayout extends LinearLayout {
    public ImageView image_view,user_img;
    public TextView post_title,msg_text,price_text,txtcircle;
    public CardView card_view;
    public TextView txt_time;
    private ShowNotificationresponse posts;
    private String modelString;
    String timesone;

    public AlertListItemLayout(Context context) {
        super(context);
        createView();
    }

    public AlertListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_alert_list_item, this, true);

        user_img = findViewById(R.id.user_img);
        msg_text = findViewById(R.id.msg_text);
        post_title = findViewById(R.id.post_title);
        card_view = findViewById(R.id.card);
        txt_time = findViewById(R.id.txt_time);

        // Clicks anywhere on the row, not only on the card, lead to loadDetailActivity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetailActivity();
            }
        });
    }

    /**
     * Each call replaces the stored model and rebinds the row at once; a null model leaves the
     * views as they were.
     */
    public void setModelString(ShowNotificationresponse posts) {
        this.posts = posts;
        updateLayoutInfo();
    }

    private void updateLayoutInfo() {
        if (posts == null)
            return;
        post_title.setText(posts.getTitle());
        msg_text.setText(posts.getMessageText());
        // server time is in UTC
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // The 'Z' in the pattern is a literal, so without this zone the text would be read as
        // device-local time; setting UTC makes parse treat it as UTC.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = utcFormat.parse(posts.getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //converting to user timezone
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM hh:mm a");
        TimeZone tz = TimeZone.getDefault();
        formatter.setTimeZone(tz);
        if (date != null) {
            String dateStr = formatter.format(date);
            txt_time.setText(dateStr);
        }

        // Only the first picture is shown; with an empty list "" is loaded, so no image arrives
        // and the placeholder icon is what appears.
        if(posts.getPicture().size() >= 1) {
            GlideApp.with(getContext()).load(posts.getPicture().get(0))
                    .centerInside().placeholder(R.mipmap.ic_launcher).into(user_img);
        }
        else {
            GlideApp.with(getContext()).load("").centerInside()
                    .placeholder(R.mipmap.ic_launcher).into(user_img);
        }
    }
    /**
     * Prints the default zone's display name to standard output and returns its ID, for example
     * "UTC" on a device set to UTC.
     */
    public String getCurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        System.out.println(tz.getDisplayName());

        return tz.getID();
    }

    void loadDetailActivity() {
        // Only "accept_decline_page" and "accepted_page" navigate; any other value ignores the
        // click. This branch passes the first picture, or "" when the item has none.
        if (posts.getGotoPage().equals("accept_decline_page")) {
            Intent intent = new Intent(getContext(), NotificationActivity.class);
            // The detail screen gets the raw UTC date string, not the local time formatted for the
            // row.
            intent.putExtra("id", posts.getNotifiation_id());
            intent.putExtra("image", posts.getPicture().isEmpty() ? "" : posts.getPicture().get(0));
            intent.putExtra("msg", posts.getMessageText());
            intent.putExtra("title", posts.getTitle());
            intent.putExtra("price", posts.getPrice());
            intent.putExtra("date", posts.getDateTime());
            intent.putExtra("bookingId", posts.getBookingId());
            intent.putExtra("daysCount", posts.getDaysCount());
            intent.putExtra("requestStatus", posts.getRequestStatus());
            intent.putExtra("redirect", "other");
            getContext().startActivity(intent);
        }
        else if(posts.getGotoPage().equals("accepted_page")){
            Intent intent = new Intent(getContext(), RequestMoneyActivity.class);
            intent.putExtra("price", posts.getPrice());
            intent.putExtra("bookingId", posts.getBookingId());
            intent.putExtra("itemname", posts.getTitle());
            intent.putExtra("daysCount", posts.getDaysCount());
            getContext().startActivity(intent);
        }

    }
}
