/*
 * Pages a ViewPager between two prebuilt views, a home list and an alert list, titled Home and
 * Alert. The views are created once in the constructor. The same instances are added back to the
 * container each time a page is instantiated, so their state survives after destroyItem removes
 * them.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennoRen.app.layouts.AlertListLayout;
import com.zennoRen.app.layouts.HomeListLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeListPagerAdapter extends PagerAdapter{

    private Context context;
    List<View> items = new ArrayList<>();

    public HomeListPagerAdapter( Context appcontext) {
        this.context = appcontext;

        items.add( new HomeListLayout(context) );
        items.add( new AlertListLayout(context) );
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so matching uses the view's equals, which for
        // View is identity.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = items.get(position);
        container.addView(layout, 0);
        return layout;
    }

    /**
     * Positions other than 0 and 1 get an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position){
            case 0:
                title = "Home";
                break;
            case 1:
                title = "Alert";
                break;
        }
        return title;
    }
}
