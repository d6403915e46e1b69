/*
 * Binds a two-level list of customer groups and their members for selection. Each group row shows
 * a checkbox, a count label and an expand arrow, and each child row shows a name, an optional type
 * label and a checkbox. Selection state is not kept here: the caller's set of selected customer
 * ids and its per-group boolean array are held by reference and only read during binding, and the
 * setters swap in new references. A tap on a group's select-all area goes back to the caller as a
 * Handler message, which leaves any change of state to whoever handles it. The contactMode flag
 * and the allType value together decide which labels, checkboxes and highlights appear.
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

public class MyGroupSelectCustomerItemAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<MySelectMemberGroupVO> listData;
    private RefreshExpListView refreshExpListView;
    private Handler mHandler;
    /**
     * When true, the group type label depends only on customerType, and child checkboxes are
     * hidden for every allType except the analyst constant.
     */
    private boolean contactMode;
    /**
     * Search text passed to Tool.setRedText; it is set through setKeyword and applied only on the
     * next bind.
     */
    private String keyword;
    /**
     * Customer ids whose child checkboxes are drawn checked. It is held by reference, so changes
     * the caller makes show on the next bind. A null set, possible through the setter, is treated
     * as no selection.
     */
    private Set<String> selectedCustomerIds;
    /**
     * Checked state of each group checkbox, indexed by group position; it must hold at least
     * getGroupCount() entries or getGroupView throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] groupCheckValue;
    /**
     * Compared against the ConVaule type constants to pick the count label, the child text and
     * which rows get keyword highlighting.
     */
    private int allType;


    public MyGroupSelectCustomerItemAdapter(Context context, List<MySelectMemberGroupVO> list, RefreshExpListView expListView,
                                            Handler handler, Set<String> selectCustomerIds, boolean[] finalGroupCheckValues,
                                            boolean contactMode, int allType) {
        super();
        this.mContext = context;
        this.listData = list;
        this.mHandler = handler;
        this.contactMode = contactMode;
        this.refreshExpListView = expListView;
        this.selectedCustomerIds = selectCustomerIds;
        this.groupCheckValue = finalGroupCheckValues;
        this.allType = allType;
        // A null set is replaced by an empty one, so binding starts with nothing checked.
        if (this.selectedCustomerIds == null) {
            this.selectedCustomerIds = new HashSet<>();
        }
    }

    /**
     * Only the reference changes; rows already on screen keep their old check state until the list
     * rebinds, for example after notifyDataSetChanged.
     */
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
        // A group whose member list is null reports zero children.
        return listData.get(groupPosition).list != null ? listData.get(groupPosition).list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself as an Integer, not the group record; getChild does the same
        // with the child position.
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
        // The ids are plain positions, which shift when listData changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        HolderGroup holderGroup = null;
        // A view is inflated only when none is recycled, and the looked-up children are cached in
        // a HolderGroup tag so scrolling avoids repeated findViewById calls.
        if (null == groupView) {
            holderGroup = new HolderGroup();
            groupView = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_group_item, null);


            holderGroup.groupCheckBox = (CheckBox) groupView.findViewById(R.id.groupCheckBox);
            holderGroup.groupName = (TextView) groupView.findViewById(R.id.groupText);
            holderGroup.groupType = (TextView) groupView.findViewById(R.id.groupType);
            holderGroup.selectText = (TextView) groupView.findViewById(R.id.selectText);
            holderGroup.groupLayoutCheckAll = (LinearLayout) groupView.findViewById(R.id.ll_checkAll);
            holderGroup.groupIconImage = (ImageView) groupView.findViewById(R.id.groupIconImage);
            groupView.setTag(holderGroup);
        } else {
            holderGroup = (HolderGroup) groupView.getTag();
        }
        //分组类型（机构 人 研究号）
        if (!contactMode) {
            // Outside contact mode the type label is updated only when allType is not the
            // institutional constant; for that type the label is left untouched.
            if (allType != ConVaule.All_TYPE_INSTITUTIONAL_1) {
                // The group's customerType is a String compared with "2", while child records
                // compare an int with 2.
                if (listData.get(groupPosition) != null && listData.get(groupPosition).customerType != null &&
                        listData.get(groupPosition).customerType.equals("2")) {
                    holderGroup.groupType.setVisibility(View.VISIBLE);
                    holderGroup.groupType.setText(Tool.instance().getString(listData.get(groupPosition).customerTypeName));
                } else {
                    holderGroup.groupType.setVisibility(View.GONE);
                }
            }
        } else {
            if (listData.get(groupPosition) != null && listData.get(groupPosition).customerType != null &&
                    listData.get(groupPosition).customerType.equals("2")){
                holderGroup.groupType.setVisibility(View.VISIBLE);
                holderGroup.groupType.setText(Tool.instance().getString(listData.get(groupPosition).customerTypeName));
            } else{
                holderGroup.groupType.setVisibility(View.GONE);
            }
        }
        //全选文字
        if (contactMode && allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
            // INVISIBLE rather than GONE, so the text still takes up its layout space.
            holderGroup.selectText.setVisibility(View.INVISIBLE);
        }
        holderGroup.groupCheckBox.setChecked(groupCheckValue[groupPosition]);

        int count = getChildrenCount(groupPosition);

        // Example: a group named A with 3 children in the analyst type shows A(3人).
        holderGroup.groupName.setText(listData.get(groupPosition).name + "(" + count + getGroupTypeName() + ")");

        //搜索高亮
        if (!contactMode && allType == ConVaule.ALL_TYPE_ANALYST_2) {
            //机构使用分组名字高亮，因为机构为分组
            Tool.instance().setRedText(mContext, holderGroup.groupName, keyword);
        }


        // A new listener is created on each bind and captures the position and check state as they
        // are now, so the message carries the state the row showed when it was last bound.
        holderGroup.groupLayoutCheckAll.setOnClickListener(new MyCheckAllClick(groupPosition, groupCheckValue[groupPosition]));

        //图片箭头

        if (isExpanded) {
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_up);
        } else {
            holderGroup.groupIconImage.setImageResource(R.drawable.arrow_down);
        }
        return groupView;
    }

    private String getGroupTypeName() {
        // This is the unit appended to the group count. An allType that matches none of the three
        // constants yields an empty string, so a count of 3 shows as (3).
        String typeName = "";
        switch (allType) {
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                typeName = "机构";
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                typeName = "人";
                break;
            case ConVaule.All_TYPE_OPEN_3:
                typeName = "研究号";
                break;
        }
        return typeName;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        HolderChild holderChild = null;
        if (childView == null) {
            holderChild = new HolderChild();
            childView = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_child_item, null);
            holderChild.childCheckBox = (CheckBox) childView.findViewById(R.id.childCheckBox);
            holderChild.childCustomerType = (TextView) childView.findViewById(R.id.childCustomerType);
            holderChild.childName = (TextView) childView.findViewById(R.id.childText);
            holderChild.childDivider = childView.findViewById(R.id.childDivider);
            childView.setTag(holderChild);
        } else {
            holderChild = (HolderChild) childView.getTag();
        }

        // Institutional rows show the name with its usercount, analyst rows show REALNAME with
        // keyword highlighting, and open rows show the plain name. Any other allType leaves the
        // recycled row's previous text.
        if (allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
            holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name +
                    "(" + listData.get(groupPosition).list.get(childPosition).usercount + "人)");
        } else if (allType == ConVaule.ALL_TYPE_ANALYST_2) {
            holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).REALNAME);
            Tool.instance().setRedText(mContext, holderChild.childName, keyword);
        } else if (allType == ConVaule.All_TYPE_OPEN_3) {
            holderChild.childName.setText(listData.get(groupPosition).list.get(childPosition).name);
        }

        // The type label appears only for customerType 2 and is hidden otherwise, so recycled rows
        // do not keep a stale label.
        if (listData.get(groupPosition).list.get(childPosition).customerType == 2) {
            holderChild.childCustomerType.setVisibility(View.VISIBLE);
            holderChild.childCustomerType.setText(Tool.instance().getString(listData.get(groupPosition).list.get(childPosition).customerTypeName));
        } else {
            holderChild.childCustomerType.setVisibility(View.GONE);
        }
        if (contactMode && allType != ConVaule.ALL_TYPE_ANALYST_2) {
            holderChild.childCheckBox.setVisibility(View.GONE);
            // The name is padded 35 pixels on the left to fill the space of the hidden checkbox.
            holderChild.childName.setPadding(35, 0, 0, 0);
        }

        // The first child of each group hides its divider; later children show it.
        if (childPosition == 0) {
            holderChild.childDivider.setVisibility(View.GONE);
        } else {
            holderChild.childDivider.setVisibility(View.VISIBLE);
        }

        preSelectChildCheckBox(holderChild.childCheckBox, listData.get(groupPosition).list.get(childPosition).customerId);

        return childView;
    }


    /**
     * @param childCheckBox
     * @param customerId    预先选中需要选中的子Item
     */
    private void preSelectChildCheckBox(CheckBox childCheckBox, String customerId) {
        // The box ends checked exactly when customerId is non-null and in the set. Each
        // non-matching id unchecks it, and the first match checks it and stops the loop. Example:
        // with ids {a, b}, customerId b ends checked and customerId c ends unchecked.
        if (selectedCustomerIds != null && selectedCustomerIds.size() >= 1) {
            for (String selectCustomerId : selectedCustomerIds) {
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

    /**
     * 分组全选
     */
    class MyCheckAllClick implements View.OnClickListener {
        private int groupPosition;
        private boolean isChecked;

        public MyCheckAllClick(int groupPosition, boolean isChecked) {
            this.groupPosition = groupPosition;
            this.isChecked = isChecked;
        }

        @Override
        public void onClick(View view) {
            // The message has what 0, arg1 the group position, and arg2 1 if the group was checked
            // when bound or 0 otherwise; obtainMessage takes the Message from the shared pool.
            Message message = mHandler.obtainMessage(0, groupPosition, isChecked ? 1 : 0);
            Log.i("TAG", "groupPosition:" + groupPosition);
            mHandler.sendMessage(message);

        }
    }

    /**
     * Takes effect on the next bind; a null keyword is handed to Tool.setRedText as is.
     */
    public void setKeyword(String key) {
        keyword = key;
    }


    /**
     * Holds a group row's child views and is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    static class HolderGroup {
        CheckBox groupCheckBox;
        TextView groupName;
        TextView groupType;
        TextView selectText;
        ImageView groupIconImage;
        LinearLayout groupLayoutCheckAll;
    }

    /**
     * Child-row counterpart of HolderGroup, also kept as the view's tag.
     */
    class HolderChild {
        CheckBox childCheckBox;
        TextView childName;
        TextView childCustomerType;
        View childDivider;
    }


}
