/*
 * Runs a swipeable tour in a ViewPager whose adapter builds one TourLayout for each drawable in
 * tours. The back image closes the screen.
 */
package com.zennoRen.app.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoRen.app.R;
import com.zennoRen.app.layouts.TourLayout;

/**
 * The tour: one TourLayout page per picture, paged by swiping.
 */
public class HowToUseActivity extends MyActivity {
    ViewPager tour_pager;
    ImageView iv_tool_back;
    /**
     * The page count and the page order both come from this array, so adding a drawable adds a
     * page.
     */
    int[] tours = {R.drawable.tour_1, R.drawable.tour_2, R.drawable.tour_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        tour_pager = findViewById(R.id.tour_pager);
        iv_tool_back = findViewById(R.id.iv_tool_back);

        tour_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tours.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the layout itself as the key object, so a page matches
                // its key only when they are the same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call builds a new layout. The pager asks for pages near the current one and
                // drops the others through destroyItem, which removes the same view from the
                // container.
                TourLayout layout = new TourLayout(HowToUseActivity.this);
                layout.setImageDrawable(tours[position]);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
