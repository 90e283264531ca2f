/*
 * Bare view holder: stores the given item view, with nothing added.
 */
package com.zennoRen.app.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewItemHolder extends RecyclerView.ViewHolder {
    public ViewItemHolder(View itemView) {
        super(itemView);
    }
}
