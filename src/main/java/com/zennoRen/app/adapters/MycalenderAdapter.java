/*
 * Shows one row per calendar entry as a single sentence built from the entry type, title and its
 * from and to dates, with the entry's first image beside it. Dates arrive as yyyy-MM-dd and are
 * shown as the day and the full month name in the device locale.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoRen.app.ApiResponse.showcalenderResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MycalenderAdapter extends RecyclerView.Adapter<MycalenderAdapter.MyViewHolder> {
    Context context;
    /**
     * Written on each bind and read right after, so they hold the values of the last bound row
     * rather than any row's own state.
     */
    String fromdatetime,todatetime,type;
    private List<showcalenderResponse>itemList;

    public MycalenderAdapter(Context context, List<showcalenderResponse>itemList) {
        this.itemList = itemList;
        this.context = context;
    }

   public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,msg_text,txt_time;
        public ImageView image_view,user_img;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            // The ImageView with ID image_view is held as user_img, and binding loads the picture
            // into it.
            title=view.findViewById(R.id.title);
            user_img=view.findViewById(R.id.image_view);

        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // Both dates share one try, so a bad from date also skips the to date. Both start as the
        // row's own text, so a date that does not parse is shown as it came.
        fromdatetime = itemList.get(position).getFromdate();
        todatetime = itemList.get(position).getTodate();
        try {
            final SimpleDateFormat fromInputFormat = new SimpleDateFormat("yyyy-MM-dd");
            final Date fromDate = fromInputFormat.parse(itemList.get(position).getFromdate());
            final SimpleDateFormat fromOutputFormat = new SimpleDateFormat("dd MMMM");
            fromdatetime = fromOutputFormat.format(fromDate);




            final SimpleDateFormat toInputFormat = new SimpleDateFormat("yyyy-MM-dd");
            final Date toDate = toInputFormat.parse(itemList.get(position).getTodate());
            final SimpleDateFormat toOutputFormat = new SimpleDateFormat("dd MMMM");
            todatetime = toOutputFormat.format(toDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }



        // lended maps to Lending and borrowed to Borrowing. Any other type keeps the word from the
        // row bound before, or null on the first bind, and a null type throws here.
        if (itemList.get(position).getItem_type().equals("lended")) {
            type = "Lending";

        } else if (itemList.get(position).getItem_type().equals("borrowed")) {
            type = "Borrowing";
        }


        // Builds text of the form type, two spaces, title, then from and to with two spaces around
        // each word, e.g. Lending  Drill  from  <from>  to  <to>.
        holder.title.setText(  type +"  "+itemList.get(position).getTitle()+ "  from  "+fromdatetime+ "  to  "+todatetime);

        // Uses the first image if there is one; otherwise an empty model is loaded so the launcher
        // placeholder replaces a reused holder's earlier image.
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

    }

    @Override
    public int getItemCount() {

        return itemList.size();
    }
}
