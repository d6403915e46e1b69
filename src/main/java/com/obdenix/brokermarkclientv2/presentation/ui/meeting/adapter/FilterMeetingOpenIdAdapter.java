/*
 * Uses the same row layout and id matching as the single-choice filter, but here any number of
 * maps can be selected. setCheckList adds a map whose "id", compared as text, is not yet in tag,
 * and otherwise tries to take it out, then redraws. getView checks each row's id against every
 * selected map. getCheckTagList returns the live list itself.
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
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterMeetingOpenIdAdapter extends BaseAdapter {
    private List<Map<String, Object>> listItem;
    /**
     * Selected maps in the order they were picked; the id check in setCheckList keeps two maps
     * with the same id from both being added.
     */
    private List<Map<String, Object>> tag=new ArrayList<Map<String, Object>>();
    private LayoutInflater inflater;
    private Context mContext;

    public FilterMeetingOpenIdAdapter(Context context, List<Map<String,Object>> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        listItem = list;
    }
    /**
     * 多选：已选中的项再次选择则移除，否则加入
     * @param tags
     */
    public void setCheckList(Map<String,Object> tags){
        if (tag.size()!=0){
            boolean isExist=false;
            // A linear scan, so each toggle costs one pass over the current selection.
            for(int i=0;i<tag.size();i++){
                String tagsid=Tool.instance().getString(tags.get("id"));
                String tagid=Tool.instance().getString(tag.get(i).get("id"));
                if(tagsid.equals(tagid)){
                    isExist=true;
                    break;
                }
            }
            if (isExist){
                // List.remove matches with the map's equals, that is the same keys and values, not
                // with the id alone; a map that shares only its id with a stored entry is not
                // removed, and the list stays as it was.
                tag.remove(tags);
            }else {
                tag.add(tags);
            }
        }else {
            tag.add(tags);
        }
        this.notifyDataSetChanged();
    }
    /**
     * 获取已选中的项
     */
    public List<Map<String,Object>> getCheckTagList(){
        return tag;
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
            convertView = inflater.inflate(R.layout.filter_meeting_openid_type_grid_item, null);
            holder.checkStatusImgs=(ImageView)convertView.findViewById(R.id.check_status_imgs);
            holder.confirmPeopleName=(TextView)convertView.findViewById(R.id.confirm_people_name);
            convertView.setTag(holder);
        }else{
            holder=(ReportHolder)convertView.getTag();
        }
        Map<String, Object> listItems=listItem.get(position);
        // Reset before the scan because a reused row may still carry the checked image.
        holder.checkStatusImgs.setBackgroundResource(R.drawable.radio_uncheckeds);
            boolean isExist=false;
            // Each row scans the whole selection, so drawing n rows with k picked costs n times k
            // id comparisons.
            for(int i=0;i<tag.size();i++){
                String tagsid=Tool.instance().getString(listItems.get("id"));
                String tagid=Tool.instance().getString(tag.get(i).get("id"));
                if(tagsid.equals(tagid)){
                    isExist=true;
                    break;
                }
            }
            if(isExist){
                holder.checkStatusImgs.setBackgroundResource(R.drawable.del_checked);
            }
        holder.confirmPeopleName.setText(Tool.instance().getString(listItems.get("name")));
        return convertView;
    }
    public class ReportHolder{
        private ImageView checkStatusImgs;
        private TextView confirmPeopleName;
    }
}
