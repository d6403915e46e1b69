/*
 * Expandable list of member groups, where each header shows the group name with its child count
 * and an up or down arrow for its expanded state, and each child shows a member with a delete
 * icon. The member field shown depends on the alltype fixed at construction: name plus an optional
 * customer-type label, realName, or openName. Tapping the delete icon sends Handler message what 0
 * with arg1 set to the group position and arg2 to the child position. Removing the member and
 * refreshing the list are left to the Handler's owner.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.List;

public class MyGroupMemberListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MySelectMemberGroupVO> listData;
    private Handler mHandler;
    private RefreshExpListView refreshExpListView;
    /**
     * Chosen once at construction and applied to every child row in getChildView.
     */
    private int alltype;
    /**
     * Built in the constructor with both positions at 0; each row instead gets its own instance in
     * getChildView.
     */
    private MyDeleteClick myDeleteClick;

    public MyGroupMemberListAdapter(Context mContext, List<MySelectMemberGroupVO> listData, RefreshExpListView refreshExpListView, Handler handler, int alltype){
        this.mContext = mContext;
        this.listData = listData;
        this.mHandler = handler;
        this.refreshExpListView = refreshExpListView;
        this.alltype = alltype;

        myDeleteClick = new MyDeleteClick();
    }

    @Override
    public int getGroupCount() {
        return listData != null?listData.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose list is null counts as empty; the header's count text uses this same
        // value.
        return listData.get(groupPosition).list != null?listData.get(groupPosition).list.size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroup and getChild return positions rather than data objects, so callers must index
        // listData themselves.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holderGroup;
        if(convertView == null){
            holderGroup = new HolderGroup();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_list_group_item, null);
            holderGroup.groupName = (TextView) convertView.findViewById(R.id.groupText);
            holderGroup.groupIconImage = (ImageView) convertView.findViewById(R.id.groupIconImage);
            convertView.setTag(holderGroup);
        }else{
            holderGroup = (HolderGroup)convertView.getTag();
        }
        int count = getChildrenCount(groupPosition);
        // For example, a group named "A" with 3 members shows "A(3)".
        holderGroup.groupName.setText(listData.get(groupPosition).name+"("+count+")");
        if(true == isExpanded){
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_up);
        }else{
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderChild holderChild;
        if(convertView == null){
            holderChild = new HolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_list_child_item, null);
            holderChild.childDelete = (TextView) convertView.findViewById(R.id.childDelete);
            holderChild.childName = (TextView) convertView.findViewById(R.id.childText);
            holderChild.childCustomerType = (TextView) convertView.findViewById(R.id.childGroupType);
            holderChild.childDivider = convertView.findViewById(R.id.childDivider);
            convertView.setTag(holderChild);
        }else{
            holderChild = (HolderChild)convertView.getTag();
        }

        // An alltype matching none of these cases leaves the name text from the recycled view.
        switch (alltype){
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name);
                // Only customerType 2 shows the label, and visibility is set both ways for
                // recycled views; the other cases leave this label untouched.
                if(listData.get(groupPosition).list.get(childPosition).customerType == 2){
                    holderChild.childCustomerType.setVisibility(View.VISIBLE);
                    holderChild.childCustomerType.setText(Tool.instance().getString(listData.get(groupPosition).list.get(childPosition).customerTypeName));
                }else{
                    holderChild.childCustomerType.setVisibility(View.GONE);
                }
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).realName);
                break;
            case ConVaule.All_TYPE_OPEN_3:
                holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).openName);
                break;
        }

        // A fresh listener per bind captures the current positions, so a recycled view never
        // reports a stale row.
        holderChild.childDelete.setOnClickListener(new MyDeleteClick(groupPosition, childPosition));
        // The delete text is drawn with the icon font, applied again on every bind.
        TypefaceHelper.getInstance().setTypeface(holderChild.childDelete,"iconfont.ttf");

        if(childPosition == 0){
            holderChild.childDivider.setVisibility(View.GONE);
        }else{
            holderChild.childDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class HolderGroup {
        TextView groupName;
        ImageView groupIconImage;
    }

    class HolderChild {
        TextView childName;
        TextView childDelete;
        TextView childCustomerType;
        View childDivider;
    }

    class MyDeleteClick implements View.OnClickListener{

        private int groupPosition;
        private int childPosition;
        public MyDeleteClick(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
        /**
         * Leaves both positions at 0 until setData is called.
         */
        public MyDeleteClick(){

        }

        /**
         * Rebinds this listener to another row without allocating a new one.
         */
        public void setData(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {

            /*将点击项的位置发给handler*/

            Message msg = mHandler.obtainMessage(0, groupPosition, childPosition);

            Log.i("TAG", "groupPosition:" + groupPosition + "  childPosition" + childPosition);
            // obtainMessage already targets mHandler; sendMessage queues the message on that
            // Handler's thread.
            mHandler.sendMessage(msg);
        }
    }
}
