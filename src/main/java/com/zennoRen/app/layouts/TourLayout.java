/*
 * Compound view that inflates a layout holding one ImageView and lets callers replace its picture
 * by drawable resource id. createView runs from both constructors, so tour_image is set before
 * setImageDrawable can use it.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoRen.app.R;

public class TourLayout extends LinearLayout {

    ImageView tour_image;
    public TourLayout(Context context) {
        super(context);
        createView();
    }

    public TourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        createView();
    }

    void createView(){
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_tour, this, true);

        tour_image = findViewById(R.id.tour_image);
    }

    public void setImageDrawable(int resourceInt){
        // On API 21 and later the overload that takes the context theme is used; older versions
        // fall back to the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tour_image.setImageDrawable(getResources().getDrawable(resourceInt,getContext().getTheme()));
        } else {
            tour_image.setImageDrawable(getResources().getDrawable(resourceInt));
        }

    }
}
