/*
 * Shows one removable picture. setImage records the picture's position and source kind and loads
 * the picture with Glide. Tapping the remove icon hands this view to the OnRemovedListener, whose
 * owner can read position to know which picture to drop.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennoRen.app.GlideApp;
import com.zennoRen.app.R;
import com.zennoRen.app.listeners.OnRemovedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * This class displays a single removable image
 */

public class CreateImagesLayout extends LinearLayout {

    CircleImageView circleImageView;
    CircleImageView removeImageView;
    /**
     * Stays -1 until setImage is called.
     */
    public int position = -1;
    String picdetails;
    OnRemovedListener onRemovedListener;

    public CreateImagesLayout(Context context) {
        super(context);
        createView();
    }

    public CreateImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_create_images, this, true);

        circleImageView = findViewById(R.id.circle_image_view);
        removeImageView = findViewById(R.id.remove_image_view);

        removeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageClicked();
            }
        });
    }

    /**
     * Only one listener is kept; setting another replaces it, and null makes the remove icon do
     * nothing.
     */
    public void setOnRemovedListener(OnRemovedListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    public void setImage(String imagePath,int position,String picdetails) {
        this.position = position;
        this.picdetails = picdetails;

        // "new" loads a local file from imagePath, "update" hands imagePath to Glide as a location
        // and shows a placeholder while it loads, and any other value leaves the image as it was;
        // picdetails must not be null.
        if (picdetails.equals("new")) {
            GlideApp.with(getContext()).load(new File(imagePath))
                    .fitCenter().into(circleImageView);
        } else if (this.picdetails.equals("update")) {
            GlideApp.with(getContext()).load(imagePath)
                              .centerInside().placeholder(R.drawable.placeholder).into(circleImageView);
        }
    }


    private void removeImageClicked() {
        if (onRemovedListener != null)
            onRemovedListener.onClick(this);
    }


}
