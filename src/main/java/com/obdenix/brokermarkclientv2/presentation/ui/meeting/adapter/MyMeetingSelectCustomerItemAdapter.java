/*
 * Fills an expandable list in which each group holds customers, institutions or research accounts
 * to pick from. Children show as checked when their customerId is in selectedCustomerIds. Groups
 * read their checked state from groupCheckValue, which must be supplied through setGroupCheckValue
 * before groups render and must have an entry for each group. allType chooses the count unit in
 * group labels, how child names are built, and whether the search keyword is highlighted. Tapping
 * a group's check-all area does not change anything here. It posts a Handler message with the
 * group position and its previous checked state, leaving the updates and refresh to the handler's
 * owner.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyMeetingSelectCustomerItemAdapter extends BaseExpandableListAdapter {
	/**
	 * May be null, in which case getGroupCount reports 0 groups.
	 */
	private List<MySelectMemberGroupVO> listData;
	private Context mContext;
	private int allType;
	private String keyword;
	/**
	 * When true, the check-all area is hidden, though it stays in the layout.
	 */
	private boolean onlySelectOne;
	/**
	 * Receives the check-all messages and must be non-null when check-all is tapped.
	 */
	private Handler mHandler;
	/**
	 * Shared by reference with the caller and only read here. The constructor replaces null with
	 * an empty set, but the setter accepts null.
	 */
	private Set<String> selectedCustomerIds;
	private RefreshExpListView refreshExpListView;

	/**
	 * Indexed by group position and read on every group bind, so it must be set and long enough
	 * before groups appear.
	 */
	private boolean[] groupCheckValue;

	public MyMeetingSelectCustomerItemAdapter(Context mContext, List<MySelectMemberGroupVO> mList,
	                                          RefreshExpListView refreshExpListView, Handler mHandler,
	                                          Set<String> selectWxHaoList, int allType, boolean onlySelectOne) {
		this.mContext = mContext;
		this.listData = mList;
		this.mHandler = mHandler;
		this.refreshExpListView = refreshExpListView;
		this.selectedCustomerIds = selectWxHaoList;
		this.allType = allType;
		this.onlySelectOne = onlySelectOne;
		if (selectedCustomerIds == null) {
			selectedCustomerIds = new HashSet<>();
		}
	}

	public void setSelectCustomerIds(Set<String> selectedCustomerIds) {
		this.selectedCustomerIds = selectedCustomerIds;
	}

	public void setGroupCheckValue(boolean[] groupCheckValue) {
		this.groupCheckValue = groupCheckValue;
	}

	@Override
	public int getGroupCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as no children. getGroupView uses this count as well.
		return listData.get(groupPosition).list != null ? listData.get(groupPosition).list.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed position, not the group object. getChild does the same with the child
		// position.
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
		// Ids are positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderGroup holderGroup;
		if (convertView == null) {
			holderGroup = new HolderGroup();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_group_item, null);
			holderGroup.groupCheckBox = (CheckBox) convertView.findViewById(R.id.groupCheckBox);
			holderGroup.groupName = (TextView) convertView.findViewById(R.id.groupText);
			holderGroup.groupType = (TextView) convertView.findViewById(R.id.groupType);
			holderGroup.selectText = (TextView) convertView.findViewById(R.id.selectText);
			holderGroup.groupLayoutCheckAll = (LinearLayout) convertView.findViewById(R.id.ll_checkAll);
			holderGroup.groupIconImage = (ImageView) convertView.findViewById(R.id.groupIconImage);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (HolderGroup) convertView.getTag();
		}
		holderGroup.groupCheckBox.setChecked(groupCheckValue[groupPosition]);
		int count = getChildrenCount(groupPosition);
		// For example, group name "Sales" with 3 children under the institutional type reads
		// "Sales(3机构)".
		holderGroup.groupName.setText(listData.get(groupPosition).name + "(" + count + getGroupTypeName() + ")");
		if (onlySelectOne) {
			holderGroup.groupLayoutCheckAll.setVisibility(View.INVISIBLE);
		} else {
			holderGroup.groupLayoutCheckAll.setVisibility(View.VISIBLE);
		}
		// The listener captures the checked state at bind time, so the handler receives the state
		// before the tap. The view changes only after a rebind.
		holderGroup.groupLayoutCheckAll.setOnClickListener(new MyCheckAllClick(groupPosition, groupCheckValue[groupPosition]));
		// The keyword is highlighted only for the analyst type, in group labels here and in child
		// names below.
		if (allType == ConVaule.ALL_TYPE_ANALYST_2) {
			Tool.instance().setRedText(mContext, holderGroup.groupName, keyword);
		}
		if (isExpanded) {
			holderGroup.groupIconImage.setImageResource(R.drawable.arrow_up);
		} else {
			holderGroup.groupIconImage.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	/**
	 * An unrecognised allType gives an empty unit, for example "Sales(3)".
	 */
	private String getGroupTypeName() {
		String groupName = "";
		switch (allType) {
			case ConVaule.All_TYPE_INSTITUTIONAL_1:
				groupName = "机构";
				break;
			case ConVaule.ALL_TYPE_ANALYST_2:
				groupName = "人";
				break;
			case ConVaule.All_TYPE_OPEN_3:
				groupName = "研究号";
				break;
		}
		return groupName;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild holderChild;
		if (convertView == null) {
			holderChild = new HolderChild();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_child_item, null);
			holderChild.childCheckBox = (CheckBox) convertView.findViewById(R.id.childCheckBox);
			holderChild.childCustomerType = (TextView) convertView.findViewById(R.id.childCustomerType);
			holderChild.childName = (TextView) convertView.findViewById(R.id.childText);
			holderChild.childDivider = convertView.findViewById(R.id.childDivider);
			convertView.setTag(holderChild);
		} else {
			holderChild = (HolderChild) convertView.getTag();
		}
		// Institutions show a member count, analysts show REALNAME, and research accounts show
		// name. Any other allType leaves the reused view's old text.
		if (allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
			holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name + "("
					+ listData.get(groupPosition).list.get(childPosition).usercount + "人)");
		} else if (allType == ConVaule.ALL_TYPE_ANALYST_2) {
			holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).REALNAME);
			Tool.instance().setRedText(mContext, holderChild.childName, keyword);
		} else if (allType == ConVaule.All_TYPE_OPEN_3) {
			holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name);
		}
		// customerType 2 shows its type name. Tool.getString is used to convert the name before
		// display.
		if (listData.get(groupPosition).list.get(childPosition).customerType == 2) {
			holderChild.childCustomerType.setVisibility(View.VISIBLE);
			holderChild.childCustomerType.setText(Tool.instance().getString(listData.get(groupPosition).list.get(childPosition).customerTypeName));
		} else {
			holderChild.childCustomerType.setVisibility(View.GONE);
		}
		// The first child of each group hides its divider line.
		if (childPosition == 0) {
			holderChild.childDivider.setVisibility(View.GONE);
		} else {
			holderChild.childDivider.setVisibility(View.VISIBLE);
		}
		preSelectChildCheckBox(holderChild.childCheckBox, listData.get(groupPosition).list.get(childPosition).customerId);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Sets the box checked if any key equals id. A null id never matches, so it stays unchecked,
	 * and an empty or null set unchecks the box at once.
	 */
	private void preSelectChildCheckBox(CheckBox childCheckBox, String id) {
		if (selectedCustomerIds == null || selectedCustomerIds.size() < 1) {
			childCheckBox.setChecked(false);
			return;
		}
		for (String key : selectedCustomerIds) {
			if (id != null && id.equals(key)) {
				childCheckBox.setChecked(true);
				break;
			}
			childCheckBox.setChecked(false);
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	class HolderChild {
		CheckBox childCheckBox;
		TextView childCustomerType;
		TextView childName;
		View childDivider;
	}

	class HolderGroup {
		CheckBox groupCheckBox;
		TextView groupName;
		TextView selectText;
		TextView groupType;
		LinearLayout groupLayoutCheckAll;
		ImageView groupIconImage;
	}

	class MyCheckAllClick implements View.OnClickListener {
		private int groupPosition;
		private boolean isChecked;

		public MyCheckAllClick(int groupPosition, boolean isChecked) {
			this.groupPosition = groupPosition;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			// what is 0, arg1 is the group position, and arg2 is 1 if the group was checked at
			// bind time, otherwise 0.
			Message msg = mHandler.obtainMessage(0, groupPosition, this.isChecked == true ? 1 : 0);
			Log.i("TAG", "groupPosition:" + groupPosition);
			mHandler.sendMessage(msg);
		}

	}


}
