/*
 * Serves a fixed pair of pages, built once in the constructor and kept for the adapter's life.
 * Position 0 is the settings layout and position 1 the interests layout, matching the titles from
 * getPageTitle.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennoRen.app.layouts.AlertInterestLayout;
import com.zennoRen.app.layouts.AlertSettingsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of AlertsLayout: settings and interests.
 */
public class AlertPagerAdapter extends PagerAdapter {
    /**
     * The views are made up front and kept, so a page that the pager removes and adds again keeps
     * its state.
     */
    List<View> items = new ArrayList<>();

    public AlertPagerAdapter(Context context) {
        items.add(new AlertSettingsLayout(context));
        items.add(new AlertInterestLayout(context));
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
        // The same stored view is returned, so the identity check in isViewFromObject matches it.
        View layout = items.get(position);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Settings" : "Interests";
    }
}
