/*
 * Shows chat messages as bubbles. Each row holds a left and a right bubble, and the message type
 * picks which one is visible and carries the text.
 */
package com.zennoRen.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoRen.app.ApiResponse.ChatResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.holders.ChatAppMsgViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatAppMsgAdapter extends RecyclerView.Adapter<ChatAppMsgViewHolder> {
    Context context;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly.
     */
    public List<ChatResponse.Data> msgdatalist = new ArrayList<>();

    public ChatAppMsgAdapter(Context context, List<ChatResponse.Data> msgdatalist) {
        this.context = context;
        this.msgdatalist = msgdatalist;

    }

    @Override
    public void onBindViewHolder(ChatAppMsgViewHolder holder, int position) {
        // Received messages use the left bubble and sent ones the right, and the other bubble is
        // hidden so a reused row does not show both. A type that is neither leaves both bubbles as
        // the earlier row set them, and a null type throws here.
        if (msgdatalist.get(position).getMessageType().equals("received")) {
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            holder.leftMsgTextView.setText(msgdatalist.get(position).getMessage());

            holder.rightMsgLayout.setVisibility(View.GONE);
        } else if (msgdatalist.get(position).getMessageType().equals("sent")) {
            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            holder.rightMsgTextView.setText(msgdatalist.get(position).getMessage());

            holder.leftMsgLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public ChatAppMsgViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_chat_app_item_view, parent, false);
        return new ChatAppMsgViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return msgdatalist.size();
    }


}
