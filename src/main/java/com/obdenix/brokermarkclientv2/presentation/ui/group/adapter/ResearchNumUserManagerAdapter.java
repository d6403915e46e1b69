/*
 * Shows a two-section user picker in one list: a header, the selected users, a second header, then
 * the unselected users. getCount, getItem and getView all map positions onto these sections using
 * the size of selectUser. Taps on a row's add or delete icon are forwarded to the ListView as item
 * clicks, so the list's item click listener does the actual moving between lists. setSelectUser
 * and setUsers only swap the lists and do not call notifyDataSetChanged.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.ResarchUserInfoItemVO;
import com.obdenix.brokermarkclient.util.UserHabit;

import java.util.ArrayList;

public class ResearchNumUserManagerAdapter extends BaseAdapter{
    private ArrayList<ResarchUserInfoItemVO> selectUser;
    private ArrayList<ResarchUserInfoItemVO> users;
    private Context context;
    /**
     * The user id whose selected row cannot be removed; its delete icon is hidden.
     */
    private int userId;
    public ResearchNumUserManagerAdapter(Context context,ArrayList<ResarchUserInfoItemVO> selectUser,ArrayList<ResarchUserInfoItemVO> users,int userId){
        this.selectUser=selectUser;
        this.users=users;
        this.context=context;
        this.userId=userId;
    }

    public void setSelectUser(ArrayList<ResarchUserInfoItemVO> selectUser) {
        this.selectUser = selectUser;
    }

    public void setUsers(ArrayList<ResarchUserInfoItemVO> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // Two header rows plus both lists; 2 selected and 3 unselected users give 7 rows.
        return selectUser.size()+users.size()+2;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 and selectUser.size()+1 are headers and return the boxed position; 1 to
        // size() map to selectUser at position-1, and later positions map to users at
        // position-size-2, so with 2 selected users position 4 is users.get(0).
        return position>0 && position<selectUser.size()+1?selectUser.get(position-1):((position>selectUser.size()+1)?users.get(position-selectUser.size()-2):position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;
        if(convertView==null){
            vh= new ViewHolder();

            convertView= LayoutInflater.from(context).inflate(R.layout.item_research_num_user_mannager,null);
            vh.name= (TextView) convertView.findViewById(R.id.name);
            vh.select= (ImageView) convertView.findViewById(R.id.select);
            // The title view id comes from the com.rey.material library's R class, not the app's.
            vh.title= (TextView) convertView.findViewById(com.rey.material.R.id.title);
            vh.content= (LinearLayout) convertView.findViewById(R.id.content);
            vh.line= (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        if(position==0){
            vh.title.setText("已选择用户");
            vh.title.setVisibility(View.VISIBLE);
            // Header rows hide the content block; each branch sets title and content visibility
            // explicitly because views are recycled across header and user rows.
            vh.content.setVisibility(View.GONE);
        }else if(position>0 && position<selectUser.size()+1){
            vh.content.setVisibility(View.VISIBLE);
            vh.title.setVisibility(View.GONE);
            Log.i("zl", "position=" + position);
            Log.i("zl", "userId="+userId);
            Log.i("zl", "selectUser.get(position - 1).userId =" + selectUser.get(position - 1).userId);
            String mySelfUserId=UserHabit.getHostUserInfo().getUserId();
            // The delete icon is hidden for the protected userId and for the host user's own id,
            // compared as strings, so neither can be removed through the icon.
            if(selectUser.get(position-1).userId==userId || (selectUser.get(position-1).userId+"").equals(mySelfUserId)){
                vh.select.setVisibility(View.GONE);
            }else{
                vh.select.setVisibility(View.VISIBLE);
                vh.select.setImageResource(R.drawable.operate_del);
            }
            // The last selected row, at position size(), drops its divider before the second
            // header.
            if(position==selectUser.size()){
                vh.line.setVisibility(View.GONE);
            }else{
                vh.line.setVisibility(View.VISIBLE);
            }
            vh.name.setText(selectUser.get(position-1).realName);
        }else if(position==selectUser.size()+1){
            vh.title.setText("未选择用户");
            vh.title.setVisibility(View.VISIBLE);
            vh.content.setVisibility(View.GONE);
        }else{
            // Unselected rows always show the add icon and the divider.
            vh.select.setVisibility(View.VISIBLE);
            vh.content.setVisibility(View.VISIBLE);
            vh.title.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
            vh.select.setImageResource(R.drawable.operate_add);
            vh.name.setText(users.get(position-selectUser.size()-2).realName);
        }
        // The icon forwards its tap as a click on this row's position; parent must be a ListView
        // or the cast fails, and a new listener per bind keeps the captured position current.
        vh.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });
        return convertView;
    }
    class ViewHolder{
        private TextView title,name,line;
        private LinearLayout content;
        private ImageView select;
    }
}
