/*
 * Displays customer groups as a read-only expandable list in which selection is delegated to the
 * caller. Each group header shows the group's name and its child count with a unit chosen by
 * allType, an optional customer-type label and an up or down arrow. Each child row shows a name
 * chosen by allType and an optional type label, and all check boxes stay hidden. Tapping a
 * header's check-all area changes nothing here. Instead it posts a message to the caller's
 * Handler, which must react to it, typically by rebuilding groupCheckValue through
 * setGroupCheckValue and refreshing the list.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter;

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

public class SelectCustomerChatShowAdapter extends BaseExpandableListAdapter {

    /**
     * The Context is used only to inflate row layouts and to highlight the keyword.
     */
    private Context mContext;
    private Handler mHandler;
    private List<MySelectMemberGroupVO> listData;
    private RefreshExpListView refreshExpListView;

    private Set<String> selectedCustomerIds;
    /**
     * The check state for each group is indexed by group position, so it must hold at least
     * getGroupCount() entries or binding a header throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] groupCheckValue;
    private boolean contactMode;
    /**
     * The search text is highlighted in names only when the person type is shown; it may be null.
     */
    private String keyword;

    /**
     * 需要展示的类型 公司或者人
     */
    private int allType;

    /**
     * @param allType         : 需要展示的类型 1 机构 2 人 3 研究号
     * @param contactMode     : 联系人模式
     * @param selectedCustomerIds : 已经选择的客户
     * @param groupCheckValue : 选择组集合
     */
    public SelectCustomerChatShowAdapter(Context context, List<MySelectMemberGroupVO> listData,
                                         RefreshExpListView refreshExpListView, Handler mHandler,
                                         Set<String> selectedCustomerIds, boolean[] groupCheckValue,
                                         boolean contactMode, int allType) {
        this.mContext = context;
        this.listData = listData;
        this.mHandler = mHandler;
        this.contactMode = contactMode;
        this.refreshExpListView = refreshExpListView;

        this.selectedCustomerIds = selectedCustomerIds;
        this.groupCheckValue = groupCheckValue;
        this.allType = allType;

        // A null argument is replaced with an empty set, but setSelectCustomerIds can still store
        // null later.
        if (this.selectedCustomerIds == null) {
            this.selectedCustomerIds = new HashSet<>();
        }
    }

    /**
     * 刷新已经选中客户
     */
    public void setSelectCustomerIds(Set<String> selectedCustomerIds) {
        // Only the reference is replaced; rows already drawn change only after the list is
        // refreshed.
        this.selectedCustomerIds = selectedCustomerIds;
    }

    /**
     * 组
     */
    class HolderGroup {
        CheckBox groupCheckBox;
        TextView groupName, groupType, selectText;
        LinearLayout groupLayoutCheckAll;
        ImageView groupIconImage;
    }

    /**
     * 孩子
     */
    class HolderChild {
        CheckBox childCheckBox;
        TextView childName, childCustomerType;
        View childDivider;
    }

    public void setGroupCheckValue(boolean[] groupCheckValue) {
        this.groupCheckValue = groupCheckValue;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the other callbacks, which index listData without a
        // null check, are not reached for it.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listData.get(groupPosition).list != null ? listData.get(groupPosition).list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // This returns the boxed index rather than the group data, so callers must look up
        // listData themselves.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no identity across data
        // changes.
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
        // The group's type label is shown only when the group's customerType is the string "2",
        // using customerTypeName passed through Tool.getString.
        if (contactMode || allType != ConVaule.All_TYPE_INSTITUTIONAL_1) {// 联系人模式 或 不是显示机构时 显示客户类型
            if (listData.get(groupPosition) != null && listData.get(groupPosition).customerType != null
                    && listData.get(groupPosition).customerType.equals("2")) {
                holderGroup.groupType.setVisibility(View.VISIBLE);
                holderGroup.groupType.setText(Tool.instance().getString(listData.get(groupPosition).customerTypeName));
            } else {
                holderGroup.groupType.setVisibility(View.GONE);
            }
        }
        // Both the check box and the selection text are hidden, so selection shows only through
        // what the Handler does after the check-all click.
        holderGroup.selectText.setVisibility(View.INVISIBLE);
        holderGroup.groupCheckBox.setVisibility(View.GONE);
        int groupCount = listData.get(groupPosition).list != null ? listData.get(groupPosition).list.size() : 0;
        // The title is the name plus the count and unit, e.g. a group "Sales" with 3 children
        // while showing people becomes "Sales(3人)".
        holderGroup.groupName.setText(listData.get(groupPosition).name + "("
                + groupCount + getGroupTypeName() + ")");
        if (!contactMode && allType == ConVaule.ALL_TYPE_ANALYST_2) {
            Tool.instance().setRedText(mContext, holderGroup.groupName, keyword);
        }
        // A fresh listener is attached on every bind, capturing the group's check state at that
        // moment, so the message reports the state as it was drawn.
        holderGroup.groupLayoutCheckAll
                .setOnClickListener(new MyCheckAllClick(groupPosition, groupCheckValue[groupPosition]));

        // The arrow is swapped on each bind because recycled headers keep whatever image they last
        // had.
        if (isExpanded) {
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_up);
        } else {
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    /**
     * 获取组类型名称 例如1 机构 2 人
     */
    private String getGroupTypeName() {
        // An allType outside the three known constants gives an empty unit, e.g. "Sales(3)".
        String name = "";
        switch (allType) {
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                name = "机构";
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                name = "人";
                break;
            case ConVaule.All_TYPE_OPEN_3:
                name = "研究号";
                break;
            default:
                break;
        }

        return name;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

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
        // For institutions the row shows the name with its member count, e.g. name "Alpha" and
        // usercount 12 give "Alpha(12人)". For people it shows REALNAME with the keyword
        // highlighted. For research accounts it shows just the name.
        if (allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
            holderChild.childName.setText(
                    listData.get(groupPosition).list.get(childPosition).name + "("
                            + listData.get(groupPosition).list.get(childPosition).usercount + "人)");
        } else if (allType == ConVaule.ALL_TYPE_ANALYST_2) {
            holderChild.childName.setText(
                    listData.get(groupPosition).list.get(childPosition).REALNAME);

            Tool.instance().setRedText(mContext, holderChild.childName, keyword);
        } else if (allType == ConVaule.All_TYPE_OPEN_3) {
            holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name);
        }

        // This compares a numeric customerType with 2, while the group header compares a string
        // with "2".
        if (listData.get(groupPosition).list.get(childPosition).customerType == 2) {
            holderChild.childCustomerType.setVisibility(View.VISIBLE);
            holderChild.childCustomerType.setText(Tool.instance().getString(
                    listData.get(groupPosition).list.get(childPosition).customerTypeName));
        } else {
            holderChild.childCustomerType.setVisibility(View.GONE);
        }
        holderChild.childCheckBox.setVisibility(View.GONE);
        // setPadding takes raw pixels, so this 35-pixel left indent varies in physical size across
        // screen densities.
        holderChild.childName.setPadding(35, 0, 0, 0);
        // The divider is hidden on the first child, so lines appear only between children.
        if (childPosition == 0) {
            holderChild.childDivider.setVisibility(View.GONE);
        } else {
            holderChild.childDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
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
            // The message carries what 0, arg1 as the group position, and arg2 as 1 if the group
            // was checked when drawn and 0 otherwise. mHandler must be non-null.
            Message message = mHandler.obtainMessage(0, groupPosition, isChecked ? 1 : 0);
            Log.i("TAG", "groupPosition:" + groupPosition);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 预选择 子复选框
     */
    private void preSelectChildCheckBox(CheckBox childCheckBox, String customerId) {
        if (selectedCustomerIds == null || selectedCustomerIds.size() < 1) {
            childCheckBox.setChecked(false);
            return;
        }

        for (String id : selectedCustomerIds) {
            if (customerId != null && customerId.equals(id)) {
                childCheckBox.setChecked(true);
                return;
            } else {
                childCheckBox.setChecked(false);
            }
        }
    }

    /**
     * The keyword applies only to rows bound after this call, so the caller must refresh the list
     * to re-highlight.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;

    }
}
