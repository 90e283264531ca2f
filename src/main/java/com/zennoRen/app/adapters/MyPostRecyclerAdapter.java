/*
 * Backs the user's own posts list. Rows are MyPostItemLayout views built with the owning
 * MyPostFragment, and each is given its post and position. The list can be replaced, cleared or
 * have one entry removed.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.fragments.MyPostFragment;
import com.zennoRen.app.holders.ListItemHolder;
import com.zennoRen.app.layouts.MyPostItemLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPostRecyclerAdapter extends RecyclerView.Adapter<ListItemHolder> {
    private List<MypostResponse.data> mDataset = new ArrayList<>();

    Context context;
    MyPostFragment fragobject;

    public MyPostRecyclerAdapter(Context context, MyPostFragment fragobject) {
        this.context = context;
        this.fragobject = fragobject;
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    public void setmDataset(List<MypostResponse.data> objects) {
        mDataset = objects;
        notifyDataSetChanged();

    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ListItemHolder(new MyPostItemLayout(context, fragobject));
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, int position) {
        ((MyPostItemLayout) holder.itemView).setPosts(mDataset.get(position), position);
    }

    /**
     * notifyItemRemoved animates only this row away. The rows after it move up without being bound
     * again, so each keeps the position it got from setPosts until it next binds.
     */
    public void removeItem(int pos) {
        mDataset.remove(pos);
        notifyItemRemoved(pos);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
