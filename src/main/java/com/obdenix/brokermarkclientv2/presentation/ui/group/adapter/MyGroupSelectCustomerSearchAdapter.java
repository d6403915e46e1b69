/*
 * Shows a flat list of search results as customer rows, each with a checkbox, a name followed by
 * its member count, and an optional type label. The checkbox state comes from a caller-supplied
 * set of selected customer ids, which is read on each bind and can be replaced through
 * setSelectCustomerIds. setList copies new results into the same list object given to the
 * constructor, so the caller's list changes too, and the rows refresh only after
 * notifyDataSetChanged runs.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 搜索结果列表，可勾选客户
 */

public class MyGroupSelectCustomerSearchAdapter extends BaseAdapter{
    private Context mContext;
    private List<SelectMemberCustomer> listData;
    /**
     * Held by reference, not copied; a null or empty set leaves every box unchecked.
     */
    private Set<String> selectCustomerIds;

    public MyGroupSelectCustomerSearchAdapter(Context cxt, List<SelectMemberCustomer> mList, Set<String> selectIds) {
        mContext = cxt;
        listData = mList;
        selectCustomerIds = selectIds;
    }

    @Override
    public int getCount() {
        Log.i("TAG","sousuo listData.size()"+listData.size());
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.i("TAG","111112");
        ViewHolder viewHolder = null;
        // Rows are inflated once and reused through the ViewHolder tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_child_item,null);
            viewHolder.childCheckBox = (CheckBox) view.findViewById(R.id.childCheckBox);
            viewHolder.childName = (TextView) view.findViewById(R.id.childText);
            viewHolder.childCustomerType = (TextView) view.findViewById(R.id.childCustomerType);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: name X with usercount 5 renders as X(5人).
        viewHolder.childName.setText(listData.get(i).name + "(" + listData.get(i).usercount + "人)");

        // customerType 2 shows the type label; any other value hides it, so recycled rows do not
        // keep a stale label.
        if (listData.get(i).customerType == 2) {
            viewHolder.childCustomerType.setVisibility(View.VISIBLE);
            viewHolder.childCustomerType.setText(Tool.instance().getString(listData.get(i).customerTypeName));
        } else {
            viewHolder.childCustomerType.setVisibility(View.GONE);
        }
        // Set visible on every bind, unlike the grouped adapter, which can hide it in contact
        // mode.
        viewHolder.childCheckBox.setVisibility(View.VISIBLE);
        preSelectCheckBox(viewHolder.childCheckBox,listData.get(i).customerId);
        Log.i("TAG","111112");
        return view;

    }

    private void preSelectCheckBox(CheckBox childCheckBox, String customerId) {
        // Same rule as the grouped adapter: the box ends checked exactly when customerId is
        // non-null and present in the set.
        if (selectCustomerIds != null && selectCustomerIds.size() >= 1) {
            for (String selectCustomerId : selectCustomerIds) {
                if (customerId != null && customerId.equals(selectCustomerId)) {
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

    class ViewHolder {
        CheckBox childCheckBox;
        TextView childName;
        TextView childCustomerType;
    }

    public void setList(ArrayList<SelectMemberCustomer> tempListSearchData) {
        Log.i("TAG","sousuo tempListSearchData.size()"+tempListSearchData.size());
        // Clearing and then adding all replaces the contents in place, keeping the same list
        // reference the adapter was built with.
        listData.clear();
        listData.addAll(tempListSearchData);
        Log.i("TAG","sousuo listData.size()"+listData.size());

    }

    /**
     * Only the reference changes; rows on screen keep their old check state until they are
     * rebound.
     */
    public void setSelectCustomerIds(Set<String> selectCustomerIds) {
        this.selectCustomerIds = selectCustomerIds;
    }
}
