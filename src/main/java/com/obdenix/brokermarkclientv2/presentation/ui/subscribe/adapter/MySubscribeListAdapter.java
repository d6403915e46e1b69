/*
 * Backs a list of subscriptions in which each row has a front layer that can be swiped left to
 * reveal up to three action buttons: push on/off, edit, and delete or hide. getItemViewType sorts
 * each item into one of eight categories using isTemplate, type, isOpen and searchType. getView
 * and initData use that category to choose which buttons show and what they say. The button
 * listeners report category, action and position to onClickSlidingMenu. A per-row touch listener
 * handles swipes and taps, and keeps the drag offset and the open row in adapter fields shared by
 * all rows, so opening one row closes another. Taps cast the context to Activity to start screens
 * with request code 1000, so the adapter must be built with an Activity.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.EverDayHotMySubscribeActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeOpenActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.PlateListActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySubscribeVo;

import java.util.List;

public class MySubscribeListAdapter extends BaseAdapter {
    private List<MySubscribeVo> personList;
    private Context mContext;
    /**
     * Raw screen X recorded at ACTION_DOWN; ux holds the raw X of the latest move or up event.
     */
    private float x;
    private float ux;
    private onClickSlidingMenu listener;
    /**
     * Drag distance x - ux, positive when the finger moved left. It is shared by every row, and a
     * nonzero value means some row may still be slid open.
     */
    private float offsetAll;
    /**
     * Width of the touched row's back layer, read on each touch; it is how far the front layer
     * slides left to reveal the buttons.
     */
    private int offsetX;
    /**
     * Position of the row currently slid open, or -1 when none is open.
     */
    private int lastPosition = -1;

    public interface onClickSlidingMenu{
        /**
         * type is the view category 0 to 7 from getItemViewType, values is the tapped action as
         * described above the listener classes, and position is the row index.
         */
        void clickMenuItem(int type,int values,int position);
    }

    public MySubscribeListAdapter(Context mContext, List<MySubscribeVo> personList,onClickSlidingMenu listeners) {
        this.mContext = mContext;
        this.personList = personList;
        this.listener = listeners;
    }

    @Override
    public int getCount() {
        return personList != null ? personList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return personList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setList(List<MySubscribeVo> kybHotVoList){
        this.personList = kybHotVoList;
    }
    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns 0 to 7; recycling requires every
        // returned type to be below this count.
        return 8;
    }
    //0热门或公众号，1模板，2-7按是否开启推送、搜索类型及type是否为空区分
    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so a template whose type is HOT still gets 1. An item that
        // matches no branch, for example a non-empty non-HOT type with searchType 2, keeps 0. For
        // example, isOpen false, searchType 9 and type KEYWORD gives 4.
        int type = 0;
        // For an empty list no item is read, and 0 is returned.
        if (personList.size() > 0) {
            MySubscribeVo mySubscribeVo = personList.get(position);
            if (mySubscribeVo.isTemplate){
                type = 1;
            }else if (mySubscribeVo.type.equals("HOT")||mySubscribeVo.type.equals("OPEN")) {
                type = 0;
            } else if (!mySubscribeVo.isOpen && mySubscribeVo.searchType == 0 && !mySubscribeVo.type.equals("")) {
                type = 2;
            } else if (mySubscribeVo.isOpen&&mySubscribeVo.searchType == 0 && !mySubscribeVo.type.equals("")) {
                type = 3;
            } else if (!mySubscribeVo.isOpen&&(mySubscribeVo.searchType == 1||mySubscribeVo.searchType == 9) && !mySubscribeVo.type.equals("")) {
                type = 4;
            }else if (mySubscribeVo.isOpen&&(mySubscribeVo.searchType == 1||mySubscribeVo.searchType == 9) && !mySubscribeVo.type.equals("")) {
                type = 5;
            }else if (!mySubscribeVo.isOpen && mySubscribeVo.type.equals("")&&(mySubscribeVo.searchType == 0||mySubscribeVo.searchType == 1||mySubscribeVo.searchType == 9)) {
                type = 6;
            }else if (mySubscribeVo.isOpen && mySubscribeVo.type.equals("")&&(mySubscribeVo.searchType == 0||mySubscribeVo.searchType == 1||mySubscribeVo.searchType == 9)) {
                type = 7;
            }
        }
        return type;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row uses default layout params rather than its
            // root's declared ones.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_subscribe_list_item, null, false);
            holder = new Holder();
            initOperation(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The same category drives both the menu labels in initData and the tap handling in the
        // touch listener.
        int type = getItemViewType(position);
        initData(position, holder,type);
        // The touch listener reads the row index back from this tag, because a recycled view can
        // show a different position each time it is bound.
        holder.frontLayout.setTag(position);
        holder.frontLayout.setOnTouchListener(new convertTouchListener(holder.backs,type));
        // A recycled view may still be slid open from its previous row, so each bind snaps the
        // front layer closed.
        holder.frontLayout.setX(0);
        return convertView;
    }
    private void initOperation(View convertView, Holder holder) {
        holder.subscribeIcon= (ImageView) convertView.findViewById(R.id.subscribe_icon);
        holder.subscribeTitle= (TextView) convertView.findViewById(R.id.subscribe_title);
        holder.subscribeTime= (TextView) convertView.findViewById(R.id.subscribe_time);
        holder.subscribeNum= (TextView) convertView.findViewById(R.id.subscribe_num);
        holder.subscribeContent= (TextView) convertView.findViewById(R.id.subscribe_content);
        holder.slidingOpenPush= (TextView) convertView.findViewById(R.id.slidingOpenPush);
        holder.slidingEditPush= (TextView) convertView.findViewById(R.id.slidingEditPush);
        holder.slidingDelete= (TextView) convertView.findViewById(R.id.slidingDelete);
        holder.backs= (LinearLayout) convertView.findViewById(R.id.backs);
        holder.frontLayout= (RelativeLayout) convertView.findViewById(R.id.frontLayout);
    }
    /**
     * Rebinds every widget on each call, because a recycled Holder keeps whatever the previous
     * item left behind.
     */
    private void initData(int position, Holder holder,int type){
        MySubscribeVo mySubscribeVo = personList.get(position);
        holder.subscribeContent.setText(mySubscribeVo.content);
        // All three buttons are made visible again first; the category switch below then hides the
        // ones that category does not use.
        holder.slidingOpenPush.setVisibility(View.VISIBLE);
        holder.slidingEditPush.setVisibility(View.VISIBLE);
        holder.slidingDelete.setVisibility(View.VISIBLE);
        if (mySubscribeVo.isOpen){
        }
        if (mySubscribeVo.isTemplate){
            holder.frontLayout.setBackgroundResource(R.color.spaceColor);
        }else {
            holder.frontLayout.setBackgroundResource(R.color.White100);
        }
        if (mySubscribeVo.type.equals("HOT")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.hot_subscribe);
        } else if (mySubscribeVo.type.equals("OPEN")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.subscription_number);
        } else if (mySubscribeVo.type.equals("ANALYSTS")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.analyst_subscribe);
        } else if (mySubscribeVo.type.equals("KEYWORD")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.keyword_subscribe);
        } else if (mySubscribeVo.type.equals("SECTOR")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.sector_subscribe);
        } else if (mySubscribeVo.type.equals("MORNING")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.search_subscribe);
            if (!mySubscribeVo.isTemplate){
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.hide));
            }
        } else if (mySubscribeVo.type.equals("")) {
            holder.subscribeIcon.setBackgroundResource(R.drawable.search_subscribe);
        }
        // The badge is hidden when newCount is empty or "0".
        if (!mySubscribeVo.newCount.equals("")&&!mySubscribeVo.newCount.equals("0")){
            holder.subscribeNum.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: "12" shows as 12, while "150" shows as 99+.
            if (Tool.instance().getInt(mySubscribeVo.newCount)<=99){
                holder.subscribeNum.setText(mySubscribeVo.newCount);
            }else {
                holder.subscribeNum.setText("99+");
            }
        }else {
            holder.subscribeNum.setVisibility(View.GONE);
        }
        holder.subscribeTitle.setText(mySubscribeVo.title);
        holder.subscribeTime.setText(Tool.instance().compareDates(mySubscribeVo.lastReportTime, ""));
        // Categories 0 and 1 show only the last button, labelled edit/update or open-show. In
        // pairs 2/3, 4/5 and 6/7, the even member offers open push in openPushColor and the odd
        // member offers close push in white. Categories 4 and 5 label the last button hide rather
        // than delete, and 6 and 7 drop the edit button.
        switch (type){
            case 0:
                holder.slidingOpenPush.setVisibility(View.GONE);
                holder.slidingEditPush.setVisibility(View.GONE);
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.editUpdate));
                break;
            case 1:
                holder.slidingOpenPush.setVisibility(View.GONE);
                holder.slidingEditPush.setVisibility(View.GONE);
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.openShow));
                break;
            case 2:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.openPush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.openPushColor));
                holder.slidingEditPush.setText(mContext.getResources().getString(R.string.editUpdate));
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.deleteComment));
                break;
            case 3:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.closePush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.White100));
                holder.slidingEditPush.setText(mContext.getResources().getString(R.string.editUpdate));
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.deleteComment));
                break;
            case 4:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.openPush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.openPushColor));
                holder.slidingEditPush.setText(mContext.getResources().getString(R.string.editUpdate));
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.hide));
                break;
            case 5:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.closePush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.White100));
                holder.slidingEditPush.setText(mContext.getResources().getString(R.string.editUpdate));
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.hide));
                break;
            case 6:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.openPush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.openPushColor));
                holder.slidingEditPush.setVisibility(View.GONE);
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.deleteComment));
                break;
            case 7:
                holder.slidingOpenPush.setText(mContext.getResources().getString(R.string.closePush));
                holder.slidingOpenPush.setTextColor(mContext.getResources().getColor(R.color.White100));
                holder.slidingEditPush.setVisibility(View.GONE);
                holder.slidingDelete.setText(mContext.getResources().getString(R.string.deleteComment));
                break;
        }
        // New listeners are attached on every bind so that they carry this row's current category
        // and position.
        holder.slidingOpenPush.setOnClickListener(new slidingOpenPushListener(type,position));
        holder.slidingEditPush.setOnClickListener(new slidingEditPushListener(type,position));
        holder.slidingDelete.setOnClickListener(new slidingDeleteListener(type,position));
    }
    //type为功能类型，第二个参数为点击了item的哪个功能：关闭OR开启0，编辑1，删除2，position为item位置
    private class slidingOpenPushListener implements View.OnClickListener{
        private int types;
        private int positions;
        public slidingOpenPushListener(int type,int position){
            this.types = type;
            this.positions = position;
        }
        @Override
        public void onClick(View v) {
            // A click does nothing when the adapter was built with a null listener.
            if (listener!=null){
                listener.clickMenuItem(types,0,positions);
            }
        }
    }
    private class slidingEditPushListener implements View.OnClickListener{
        private int types;
        private int positions;
        public slidingEditPushListener(int type,int position){
            this.types = type;
            this.positions = position;
        }
        @Override
        public void onClick(View v) {
            if (listener!=null){
                listener.clickMenuItem(types,1,positions);
            }
        }
    }
    private class slidingDeleteListener implements View.OnClickListener{
        private int types;
        private int positions;
        public slidingDeleteListener(int type,int position){
            this.types = type;
            this.positions = position;
        }
        @Override
        public void onClick(View v) {
            if (listener!=null){
                listener.clickMenuItem(types,2,positions);
            }
        }
    }
    /**
     * Holds the row's back layer, whose width sets the slide distance, and the row category, which
     * decides what a tap does.
     */
    private class convertTouchListener implements View.OnTouchListener {
        private LinearLayout operation;
        private int type;
        public convertTouchListener(LinearLayout frontLayout,int types) {
            this.operation = frontLayout;
            this.type = types;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int position = (int) v.getTag();
            // Touching a different row while another is slid open (lastPosition set and offsetAll
            // nonzero) rebinds the list; getView then resets every front layer to X 0, which
            // closes the old row. The check is the same whether or not this row is slid.
            if (v.getX() != 0) {
                if (position != lastPosition && lastPosition != -1 && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            } else {
                if (position != lastPosition && lastPosition != -1 && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            }
            // Read on each event because the width is only known after layout.
            offsetX = operation.getWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();
                    // During a drag, a move more than 60 px left snaps the row open and a move
                    // more than 60 px right snaps it closed; anything in between leaves it where
                    // it is.
                    offsetAll = x - ux;
                    if (offsetAll > 60) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else if (offsetAll < -60) {
                        v.setX(0);
                        offsetAll = 0;
                        lastPosition = -1;
                    }
                    break;
                // On release the total drag decides the outcome. Starting at 300, releasing at 200
                // gives 100 and leaves the row open, releasing at 280 gives 20 and counts as a
                // tap, and releasing at 350 gives -50 and closes the row.
                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    offsetAll = x - ux;
                    if (offsetAll > 60) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else if (offsetAll < 40 && offsetAll > -1) {
                        lastPosition = -1;
                        Intent intent;
                        // Position 0 always opens the daily-hot screen, whatever its category.
                        if (position == 0){
                            intent = new Intent(mContext, EverDayHotMySubscribeActivity.class);
                            ((Activity)mContext).startActivityForResult(intent, 1000);
                        }else if (type==1){
                            v.setX(-offsetX);
                            lastPosition = position;
                        }else if (Tool.instance().getString(personList.get(position).type).equals("OPEN")) {
                            Intent intentHotEdit = new Intent(mContext, MySubscribeOpenActivity.class);
                            ((Activity)mContext).startActivityForResult(intentHotEdit, 1000);
                        } else {
                            intent = new Intent(mContext, PlateListActivity.class);
                            intent.putExtra("serachId", personList.get(position).searchId);
                            intent.putExtra("keyType", personList.get(position).keyType);
                            intent.putExtra("name", personList.get(position).title);
                            intent.putExtra("type", personList.get(position).type);
                            ((Activity)mContext).startActivityForResult(intent,1000);
                        }
                    } else {
                        v.setX(0);
                        offsetAll = 0;
                        lastPosition = -1;
                    }
                    break;
            }
            // Consumes every event, so the row receives the whole gesture and taps are handled
            // here rather than as list item clicks.
            return true;
        }
    }
    /**
     * Caches one row's view lookups; it is stored as the convertView tag so recycled rows skip
     * findViewById.
     */
    private class Holder {
        private ImageView subscribeIcon;
        private TextView  subscribeTitle;
        private TextView  subscribeTime;
        private TextView  subscribeNum;
        private TextView  subscribeContent;
        private TextView  slidingOpenPush;
        private TextView  slidingEditPush;
        private TextView  slidingDelete;
        private LinearLayout backs;
        private RelativeLayout frontLayout;
    }
}
