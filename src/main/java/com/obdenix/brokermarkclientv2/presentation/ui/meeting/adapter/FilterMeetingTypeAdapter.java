/*
 * Lists meeting names with a radio-style image and marks one row by its position. setCheckList
 * stores the chosen position in tag and redraws, and getView compares each row's position with it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;

import java.util.List;

public class FilterMeetingTypeAdapter extends BaseAdapter {
    private List<ConfsResult> listItem;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Position of the selected row; it starts at 0, so the first row shows as checked before
     * setCheckList is ever called, and a negative value or one at or past getCount marks no row.
     */
    private int tag;

    public FilterMeetingTypeAdapter(Context context, List<ConfsResult> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        listItem = list;
    }
    /**
     * 设置选中项的位置
     * @param tags
     */
    public void setCheckList(int tags){
            // Only the index is kept, so if the list changes order or length the mark stays on the
            // same position, not on the same meeting.
            tag = tags;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItem != null ? listItem.size() : 0;
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportHolder holder;
        if (convertView==null){
            holder=new ReportHolder();
            convertView = inflater.inflate(R.layout.filter_meeting_type_grid_item, null);
            holder.checkStatusImgs=(ImageView)convertView.findViewById(R.id.check_status_imgs);
            holder.confirmPeopleName=(TextView)convertView.findViewById(R.id.confirm_people_name);
            convertView.setTag(holder);
        }else{
            holder=(ReportHolder)convertView.getTag();
        }
        ConfsResult listItems=listItem.get(position);
        // Reset first, so a reused row drops a check image left over from another position.
        holder.checkStatusImgs.setBackgroundResource(R.drawable.radio_uncheckeds);
            if(tag==(position)){
                holder.checkStatusImgs.setBackgroundResource(R.drawable.del_checked);
            }
        holder.confirmPeopleName.setText(listItems.meetingName);
        return convertView;
    }
    public class ReportHolder{
        private ImageView checkStatusImgs;
        private TextView confirmPeopleName;
    }
}
