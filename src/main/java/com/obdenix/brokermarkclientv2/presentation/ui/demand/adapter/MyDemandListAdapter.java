/*
 * Shows demand entries, each in a my_demand_list_item row whose child views are cached in a Holder
 * tag. Taps on a row's edit and delete views are reported to a ClickItemListener with type 1 or 2
 * and the row position. The fields x, ux, offsetAll, offsetX and lastPosition are shared swipe
 * state for convertTouchListener. That listener slides a row left by a fixed offset, redraws the
 * list when another row is touched, and opens the meeting detail screen on a short tap.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.DemandListEntity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;

import java.util.List;

public class MyDemandListAdapter extends BaseAdapter {
    private float x;
    private float ux;
    /**
     * Last horizontal drag distance in pixels, press x minus current x; a positive value means a
     * drag to the left.
     */
    private float offsetAll;
    /**
     * Position of the row currently slid open, or -1 when none is.
     */
    private int lastPosition = -1;
    private Context mContext;
    private List<DemandListEntity> personList;
    private int offsetX;
    private ClickItemListener listener;

    public MyDemandListAdapter(Context mContext, List<DemandListEntity> personList, ClickItemListener clickItemListener) {
        this.mContext = mContext;
        this.personList = personList;
        this.listener = clickItemListener;
    }

    /**
     * Receives type 1 for edit or 2 for delete, along with the row position.
     */
    public interface ClickItemListener {
        void checkDeltetOrEdit(int type, int position);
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
     * Replaces the reference only; the list is not redrawn until notifyDataSetChanged is called.
     */
    public void setList(List<DemandListEntity> kybHotVoList) {
        this.personList = kybHotVoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_demand_list_item, null, false);
            holder = new Holder();
            initOperation(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Text and click listeners are rebound on every call, since a recycled row still holds the
        // previous item's values and position.
        initData(position, holder);
        final DemandListEntity entity = personList.get(position);

        return convertView;
    }

    private void initOperation(View convertView, Holder holder) {
        holder.demandTxtTitle = (TextView) convertView.findViewById(R.id.demand_txtTitle);
        holder.demandTxtStarter = (TextView) convertView.findViewById(R.id.demand_txtStarter);
        holder.demandPublishTime = (TextView) convertView.findViewById(R.id.demand_PublishTime);
        holder.demandTxtExpireTime = (TextView) convertView.findViewById(R.id.demand_txtExpireTime);
        holder.demandFrontlayout = (RelativeLayout) convertView.findViewById(R.id.demand_frontlayout);
        holder.slidingEdit = (TextView) convertView.findViewById(R.id.slidingEdit);
        holder.slidingDelete = (TextView) convertView.findViewById(R.id.slidingDelete);
        holder.backs = (LinearLayout) convertView.findViewById(R.id.backs);
    }

    private void initData(int position, Holder holder) {
        DemandListEntity demandEntity = personList.get(position);
        holder.demandTxtTitle.setText(demandEntity.title);
        holder.demandTxtExpireTime.setText(demandEntity.expiretime);

        holder.demandPublishTime.setText(demandEntity.publishtime);
        holder.demandTxtStarter.setText(demandEntity.starter);
        // New listeners capture this row's position, so a recycled button never reports an old
        // position.
        holder.slidingEdit.setOnClickListener(new slidingEditListener(1, position));
        holder.slidingDelete.setOnClickListener(new slidingEditListener(2, position));

    }

    private class Holder {
        private TextView demandTxtTitle;//需求标题
        private TextView demandTxtExpireTime;//需求到期时间
        private TextView demandPublishTime;//需求发布时间
        private TextView demandTxtStarter;//需求发布者
        private RelativeLayout demandFrontlayout;//滑页前端布局
        private TextView slidingDelete;//删除
        private TextView slidingEdit;//编辑
        private LinearLayout backs;//后端编辑
    }

    private class slidingEditListener implements View.OnClickListener {
        private int type;//标注1为编辑，2为删除
        private int position;

        public slidingEditListener(int clickType, int position) {
            this.type = clickType;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (null != listener) {
                if (type == 1) {
                    listener.checkDeltetOrEdit(1, position);
                } else if (type == 2 ) {
                    listener.checkDeltetOrEdit(2, position);
                }
            }
        }
    }

    private class convertTouchListener implements View.OnTouchListener {
        private TextView operation;

        public convertTouchListener(TextView frontLayout) {
            this.operation = frontLayout;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touched view must carry its Integer position as its tag, or this cast fails.
            int position = (int) v.getTag();
            if (v.getX() != 0) {
                // Touching a different row while a drag offset is recorded for another row calls
                // notifyDataSetChanged and records this row as lastPosition.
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

            // The slide distance is twice the width of the view given to the constructor.
            offsetX = operation.getWidth() * 2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();
                    offsetAll = (x - ux);
                    // A drag more than 60 px to the left moves the row left by offsetX and marks
                    // it open. A drag more than 60 px to the right moves it back and clears the
                    // open state. Smaller moves leave the row where it is.
                    if (offsetAll > 60) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else if (offsetAll < -60) {
                        v.setX(0);
                        offsetAll = 0;
                        lastPosition = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    offsetAll = (x - ux);
                    if (offsetAll > 60) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else {
                        // A release with offsetAll strictly between -1 and 40 counts as a tap and
                        // opens MeetingDetailsInfoActivity, which needs mContext to be an
                        // Activity. For example, a press at 300 and release at 280 gives 20, a
                        // tap. Anything else, such as 50 or a rightward release, moves the row
                        // back to 0.
                        if (offsetAll < 40 && offsetAll > -1) {
                            lastPosition = -1;
                            Intent intent = new Intent(mContext, MeetingDetailsInfoActivity.class);
                            ((Activity) mContext).startActivity(intent);
                        } else {
                            v.setX(0);
                            offsetAll = 0;
                            lastPosition = -1;
                        }
                    }
                    break;
            }
            // Returning true consumes every event, so the view's own click handling never runs.
            return true;
        }
    }
}
