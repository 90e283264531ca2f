/*
 * Inflates its own layout around a single ImageView and loads an image path or URL into it with
 * Glide, scaled centre-inside. Both constructors go through createView, so the view exists before
 * setImage is called.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;

public class ImageDetailLayout extends LinearLayout {

    private ImageView thumbnail_image;

    public ImageDetailLayout(Context context) {
        super(context);
        createView();
    }
    public ImageDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    private void createView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_image_detail, this, true);
        thumbnail_image = findViewById(R.id.thumbnail_image);
    }

    public void setImage(String image, int index){

        // No placeholder is set here, so the view stays empty until the image arrives.
        GlideApp.with(getContext())
                .load(image)
                .centerInside()
                .into(thumbnail_image);
    }
    /**
     * For callers that have no position to pass.
     */
    public void setImage(String image){
        setImage(image, 0);
    }
}
