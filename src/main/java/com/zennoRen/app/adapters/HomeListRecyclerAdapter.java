/*
 * Backs the home list of posts. setmDataset swaps in a caller's list and clear empties it, each
 * followed by a full redraw, and every row is a HomeListItemLayout given the post at its position.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.holders.ListItemHolder;
import com.zennoRen.app.layouts.HomeListItemLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<MypostResponse.data> mDataset = new ArrayList<>();


     public HomeListRecyclerAdapter(Context context) {
        this.context = context;
    }

  public void clear(){
       mDataset.clear();
      notifyDataSetChanged();
    }

    public void setmDataset(List<MypostResponse.data> objects) {
        mDataset = objects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ListItemHolder(new HomeListItemLayout(context));
    }

    /**
     * The cast holds because onCreateViewHolder always wraps a HomeListItemLayout; a new view type
     * would need a matching change here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeListItemLayout) holder.itemView).setPosts(mDataset.get(position));
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
