/*
 * Lists image file paths, each shown by a CreateImagesLayout that gets the path, its position, the
 * shared picinfo text and the removal listener. Paths can be set, added one at a time, removed by
 * index or read back.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennoRen.app.holders.ViewItemHolder;
import com.zennoRen.app.layouts.CreateImagesLayout;
import com.zennoRen.app.listeners.OnRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class ImageListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<String> mDataset = new ArrayList<>();
    String picinfo;
    OnRemovedListener onRemovedListener;



    public ImageListRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void clear(){
       mDataset.clear();
      notifyDataSetChanged();
    }

    public void setmDataset(List<String> objects) {
        mDataset = objects;
      notifyDataSetChanged();
    }

    /**
     * Also replaces picinfo for all rows, since one value is shared by every row at bind time.
     */
    public void addItem(String filepath,String picinfo) {
        mDataset.add(filepath);
        this.picinfo=picinfo;
        notifyDataSetChanged();
    }

    /**
     * A full redraw follows so every row is bound again with its new position, e.g. removing index
     * 1 of three paths moves the third path to position 1.
     */
    public void removeItem(int pos) {
        mDataset.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewItemHolder(new CreateImagesLayout(context));
    }

    /**
     * The listener is handed over on every bind, so one set after rows are bound reaches them only
     * when they bind again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CreateImagesLayout) holder.itemView).setOnRemovedListener(onRemovedListener);
        ((CreateImagesLayout) holder.itemView).setImage(mDataset.get(position),position,picinfo);
    }

    public String getItem(int pos) {
        return mDataset.get(pos);
    }

    public void setOnRemovedListener(OnRemovedListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
