/*
 * Renders MySelectPointVo items as rows showing an avatar loaded from imageUrl, the title, and a
 * relative time built from createTime, followed by the name when one is set. Rows reuse a
 * ViewHolder stored as the view tag. The list and inflater come from AbsListViewAdapter, which
 * setList delegates to.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.ArrayList;

/**
 * 个股详情——观点
 */
public class PointFragmentAdapter extends AbsListViewAdapter<MySelectPointVo> {

    public PointFragmentAdapter(Context context,ArrayList<MySelectPointVo> list){

        super(context,list);
    }

    @Override
    public void setList(ArrayList<MySelectPointVo> list) {
        super.setList(list);
    }

    class ViewHolder{

        private ImageView icon;

        private TextView time;

        private TextView title;

        private TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if(convertView == null){

            vh = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_analyst_point_v2,null);

            vh.icon = (ImageView)convertView.findViewById(R.id.head_icon);

            // The time and title ids come from the com.rey.material R class, not the app's R, so
            // the row layout must use those ids.
            vh.time = (TextView)convertView.findViewById(com.rey.material.R.id.time);

            vh.title = (TextView)convertView.findViewById(com.rey.material.R.id.title);

            vh.name = (TextView)convertView.findViewById(R.id.name);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        MySelectPointVo vo = mList.get(position);

        // The image is loaded on every bind, so a recycled row gets the current item's avatar.
        UniversalImageLoader.imageloader(vo.imageUrl, vh.icon);

        vh.title.setText(vo.title);
        if(vo.name!=null) {
            // Five spaces separate the relative time from the name. When the name is null, only
            // the time is shown.
            vh.time.setText(TimeUtil.compareDates(TimeUtil.getLong(Long.valueOf(vo.createTime)), "") + "     " + vo.name);
        }else{
            vh.time.setText(TimeUtil.compareDates(TimeUtil.getLong(Long.valueOf(vo.createTime)), ""));
        }

        return convertView;
    }
}
