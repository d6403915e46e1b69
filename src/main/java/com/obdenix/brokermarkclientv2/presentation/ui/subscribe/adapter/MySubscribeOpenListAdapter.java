/*
 * Shows a list of public subscription accounts, each with a name, a subscribe toggle and a row of
 * tappable keyword chips. getView rebinds each recycled row through initData. The toggle reports
 * the opposite of the item's itSub value to OnCheckItemChange, and a chip reports its keyword.
 * Tapping the name opens OriginalActivity for that account, except in select-one mode, where the
 * name does nothing and initData leaves the toggle's checked state untouched.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;

import java.util.List;

public class MySubscribeOpenListAdapter extends BaseAdapter {
    private List<SubscribeOpenResult> personList;
    private Context mContext;
    private OnCheckItemChange listener;
    /**
     * When true, the rows serve for picking, so toggle state is not synced from itSub and title
     * taps do nothing.
     */
    private boolean modeSelectOne;
    public  interface OnCheckItemChange{
        /**
         * isCheck is the state the user is asking for, the opposite of the item's current itSub.
         */
        void OnCheckChangePosition(SubscribeOpenResult hotData, boolean isCheck, int position);
        void checkKeyWords(String keyWords);
    }
    public MySubscribeOpenListAdapter(Context mContext, List<SubscribeOpenResult> personList,OnCheckItemChange listener,boolean modeSelectOne) {
        this.mContext = mContext;
        this.personList = personList;
        this.listener = listener;
        this.modeSelectOne = modeSelectOne;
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
     * Only replaces the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<SubscribeOpenResult> kybHotVoList){
        this.personList = kybHotVoList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The layout is inflated only for new rows; recycled rows reuse the Holder stored in
            // their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subscribe_open_list_item, null, false);
            holder = new Holder();
            initOperation(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        initData(position, holder);
        return convertView;
    }
    private void initOperation(View convertView, Holder holder) {
        holder.openListTog= (ToggleButton) convertView.findViewById(R.id.open_list_tog);
        holder.hotListTitle= (TextView) convertView.findViewById(R.id.open_list_name);
        holder.keywordLinear =(LinearLayout)convertView.findViewById(R.id.keyword_linear);
    }
    private void initData(int position, Holder holder){
        SubscribeOpenResult hotData= personList.get(position);
        holder.hotListTitle.setText(hotData.name);
        if (!modeSelectOne){
            // itSub of 1 means subscribed; any other value shows the toggle off.
            if (hotData.itSub==1){
                holder.openListTog.setChecked(true);
            }else {
                holder.openListTog.setChecked(false);
            }
        }
        // A new listener is attached on every bind so that it captures this row's item and
        // position.
        holder.openListTog.setOnClickListener(new OnCheckChangeListener(hotData,position));
        holder.hotListTitle.setOnClickListener(new OnCheckItemListener(hotData));
        // Clearing the chips is required; without it a recycled row would keep the previous item's
        // keywords alongside the new ones.
        holder.keywordLinear.removeAllViews();
        if (hotData.keywords!=null&&hotData.keywords.size()>0){
            // Each keyword becomes a white-text chip with a dp5 left margin and dp5 by dp2
            // padding, and a tap on it reports that keyword string.
            for (int i=0;i<hotData.keywords.size();i++){
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                wp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dp5), 0, 0, 0);
                textView.setLayoutParams(wp);
                textView.setText(hotData.keywords.get(i));
                textView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp5), mContext.getResources().getDimensionPixelSize(R.dimen.dp2), mContext.getResources().getDimensionPixelSize(R.dimen.dp5), mContext.getResources().getDimensionPixelSize(R.dimen.dp2));
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setOnClickListener(new OnCheckKeywordsListener(hotData.keywords.get(i)));
                textView.setBackgroundResource(R.drawable.view_all_blue_bg);
                holder.keywordLinear.addView(textView);
            }
        }
    }
    private class OnCheckChangeListener implements View.OnClickListener {
        private SubscribeOpenResult hotDatas;
        private int position;
        public OnCheckChangeListener(SubscribeOpenResult hotData,int positions) {
            this.hotDatas = hotData;
            this.position = positions;
        }
        @Override
        public void onClick(View v) {
            // itSub is not changed here, so until the item data is updated and the list rebinds,
            // the next bind restores the toggle from the old itSub. For example, itSub 1 reports
            // false (unsubscribe) and 0 reports true.
            if (listener!=null){
                if (hotDatas.itSub==1) {
                    listener.OnCheckChangePosition(hotDatas, false, position);
                }else{
                    listener.OnCheckChangePosition(hotDatas, true, position);
                }
            }
        }
    }
    private class OnCheckKeywordsListener implements View.OnClickListener {
        private String keywords;
        public OnCheckKeywordsListener(String s) {
            this.keywords = s;
        }
        @Override
        public void onClick(View v) {
            if (listener!=null){
                listener.checkKeyWords(keywords);
            }
        }
    }
    private class OnCheckItemListener implements View.OnClickListener{
        private SubscribeOpenResult hotDatas;
        public OnCheckItemListener(SubscribeOpenResult hotData){
            this.hotDatas = hotData;
        }

        @Override
        public void onClick(View v) {
            if (!modeSelectOne){
                Intent intentOriginal = new Intent(mContext,OriginalActivity.class);
                // Both extras are built by string concatenation, so id 42 is sent as "42" and a
                // null name as "null".
                intentOriginal.putExtra("openId",""+hotDatas.id);
                intentOriginal.putExtra("TITLE",""+hotDatas.name);
                mContext.startActivity(intentOriginal);
            }
        }
    }
    /**
     * Caches the row's toggle, title and keyword container so rebinding skips view lookups.
     */
    private class Holder {
        private ToggleButton openListTog;
        private TextView hotListTitle;
        private LinearLayout keywordLinear;
    }
}
