/*
 * Shows one row per transaction: its status, its title, the amount plus charges formatted by
 * Utils, the update time converted from UTC to the device zone, and the first picture. Rows have
 * no click handling, and the list is the one given at construction.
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

import com.zennoRen.app.ApiResponse.TransactionHistoryResponse;
import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AllTransactionAdapter extends RecyclerView.Adapter<AllTransactionAdapter.MyViewHolder> {
    Context context;
    String datetime,onlytime;
    private List<TransactionHistoryResponse>itemList;

    public AllTransactionAdapter(Context context, List<TransactionHistoryResponse>itemList) {
        this.itemList = itemList;
        this.context = context;
    }

   /**
    * Finds the image view and the four text views that binding fills, once per inflated row.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name,last_rental_header,txtcircle,price_text,txt_time,last_rentals_date,txt_active;
        public ImageView image_view;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            image_view=view.findViewById(R.id.image_view);
            last_rental_header=view.findViewById(R.id.last_rental_header);
            last_rentals_date=view.findViewById(R.id.last_rentals_date);
            txt_active=view.findViewById(R.id.txt_active);
            product_name=view.findViewById(R.id.product_name);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transaction_list_item, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Adds the charges to the base amount before formatting, e.g. an amount of 100 with
        // charges of 2.5 gives 102.5.
        double totalamount=itemList.get(position).getAmount()+itemList.get(position).getCharges();
        String amount= Utils.getFormattedAmount(totalamount);

        // The product_name view shows the status and the txt_active view shows the total.
        holder.product_name.setText(itemList.get(position).getStatus());
        holder.txt_active.setText(amount);
        holder.last_rental_header.setText(itemList.get(position).getTitle());

        Date updatedDate=null;
        SimpleDateFormat dateformat;
        // The quoted 'Z' is read as a plain letter, so UTC is set to interpret the text. A null
        // updatedAt throws NullPointerException in parse, which is caught and leaves updatedDate
        // null.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            updatedDate = formatter.parse(itemList.get(position).getUpdatedAt());

        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // Shown in the device zone, e.g. 18:30 UTC appears as 12:00 AM the next day at UTC+5:30.
        // A time that does not parse is shown as it came.
        dateformat = new SimpleDateFormat("dd-MMM hh:mm a");
        dateformat.setTimeZone(TimeZone.getDefault());
        String datandtime=updatedDate==null?itemList.get(position).getUpdatedAt():dateformat.format(updatedDate);

        holder.last_rentals_date.setText(datandtime);

        // Loads the first picture, or an empty model when there are none, so a reused holder's
        // earlier image gives way to the launcher placeholder.
        if(itemList.get(position).getPicture().size()>=1)
        {
            GlideApp.with(context).load(itemList.get(position).getPicture().get(0))
                    .centerInside()
                    .placeholder(R.mipmap.ic_launcher)
                    .into (holder.image_view);
        }
        else
        {
            GlideApp.with(context).load("")
                    .centerInside()
                    .placeholder(R.mipmap.ic_launcher)
                    .into (holder.image_view);
        }
    }

    /**
     * The count follows the list passed to the constructor. There is no setter, so changes the
     * owner makes to that list show only after a notify call from outside.
     */
    @Override
    public int getItemCount() {

        return itemList.size();
    }
}
