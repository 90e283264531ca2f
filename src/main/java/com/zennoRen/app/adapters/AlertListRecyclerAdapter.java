/*
 * Backs a list of alert entries. A caller hands in a list with setmDataset or empties it with
 * clear, and either change redraws the whole list. Each row is a new AlertListItemLayout that is
 * filled with the entry at its position.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennoRen.app.ApiResponse.ShowNotificationresponse;
import com.zennoRen.app.holders.ViewItemHolder;
import com.zennoRen.app.layouts.AlertListItemLayout;

import java.util.ArrayList;
import java.util.List;

public class AlertListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public List<ShowNotificationresponse> mDataset = new ArrayList<>();

    public AlertListRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later clear() empties that same list
     * for its owner too.
     */
    public void setmDataset(List<ShowNotificationresponse> objects) {
        mDataset = objects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewItemHolder(new AlertListItemLayout(context));
    }

    /**
     * The cast holds because onCreateViewHolder always wraps an AlertListItemLayout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AlertListItemLayout) holder.itemView).setModelString(mDataset.get(position));
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
