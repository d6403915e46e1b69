/*
 * Backs a checkbox list of names in which a row is checked when its id is in a shared selection
 * set, and toggling a row reports that id to a Handler. getView finds a row's id by using the
 * row's display string as the key into the map at the same index of allOpenListMap, so the two
 * lists must stay index-aligned. The Handler gets message what 0, with arg1 1 for checked or 0 for
 * unchecked and obj set to the id. The set is only read here, so the Handler's owner must update
 * it for later redraws to show the change.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MyGroupInfoOpenIdAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read on every bind, so changes made by the caller show on the next
     * redraw.
     */
    private HashSet<String> selectOpenIds;
    private List<String> allOpenList;
    /**
     * One map per row, keyed by that row's display name; for example, row 2 showing "X" gets its
     * id from allOpenListMap.get(2).get("X").
     */
    private List<HashMap<String,String>> allOpenListMap;
    private Handler handler;

    public MyGroupInfoOpenIdAdapter(Context mContext, HashSet<String> selectOpenIds,
                                    List<HashMap<String, String>> allOpenListMap, List<String> allOpenList, Handler handler) {
        this.mContext = mContext;
        this.selectOpenIds = selectOpenIds;
        this.allOpenList = allOpenList;
        this.allOpenListMap = allOpenListMap;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached for it.
        return allOpenList!=null?allOpenList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return allOpenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if(null == view){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_group_info, null, false);
            holder = new Holder();
            holder.openCheckBox = (CheckBox) view.findViewById(R.id.openCheckBox);
            holder.openTextView = (TextView) view.findViewById(R.id.openTextView);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        holder.openTextView.setText(allOpenList.get(position));
        // Detach the old listener before resetting the state, or setChecked on a recycled view
        // would fire the previous row's listener and send a message for another id.
        holder.openCheckBox.setOnCheckedChangeListener(null);
        holder.openCheckBox.setChecked(false);
        String openId = allOpenListMap.get(position).get(allOpenList.get(position));
        // Linear scan of the selection set that stops at the first match; when nothing matches,
        // the box stays unchecked from the reset above.
        for (String selectId : selectOpenIds) {
            if(openId.equals(selectId)){
                holder.openCheckBox.setChecked(true);
                break;
            }
        }
        // A fresh listener per bind captures this row's id, so recycled views never report a stale
        // id.
        holder.openCheckBox.setOnCheckedChangeListener(new MyOnClick(openId));

        return view;
    }

    /**
     * Turns each check change into a Handler message carrying the id bound at creation.
     */
    class MyOnClick implements CompoundButton.OnCheckedChangeListener{
        String checkOpendId;

        MyOnClick(String checkOpendId){
            this.checkOpendId = checkOpendId;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Message selOpenIdMsg = new Message();
            selOpenIdMsg.what = 0;
            selOpenIdMsg.arg1 = b?1:0;
            selOpenIdMsg.obj = checkOpendId;
            handler.sendMessage(selOpenIdMsg);
        }
    }

    private class Holder {
        private CheckBox openCheckBox;
        private TextView openTextView;
    }
}
