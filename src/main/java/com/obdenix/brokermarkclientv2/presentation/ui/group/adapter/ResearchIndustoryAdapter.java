/*
 * Shows ResearchIndustoryItemVo entries as rows with a display name and, when present, a space
 * title, using the mList and mInflater fields that AbsListViewAdapter supplies.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;

import java.util.ArrayList;

public class ResearchIndustoryAdapter extends AbsListViewAdapter<ResearchIndustoryItemVo>{

    public ResearchIndustoryAdapter(Context context, ArrayList<ResearchIndustoryItemVo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its ViewHolder stored as the tag only when no recycled view is
        // passed in.
        if(convertView==null){
            vh= new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_research_num_industory, null);
            vh.name= (TextView) convertView.findViewById(R.id.name);
            vh.space_title= (TextView) convertView.findViewById(R.id.space_title);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        vh.name.setText(StringUtils.getString(mList.get(position).dispName));
        // The space title is shown only when showSpaceName is non-empty after Tool.getString;
        // otherwise it is hidden, so a recycled row does not show a previous entry's title.
        if(!Tool.instance().getString(mList.get(position).showSpaceName).equals("")){
            vh.space_title.setText(mList.get(position).showSpaceName);
            vh.space_title.setVisibility(View.VISIBLE);
        }else{
            vh.space_title.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder {
        private TextView name,space_title;
    }
}
