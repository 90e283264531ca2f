/*
 * Paints the feedback for left swipes on the canvas under the moving row, then lets
 * ItemTouchHelper draw the moved row. onMove returns false, so a drag never reorders rows. Colour
 * and label come from the setters; the colour is 0, fully transparent, until setLeftcolorCode is
 * called.
 */
package com.zennoRen.app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe callback that paints the row's background and label while it is swiped left; the
 * subclass decides what a finished swipe does in onSwiped.
 */
public abstract class SwipeUtil extends ItemTouchHelper.SimpleCallback {
    private final Context context;
    private String leftSwipeLable = "";
    private int leftcolorCode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeUtil(int dragDirs, int swipeDirs, Context context) {
        super(dragDirs, swipeDirs);
        this.context = context;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // dX is negative while the row moves left, so the band runs from getRight()+dX to the
        // original right edge; a row moved 120 px gets a 120 px band.
        if (dX < 0) {
            paint.setColor(leftcolorCode);
            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
            paint.setColor(0xFF000000);
            // 16 sp turned into pixels by the scaled density, so the label follows the user's font
            // size setting.
            paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned 16 px inside the right edge, with the row's vertical centre used as
            // the text baseline.
            c.drawText(leftSwipeLable, itemView.getRight() - 16, (itemView.getTop() + itemView.getBottom()) / 2f, paint);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setLeftSwipeLable(String leftSwipeLable) {
        this.leftSwipeLable = leftSwipeLable;
    }

    public void setLeftcolorCode(int leftcolorCode) {
        this.leftcolorCode = leftcolorCode;
    }
}
