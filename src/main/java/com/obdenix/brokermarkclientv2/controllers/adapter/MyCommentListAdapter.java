/*
 * Binds each CommentResult in the list to a row of my_message_list_item. Rows are reused through a
 * holder kept in the view's tag.
 */
package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentResult;

import java.util.ArrayList;

/**
 * The user's comments: what was commented on, the comment, and how long ago.
 */
public class MyCommentListAdapter extends AbsListViewAdapter<CommentResult> {

    public MyCommentListAdapter(Context c, ArrayList<CommentResult> list) {
        super(c, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. Its three TextViews are looked up
        // once and stored in the tag, so later binds skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.my_message_list_item, group, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.message_title);
            holder.content = (TextView) view.findViewById(R.id.message_content);
            holder.time = (TextView) view.findViewById(R.id.message_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CommentResult comment = mList.get(position);
        holder.title.setText(comment.docTitle);
        holder.content.setText(comment.content);
        // Prefers the relative time text and falls back to the raw creation time when timesAgo is
        // null.
        holder.time.setText(comment.timesAgo != null ? comment.timesAgo : comment.createtime);
        return view;
    }

    /**
     * Static so it holds no reference to the adapter or its context.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
