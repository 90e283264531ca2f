/*
 * Backs a pager of pictures: setItems swaps in the URL list and tells the pager to refresh. Each
 * page is a new ImageDetailLayout, built when the pager asks for that position and removed when it
 * leaves.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennoRen.app.layouts.ImageDetailLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One ImageDetailLayout page per picture URL.
 */
public class ImagesPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Empty at first, so getCount is 0 until setItems runs; setItems keeps the caller's list
     * object itself, not a copy.
     */
    List<String> items = new ArrayList<>();

    public ImagesPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageDetailLayout layout = new ImageDetailLayout(context);
        layout.setImage(items.get(position), position);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
