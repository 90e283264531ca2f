/*
 * Shows one row per message thread: a circle with the first letter of the message name, the item
 * name, the last message, its time converted from a UTC timestamp to the device zone, and the
 * item's first image. Tapping a row's card opens ChatAppActivity with the thread id, item name,
 * first image and a redirect flag. Two helper methods return the device time zone's ID and format
 * a date in a named zone or the device zone.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoRen.app.Activity.ChatAppActivity;
import com.zennoRen.app.ApiResponse.AllMessageResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AllMsgAdapter extends RecyclerView.Adapter<AllMsgAdapter.MyViewHolder> {
    Context context;
    String datetime,onlytime,timesone;
    private List<AllMessageResponse.Data>itemList;

    public AllMsgAdapter(Context context, List<AllMessageResponse.Data>itemList) {
        this.itemList = itemList;
        this.context = context;
    }

   /**
    * Holds the row views found once when the row is inflated, so binding does not search the
    * layout again.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView post_title,msg_text,txtcircle,price_text,txt_time;
        public ImageView image_view,user_img;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            user_img=view.findViewById(R.id.user_img);
            msg_text=view.findViewById(R.id.msg_text);
            txtcircle=view.findViewById(R.id.txt_circle);
            post_title=view.findViewById(R.id.post_title);
            card_view=view.findViewById(R.id.card);
            txt_time=view.findViewById(R.id.txt_time);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_msg_list_item, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Takes the first character of the message name, so the name must be non-null and
        // non-empty for the row to bind.
        holder.txtcircle.setText(itemList.get(position).getMessagename().substring(0,1));

        Date sentDate=null;
        SimpleDateFormat dateformat;
        // The 'Z' is quoted, so it is matched as a plain letter and carries no zone; setting UTC
        // on the formatter makes the text read as UTC. A null time throws NullPointerException
        // inside parse, which is caught like a parse failure and leaves sentDate null.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            sentDate = formatter.parse(itemList.get(position).getDatetime());


        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // Re-renders in the device zone with its default locale, e.g. 18:30 UTC shows as 12:00 AM
        // of the next day at UTC+5:30. A time that does not parse is shown as it came.
        dateformat = new SimpleDateFormat("dd-MMM hh:mm a");
        dateformat.setTimeZone(TimeZone.getDefault());
        String datandtime=sentDate==null?itemList.get(position).getDatetime():dateformat.format(sentDate);

        holder.txt_time.setText(datandtime);
        holder.msg_text.setText(itemList.get(position).getMessage());
        holder.post_title.setText(itemList.get(position).getItemName());


        // Shows the first image when there is one. Otherwise an empty model is loaded so the
        // request still replaces any image a reused holder showed, leaving the launcher icon
        // placeholder.
        if(itemList.get(position).getItemimage().size()>=1)
        {
            GlideApp.with(context).load(itemList.get(position).getItemimage().get(0))
                    .centerInside()
                    .placeholder(R.mipmap.ic_launcher)
                    .into (holder.user_img);
        }
        else
        {
            GlideApp.with(context).load("")
                    .centerInside()
                    .placeholder(R.mipmap.ic_launcher)
                    .into (holder.user_img);
        }


        // The listener captures the position given at bind time. The image extra falls back to an
        // empty string when the item has no images, matching the row's own image choice.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ChatAppActivity.class);
                intent.putExtra("id",itemList.get(position).getId());
                intent.putExtra("name",itemList.get(position).getItemName());
                intent.putExtra("image",itemList.get(position).getItemimage().size()>=1
                        ? itemList.get(position).getItemimage().get(0) : "");
                intent.putExtra("redirect","other");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return itemList.size();
    }


    /**
     * Prints the zone's display name to standard output and returns its ID, such as "Europe/Paris"
     * for a device set to that zone.
     */
    public String getCurrentTimeZone() {
        Calendar mCal = Calendar.getInstance();
        TimeZone timeZone = mCal.getTimeZone();
        System.out.println(timeZone.getDisplayName());
        return timeZone.getID();
    }

    /**
     * Returns null for a null date. A null or blank zone uses the device zone; any other text goes
     * to TimeZone.getTimeZone, which falls back to GMT for an ID it does not know.
     */
    public String formatDateToString(Date date, String format, String timeZone) {
        // null check
        if(date == null) return null;
        // create SimpleDateFormat object with input format
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // set timezone to SimpleDateFormat, falling back to the device timezone when none is given
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            sdf.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
        } else {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        // return Date in required format with timezone as String
        return sdf.format(date);
    }
}
