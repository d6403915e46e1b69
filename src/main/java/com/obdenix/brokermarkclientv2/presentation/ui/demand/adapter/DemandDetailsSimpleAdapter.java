/*
 * Binds a list of InviteReplyResult entries into rows that show a display name, an unread marker,
 * a deleted label, and the last message with its time. Rows reuse their child views through a
 * ViewHolder stored as the view's tag, and the name comes from the first non-empty of several
 * fields.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.meeting.InviteReplyResult;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

public class DemandDetailsSimpleAdapter extends BaseAdapter {
    private Context ctx;
    private List<InviteReplyResult> arrayList;

    public DemandDetailsSimpleAdapter(Context ctx, List<InviteReplyResult> arrayList) {
        this.ctx = ctx;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view; getItem and getView index the list directly.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its children looked up; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_demand_details_broker, null);
            holder.txtBroker = (TextView) convertView.findViewById(R.id.txtBroker);
            holder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
            holder.txtLastMessageTime = (TextView) convertView.findViewById(R.id.txtLastMessageTime);
            holder.txtLastMsg = (TextView) convertView.findViewById(R.id.txtLastMsg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteReplyResult replyEntity = arrayList.get(position);
        if (replyEntity != null) {
            // The unread marker shows for one or more new messages; INVISIBLE keeps its space, so
            // the row layout does not shift.
            if (replyEntity.newmessagenum >= 1) {
                holder.ivState.setVisibility(View.VISIBLE);
            } else {
                holder.ivState.setVisibility(View.INVISIBLE);
            }
            // Name precedence is username, then openname, then customername, then lastusername
            // followed by lastusercustomer in parentheses; for example, lastusername A with
            // lastusercustomer B gives A(B). Each field goes through Tool's getString before the
            // empty check.
            if (!Tool.instance().getString(replyEntity.username).equals("")) {
                holder.txtBroker.setText(Tool.instance().getString(replyEntity.username));
            } else if (!Tool.instance().getString(replyEntity.openname).equals("")) {
                holder.txtBroker.setText(Tool.instance().getString(replyEntity.openname));
            } else if (!Tool.instance().getString(replyEntity.customername).equals("")) {
                holder.txtBroker.setText(Tool.instance().getString(replyEntity.customername));
            } else if (!Tool.instance().getString(replyEntity.lastusername).equals("")) {
                holder.txtBroker.setText(Tool.instance().getString(replyEntity.lastusername) + "(" + Tool.instance().getString(replyEntity.lastusercustomer) + ")");
            }
            // A delstatus of 1 shows the deleted label; any other value removes it from the
            // layout.
            if (replyEntity.delstatus == 1) {
                holder.txtDelete.setVisibility(View.VISIBLE);
            } else {
                holder.txtDelete.setVisibility(View.GONE);
            }
            holder.txtLastMessageTime.setText(Tool.instance().getString(replyEntity.lastmessagetime));
            holder.txtLastMsg.setText(Tool.instance().getString(replyEntity.lastmessage));
        }
        return convertView;
    }

    class ViewHolder {
        TextView txtBroker;
        ImageView ivState;
        TextView txtDelete;
        TextView txtLastMessageTime;
        TextView txtLastMsg;
    }
}
