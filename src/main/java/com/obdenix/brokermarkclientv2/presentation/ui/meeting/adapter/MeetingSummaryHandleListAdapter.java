/*
 * Shows apply records with a title, a person, a creation time, a message and a status image.
 * setList swaps the backing list without telling the view, so the caller has to call
 * notifyDataSetChanged afterwards for the new rows to appear. getView reuses the ReportHolder kept
 * in each recycled row and fills it from the record at that position.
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
import com.obdenix.brokermarkclient.data.model.meeting.NewsApplies;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

import java.util.List;

public class MeetingSummaryHandleListAdapter extends BaseAdapter {
    private List<NewsApplies> listItem;
    private LayoutInflater inflater;
    private Context mContext;
    private int tag;

    public MeetingSummaryHandleListAdapter(Context context, List<NewsApplies> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        listItem = list;
    }
    /**
     * 替换列表数据（不刷新界面）
     * @param newsAppliesAll
     */
    public void setList(List<NewsApplies> newsAppliesAll){
        // Replaces the reference only, so later changes the caller makes to the passed list are
        // seen the next time the view asks for rows.
        this.listItem=newsAppliesAll;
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
        // The five child views are looked up only when a row is first inflated; recycled rows get
        // them from the tag.
        if (convertView==null){
            holder=new ReportHolder();
            convertView = inflater.inflate(R.layout.meeting_summary_handle_list_item, null);
            holder.meetingSummaryTitle=(TextView)convertView.findViewById(R.id.meeting_summary_title);
            holder.meetingSummaryPeople=(TextView)convertView.findViewById(R.id.meeting_summary_people);
            holder.meetingSummaryTime=(TextView)convertView.findViewById(R.id.meeting_summary_time);
            holder.meetingSummaryContent=(TextView)convertView.findViewById(R.id.meeting_summary_content);
            holder.statusType=(ImageView)convertView.findViewById(R.id.status_type);
            convertView.setTag(holder);
        }else{
            holder=(ReportHolder)convertView.getTag();
        }
        NewsApplies listItems=listItem.get(position);
        holder.meetingSummaryTitle.setText(listItems.title);
        holder.meetingSummaryPeople.setText(listItems.realName);
        // createTime is turned into text by appending an empty string, which works whether the
        // field is a primitive number or an object, and the formatter receives that text form.
        holder.meetingSummaryTime.setText(MyDateUtils.instance().toDateMinSecMint(listItems.createTime+""));
        holder.meetingSummaryContent.setText(listItems.applyMessage);
        // Statuses 0 to 3 each set one image; any other value sets none, so a recycled row keeps
        // the image of the item it showed before.
        if (listItems.status==3){
            holder.statusType.setBackgroundResource(R.drawable.summary_cancel);
        }
        else if (listItems.status==2){
            holder.statusType.setBackgroundResource(R.drawable.refuse);
        }
        else if (listItems.status==1){
            holder.statusType.setBackgroundResource(R.drawable.adopt);
        }
        else if (listItems.status==0){
            holder.statusType.setBackgroundResource(R.drawable.pending_approval);
        }
        return convertView;
    }
    /**
     * Caches a row's five views so they are found once per inflated row.
     */
    public class ReportHolder{
        private TextView meetingSummaryTitle;
        private TextView meetingSummaryPeople;
        private TextView meetingSummaryTime;
        private TextView meetingSummaryContent;
        private ImageView statusType;
    }
}
