/*
 * Lists event details. Each row shows the item name as its title, the event text, and the
 * date-time string exactly as the model holds it, with no parsing or time zone change.
 */
package com.zennoRen.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoRen.app.ApiResponse.EventDetails;
import com.zennoRen.app.R;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {
    private List<EventDetails> EventDetailssList;

    public EventAdapter(List<EventDetails> EventDetailssList) {
        this.EventDetailssList = EventDetailssList;
    }

   /**
    * Caches the three text views of the inflated event_details_list_item row.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,msg_text,txt_time;

        public MyViewHolder(View view) {
            super(view);

            title=view.findViewById(R.id.title);
            msg_text=view.findViewById(R.id.msg_text);
            txt_time=view.findViewById(R.id.txt_time);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Reads the entry once per bind. The list is the one passed to the constructor, kept without a
     * copy, so changes the caller makes to it need a notify call to show.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventDetails eventDetails = EventDetailssList.get(position);
        holder.title.setText(eventDetails.getItemName());
        holder.msg_text.setText(eventDetails.getEventDetails());
        holder.txt_time.setText(eventDetails.getDateTime());

    }

    @Override
    public int getItemCount() {
        return EventDetailssList.size();
    }
}
