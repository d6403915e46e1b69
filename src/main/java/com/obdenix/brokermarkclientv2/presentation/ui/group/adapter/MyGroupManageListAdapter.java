/*
 * Expandable list whose group headers are labelled by allType and whose children are groups, each
 * with a swipe-left gesture that slides the front layout by the width of the back layout to reveal
 * edit and delete actions. Gesture state (start x, current x, offset, and the last group and child
 * opened) sits in adapter fields shared by every row's touch listener, so one open row is tracked
 * at a time. Touching another row while one is open calls notifyDataSetChanged, and because every
 * rebind resets the front layout to x 0, this closes the open row. A short tap sends Handler
 * message what 0 with the group and child positions; edit and delete go to onClickSlidingMenu with
 * type 1 or 2.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVOT;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

public class MyGroupManageListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MyGroupMaintainVOT> listData;
    /**
     * Raw screen X at ACTION_DOWN of the current gesture.
     */
    private float x;
    /**
     * Raw screen X of the latest MOVE or UP event.
     */
    private float ux;
    /**
     * Slide distance, taken from the back layout's width on each touch event.
     */
    private int offsetX;
    /**
     * Start minus current X, so it is positive when the finger moved left; a non-zero value is how
     * onTouch tells that a row may be open.
     */
    private float offsetAll;
    private onClickSlidingMenu listener;
    /**
     * Positions of the row currently slid open, or -1 for both when no row is open.
     */
    private int lastGroupPosition = -1;
    private int lastChildPosition = -1;
    private Handler mHandler;

    public MyGroupManageListAdapter(Context context, List<MyGroupMaintainVOT> listData, Handler handler, onClickSlidingMenu listener){
        this.mContext = context;
        this.listData = listData;
        this.mHandler = handler;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // listData must be non-null here; a group with a null member list reports zero children.
        return  listData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return listData.get(i).groupMemberList==null?0:listData.get(i).groupMemberList.size();
    }

    @Override
    public Object getGroup(int i) {
        return listData.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).groupMemberList.get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        return i;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if(view==null){
            view = View.inflate(mContext, R.layout.item_mygroup_manage_list_v1, null);
            groupHolder = new GroupHolder();
            groupHolder.tvSection = (TextView) view.findViewById(R.id.groupText);
            view.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder)view.getTag();
        }
        MyGroupMaintainVOT voT = listData.get(groupPosition);
        // An allType matching none of the three cases leaves whatever text the recycled header
        // held.
        switch (voT.allType){
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                groupHolder.tvSection.setText(R.string.institutional);
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                groupHolder.tvSection.setText(R.string.analyst);
                break;
            case ConVaule.All_TYPE_OPEN_3:
                groupHolder.tvSection.setText(R.string.open);
                break;
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mygroup_manage_list_v2, null);
            holder.tvGroupName = (TextView) view.findViewById(R.id.group_manage_text);
            holder.tvDivider = view.findViewById(R.id.childDivider);
            holder.tvGroupNum = (TextView) view.findViewById(R.id.group_manage_num);
            holder.tvGroupOpen = (TextView) view.findViewById(R.id.group_manage_text_open);
            holder.tvGroupType = (TextView) view.findViewById(R.id.group_manage_text_goupType);
            holder.slidingOpenPush = (TextView) view.findViewById(R.id.slidingOpenPush);
            holder.slidingEditPush = (TextView) view.findViewById(R.id.slidingEditPush);
            holder.slidingDelete = (TextView) view.findViewById(R.id.slidingDelete);
            holder.backs = (LinearLayout) view.findViewById(R.id.backs);
            holder.frontLayout = (LinearLayout) view.findViewById(R.id.frontLayout);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        MyGroupMaintainVO vo = listData.get(groupPosition).groupMemberList.get(childPosition);
        holder.tvGroupName.setText(Tool.instance().getString(vo.groupName));
        // The count suffix follows each child's own allType rather than its group's.
        switch (vo.allType){
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                holder.tvGroupNum.setText("("+Tool.instance().getString(vo.memberCount)+"机构)");
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                holder.tvGroupNum.setText("("+Tool.instance().getString(vo.memberCount)+"人)");
                break;
            case ConVaule.All_TYPE_OPEN_3:
                holder.tvGroupNum.setText("("+Tool.instance().getString(vo.memberCount)+"研究号)");
                break;
        }
        holder.tvGroupOpen.setText(getOpenStr(vo.shareLevel));
        // Visibility is set in both branches because recycled views keep the previous row's state.
        if(Tool.instance().getString(vo.groupTypeName).equals("")){
            holder.tvGroupType.setVisibility(View.GONE);
        } else {
            holder.tvGroupType.setVisibility(View.VISIBLE);
            holder.tvGroupType.setText(Tool.instance().getString(vo.groupTypeName));
        }

        // The first child of each group has no divider above it.
        if(childPosition == 0){
            holder.tvDivider.setVisibility(View.GONE);
        }else{
            holder.tvDivider.setVisibility(View.VISIBLE);
        }

        holder.slidingEditPush.setText(mContext.getResources().getString(R.string.editUpdate));
        holder.slidingDelete.setText(mContext.getResources().getString(R.string.deleteComment));

        // New listeners on each bind capture the current positions, so a recycled view never acts
        // on a stale row.
        holder.slidingEditPush.setOnClickListener(new slidingEditPushListener(groupPosition, childPosition));
        holder.slidingDelete.setOnClickListener(new slidingDeleteListener(groupPosition, childPosition));

        holder.frontLayout.setTag(groupPosition);
        holder.frontLayout.setOnTouchListener(new convertTouchListener(holder.backs, groupPosition, childPosition));
        // Every rebind puts the front layout back at x 0; notifyDataSetChanged in onTouch relies
        // on this to close an open row.
        holder.frontLayout.setX(0);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String getOpenStr(int shareLevel){
        String[] arrOpenStr = mContext.getResources().getStringArray(R.array.share_items);
        // shareLevel is used directly as the index into the share_items array.
        return arrOpenStr!=null?arrOpenStr[shareLevel]:"";
    }

    class ViewHolder{
        private TextView tvGroupName;
        private TextView tvGroupNum;
        private TextView tvGroupOpen;
        private TextView tvGroupType;
        private View tvDivider;
        private TextView slidingOpenPush;
        private TextView slidingEditPush;
        private TextView slidingDelete;
        private LinearLayout backs;
        private LinearLayout frontLayout;
    }

    /*Gesture slide for group list Item flat.*/
    private class convertTouchListener implements View.OnTouchListener{

        /**
         * Fixed when the row is bound; compared against the shared last-open positions.
         */
        private int groupPosition;
        private int childPosition;
        private LinearLayout operation;

        public convertTouchListener(LinearLayout operation, int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.operation = operation;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When a different row is still open (offsetAll non-zero), refresh so all rows rebind
            // closed, and record this row. If this front layout is already slid, only a change of
            // group is checked; at x 0 a change of child within the same group also counts.
            if(v.getX() != 0){
                if(groupPosition != lastGroupPosition && lastGroupPosition != -1) {
                    if (offsetAll != 0) {
                        notifyDataSetChanged();
                        lastGroupPosition = groupPosition;
                        lastChildPosition = childPosition;
                    }
                }
            }else{
                if(groupPosition != lastGroupPosition && lastGroupPosition != -1){
                    if(offsetAll != 0){
                        lastGroupPosition = groupPosition;
                        lastChildPosition = childPosition;
                        notifyDataSetChanged();
                    }
                }else if(childPosition != lastChildPosition && lastChildPosition != -1){
                    if(offsetAll != 0){
                        lastGroupPosition = groupPosition;
                        lastChildPosition = childPosition;
                        notifyDataSetChanged();
                    }
                }
            }
            // Read on every event, so the slide always matches the back layout's current width.
            offsetX = operation.getWidth();
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();
                    offsetAll = x - ux;
                    // 60 px is the threshold: a down at 500 and a move to 430 gives 70, so the row
                    // snaps open and is recorded; moving more than 60 px right closes it and
                    // clears the record.
                    if(offsetAll > 60){
                        v.setX(-offsetX);
                        lastChildPosition = childPosition;
                        lastGroupPosition = groupPosition;
                    }else if(offsetAll < -60){
                        v.setX(0);
                        offsetAll = 0;
                        lastChildPosition = -1;
                        lastGroupPosition = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    offsetAll = x - ux;
                    // On UP, an offset from 0 up to 39 is a tap: a down at 500 and an up at 480
                    // gives 20, which closes the row and reports it. An offset of 40 to 60, or a
                    // rightward one, only closes the row.
                    if(offsetAll > 60){
                        v.setX(-offsetX);
                        lastChildPosition = childPosition;
                        lastGroupPosition = groupPosition;
                    }else if(offsetAll < 40 && offsetAll > -1){
                        // A short tap: report the clicked item to the handler
                        v.setX(0);
                        lastChildPosition = -1;
                        lastGroupPosition = -1;
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = groupPosition;
                        msg.arg2 = childPosition;
                        mHandler.sendMessage(msg);
                    }else{
                        v.setX(0);
                        offsetAll = 0;
                        lastChildPosition = -1;
                        lastGroupPosition = -1;
                    }
                    break;
            }
            // Returning true consumes every event, so the row's own click handling does not run
            // and taps arrive only through the Handler message above.
            return true;
        }
    }


    /**
     * Reports the edit action as menu type 1 for the row it was bound to.
     */
    private class slidingEditPushListener implements View.OnClickListener{

        private int groupPosition;
        private int childPosition;

        public slidingEditPushListener(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.clickMenuItem(1, groupPosition, childPosition);
            }
        }
    }

    /**
     * Reports the delete action as menu type 2 for the row it was bound to.
     */
    private class slidingDeleteListener implements View.OnClickListener{

        private int groupPosition;
        private int childPosition;

        public slidingDeleteListener(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.clickMenuItem(2, groupPosition, childPosition);
            }
        }
    }

    /**
     * Callback for the slide-out actions: type 1 is edit and type 2 is delete, together with the
     * row's group and child positions.
     */
    public interface onClickSlidingMenu{
        void clickMenuItem(int type, int groupPosition, int childPosition);
    }

    class GroupHolder {
        TextView tvSection;
    }
}
