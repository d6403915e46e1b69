/*
 * Shows a list of SelectMemberCustomer entries as ListView rows, each with a name, an optional
 * customer type label and a checkbox. The checkbox is ticked when the entry's customerId is in a
 * shared set of selected ids. The list and the id set both come from the caller. setList refills
 * that same list in place, and setSelectCustomerIds swaps the set. Neither calls
 * notifyDataSetChanged, so the caller must ask for a redraw. The type given at construction
 * decides whether names carry a member count.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyMeetingSelectCustomerSearchAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in, so setList's clear and addAll also change the
     * caller's list.
     */
    private List<SelectMemberCustomer> listData;
    private Context mContext;
    private Set<String> selectCustomerIds;
    /**
     * Compared with ConVaule.All_TYPE_INSTITUTIONAL_1 in getView to choose the name format.
     */
    private final int allType;

    public MyMeetingSelectCustomerSearchAdapter(Context context,
                                                List<SelectMemberCustomer> mList,
                                                Set<String> selectCustomerIds,
                                                int type) {
        mContext = context;
        listData = mList;
        this.selectCustomerIds = selectCustomerIds;
        allType = type;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the three child views on the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        CheckBox childCheckBox;
        TextView childName;
        TextView childCustomerType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.group_maintain_list_child_item, null);
            holder.childCheckBox = (CheckBox) convertView
                    .findViewById(R.id.childCheckBox);// 绑定checkbox
            holder.childName = (TextView) convertView.findViewById(R.id.childText);// 文字
            holder.childCustomerType = (TextView) convertView.findViewById(R.id.childCustomerType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = "";
        // For example, name "Alpha" with usercount 12 is shown as "Alpha(12人)". With any other
        // type it is shown as "Alpha".
        if (allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
            name = listData.get(position).name + "(" + listData.get(position).usercount + "人)";
        } else {
            name = listData.get(position).name;
        }

        holder.childName.setText(name);

        // Only customerType 2 shows the label. Other types set it to GONE, so a recycled row does
        // not keep a label from an earlier item.
        if (listData.get(position).customerType == 2) {
            holder.childCustomerType.setVisibility(View.VISIBLE);
            holder.childCustomerType.setText(Tool.instance().getString(listData.get(position).customerTypeName));
        } else {
            holder.childCustomerType.setVisibility(View.GONE);
        }

        holder.childCheckBox.setVisibility(View.VISIBLE);
        // The checked state is set on every bind, because a recycled row still holds the previous
        // item's state.
        this.preSelectCheckBox(holder.childCheckBox, listData.get(position).customerId);
        return convertView;
    }

    /**
     * Scans the set and sets the box false for each non-matching id until one matches, then sets
     * it true and stops. The box ends up checked only when customerId equals some id in the set. A
     * null or empty set, or a null customerId, leaves it unchecked.
     */
    private void preSelectCheckBox(CheckBox childCheckBox, String customerId) {
        if (selectCustomerIds != null && selectCustomerIds.size() >= 1) {
            for (String str : selectCustomerIds) {
                if (customerId != null && customerId.equals(str)) {
                    childCheckBox.setChecked(true);
                    break;
                } else {
                    childCheckBox.setChecked(false);
                }
            }
        } else {
            childCheckBox.setChecked(false);
        }
    }

    public void setList(ArrayList<SelectMemberCustomer> tempListSearchData) {
        // Clearing before adding makes the list hold only the new search results.
        listData.clear();
        listData.addAll(tempListSearchData);
    }

    public void setSelectCustomerIds(Set<String> selectCustomerIds) {
        this.selectCustomerIds = selectCustomerIds;
    }
}
