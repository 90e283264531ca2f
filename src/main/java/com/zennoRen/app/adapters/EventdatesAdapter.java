/*
 * Shows a plain list of date strings, one per row, each in the single text view of the calendar
 * date layout, displayed unchanged.
 */
package com.zennoRen.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoRen.app.R;

import java.util.List;

public class EventdatesAdapter extends RecyclerView.Adapter<EventdatesAdapter.MyViewHolder> {
    private List<String> datesList;

    /**
     * Keeps the caller's list, so the row count and text follow that list whenever RecyclerView
     * next asks.
     */
    public EventdatesAdapter(List<String> datesList) {
        this.datesList = datesList;
    }

   public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView2;

        public MyViewHolder(View view) {
            super(view);

            textView2=view.findViewById(R.id.textView2);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_event_dates_calender, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null string shows as an empty view, since TextView treats null text as empty.
        holder.textView2.setText(datesList.get(position));
    }

    @Override
    public int getItemCount() {
        return datesList.size();
    }
}
