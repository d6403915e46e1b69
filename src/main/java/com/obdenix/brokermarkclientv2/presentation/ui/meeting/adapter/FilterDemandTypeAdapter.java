/*
 * Shows a list of maps as rows with a name and a radio-style image, and keeps at most one of them
 * selected. setCheckList toggles or replaces the selection held in tag and then redraws. getView
 * marks each row whose "id", compared as text, matches the selected map's "id". getCheckTagList
 * returns that same live list, so any change a caller makes to it shows up on the next redraw.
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

public class FilterDemandTypeAdapter extends BaseAdapter {
    private List<Map<String, Object>> listItem;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Holds zero or one selected map; setCheckList never leaves more than one entry in it.
     */
    private List<Map<String, Object>> tag=new ArrayList<Map<String, Object>>();

    public FilterDemandTypeAdapter(Context context, List<Map<String,Object>> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        listItem = list;
    }
    /**
     * 单选：再次选择已选中的项则取消选中，否则替换为新选中的项
     * @param tags
     */
    public void setCheckList(Map<String,Object> tags){
        if (tag.size()==0) {
            tag.add(tags);
        } else {
            // Ids are compared as strings, so the Integer 5 and the String "5" count as the same
            // item; picking the already selected id empties the list, and any other id replaces
            // the entry.
            if(Tool.instance().getString(tag.get(0).get("id")).equals(Tool.instance().getString(tags.get("id")))){
                tag.clear();
            }else {
                tag.clear();
                tag.add(tags);
            }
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
        // Reuses the holder stored in a recycled row, so findViewById runs only when a row is
        // first inflated.
        if (convertView==null){
            holder=new ReportHolder();
            convertView = inflater.inflate(R.layout.filter_meeting_openid_type_grid_item, null);
            holder.checkStatusImgs=(ImageView)convertView.findViewById(R.id.check_status_imgs);
            holder.confirmPeopleName=(TextView)convertView.findViewById(R.id.confirm_people_name);
            convertView.setTag(holder);
        }else{
            holder=(ReportHolder)convertView.getTag();
        }
        final Map<String, Object> listItems=listItem.get(position);
        // The unchecked image is set first on every call because a recycled row may still show the
        // checked image from the item it held before.
        holder.checkStatusImgs.setBackgroundResource(R.drawable.radio_uncheckeds);
        boolean isExist=false;
        // The list has at most one entry, so this loop compares against a single id or none.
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
