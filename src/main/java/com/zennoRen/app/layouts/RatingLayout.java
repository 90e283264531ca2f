/*
 * Compound view that shows a rating as five star images plus an "n/5" label, and lets taps on the
 * stars change it. Both constructors run createView, which inflates the layout, looks up the label
 * and stars, registers this view as each star's click listener and draws the initial rating. Every
 * change, whether from code through setRating or from a tap routed through onClick, goes through
 * updateRatingView. That method first grays all five stars and then tints stars 1 up to the rating
 * orange.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoRen.app.R;

public class RatingLayout extends LinearLayout implements View.OnClickListener
{

    private TextView rating_text;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    /**
     * Starts at 1, so a fresh view shows "1/5" with one orange star. There is no range check: a
     * value outside 1..5 matches only the empty default, so the label reads, say, "0/5" while
     * every star stays gray.
     */
    private int rating = 1;
    /**
     * Gates only taps in onClick; setRating still changes the rating when this is false.
     */
    private boolean userInteractionEnabled = true;

    public RatingLayout(Context context) {
        super(context);

        createView();
    }

    public RatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        createView();
    }

    /**
     * GONE rather than INVISIBLE, so the label also stops taking up space in the row.
     */
    public void hideText(){
        rating_text.setVisibility(GONE);
    }


    /**
     * Runs from both constructors and must finish before setRating, because the star and label
     * fields are only assigned here.
     */
    void createView(){
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_rating, this, true);

        // inflate with attachToRoot true added the layout's children under this view, so
        // findViewById on this view finds them.
        rating_text = findViewById(R.id.rating_text);
        imageView1 = findViewById(R.id.image_view_1);
        imageView2 = findViewById(R.id.image_view_2);
        imageView3 = findViewById(R.id.image_view_3);
        imageView4 = findViewById(R.id.image_view_4);
        imageView5 = findViewById(R.id.image_view_5);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);

        // Draws the default rating of 1 so the stars are not left untinted.
        updateRatingView();
    }

    public void setRating(int rating){
        this.rating = rating;
        updateRatingView();
    }

    private void updateRatingView(){
        // For example, a rating of 3 gives the label "3/5".
        rating_text.setText(rating+"/5");
        // Needed before tinting because the switch only paints stars orange. Without it, lowering
        // the rating from 4 to 2 would leave stars 3 and 4 orange.
        resetRating();
        // Cases fall through so every star up to the rating is highlighted
        switch (rating){
            case 5:
                imageView5.setColorFilter(getResources().getColor(android.R.color.holo_orange_light));
            case 4:
                imageView4.setColorFilter(getResources().getColor(android.R.color.holo_orange_light));
            case 3:
                imageView3.setColorFilter(getResources().getColor(android.R.color.holo_orange_light));
            case 2:
                imageView2.setColorFilter(getResources().getColor(android.R.color.holo_orange_light));
            case 1:
                imageView1.setColorFilter(getResources().getColor(android.R.color.holo_orange_light));
            default:
        }
    }
    private void resetRating(){
        imageView5.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        imageView4.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        imageView3.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        imageView2.setColorFilter(getResources().getColor(android.R.color.darker_gray));
        imageView1.setColorFilter(getResources().getColor(android.R.color.darker_gray));
    }

    public void setUserInteractionEnabled(boolean enabled){
        this.userInteractionEnabled = enabled;
    }

    @Override
    public void onClick(View view) {

        // The star's resource id decides the new value, for example image_view_4 gives
        // setRating(4).
        int id = view.getId();
        if(userInteractionEnabled){
            switch (id){
                case R.id.image_view_1:
                    setRating(1);
                    break;
                case R.id.image_view_2:
                    setRating(2);
                    break;
                case R.id.image_view_3:
                    setRating(3);
                    break;
                case R.id.image_view_4:
                    setRating(4);
                    break;
                case R.id.image_view_5:
                    setRating(5);
                    break;
            }
        }
    }
}
