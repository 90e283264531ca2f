/*
 * Looks up the received and sent bubbles of one chat row, with their text views, once when the row
 * view is created. The code that binds a message can then show one side and set its text without
 * more findViewById calls.
 */
package com.zennoRen.app.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoRen.app.R;

/**
 * Holds the left (received) and right (sent) bubbles of one chat row.
 */
public class ChatAppMsgViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout leftMsgLayout;
    public LinearLayout rightMsgLayout;
    public TextView leftMsgTextView;
    public TextView rightMsgTextView;

    public ChatAppMsgViewHolder(View itemView) {
        super(itemView);
        leftMsgLayout = itemView.findViewById(R.id.left_msg_layout);
        rightMsgLayout = itemView.findViewById(R.id.right_msg_layout);
        leftMsgTextView = itemView.findViewById(R.id.left_msg_text);
        rightMsgTextView = itemView.findViewById(R.id.right_msg_text);
    }
}
