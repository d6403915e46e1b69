/*
 * Fills a grid with the users currently online, where each map entry supplies a "userName" and a
 * "userId". Each cell shows the name, or "我" when the name equals the logged-in host's real name,
 * and a round avatar. The avatar is loaded through CircleImageLoader from HttpUtil.HEADIMAGE_URL
 * followed by the user id.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.utils.CircleImageLoader;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

import java.util.List;
import java.util.Map;

public class onlinePeopleGridAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private CircleImageLoader circleImageLoader;

    public onlinePeopleGridAdapter(Context context, List<Map<String, Object>> list) {
        this.circleImageLoader = new CircleImageLoader(context);
        this.context = context;
        this.list = list;
    }

    public void setList(List<Map<String, Object>> list) {
        // Only the reference is swapped; the caller must call notifyDataSetChanged for the grid to
        // redraw.
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells.
        return list == null ? 0 : list.size();
    }

    class ViewHolder {
        public RoundImageView icon;
        public TextView name;
        public RelativeLayout icon_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.online_people_gridview, null);
            holder.icon = (RoundImageView) convertView.findViewById(com.rey.material.R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon_layout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tool.getString turns each map value into the text used for both display and comparison.
        String realName = Tool.instance().getString(list.get(position).get("userName"));
        String userId = Tool.instance().getString(list.get(position).get("userId"));

        // The match is by display name rather than id, so any user whose userName equals the
        // host's real name is labelled "我".
        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getRealName() != null
                && UserHabit.getHostUserInfo().getRealName().equals(realName)){
            holder.name.setText("我");
        }else {
            holder.name.setText(realName);
        }

        // The avatar URL is the fixed prefix plus the user id, e.g. id "42" appends "42" to
        // HEADIMAGE_URL.
        circleImageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + userId, holder.icon);

        return convertView;
    }
}
