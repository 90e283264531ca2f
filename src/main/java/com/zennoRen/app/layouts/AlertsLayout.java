/*
 * Builds the alerts screen. It inflates layout_alert, puts an AlertPagerAdapter into the
 * NonSwipeableViewPager with paging turned on, and links the sliding tabs to that pager.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennoRen.app.R;
import com.zennoRen.app.adapters.AlertPagerAdapter;
import com.zennoRen.app.baseclasses.NonSwipeableViewPager;

public class AlertsLayout extends LinearLayout {
    NonSwipeableViewPager viewPager;

    public AlertsLayout(Context context) {
        this(context, null);
    }

    public AlertsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_alert, this, true);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setPagingEnabled(true);
        AlertPagerAdapter adapter = new AlertPagerAdapter(getContext());
        viewPager.setAdapter(adapter);

        TabLayout tabs = findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from the adapter's pages and titles and keeps the
        // selected tab and the current page in step in both directions.
        tabs.setupWithViewPager(viewPager);
    }
}
