/*
 * Feeds a ListView that shows group rows first and user rows after them, each with a check box.
 * getCount, getItemViewType and getItem share one index space: positions below the group count map
 * to groupList, and the rest map to userList shifted by that count. getView hands each row to
 * renderGroup or renderUser by its view type, and both bind the check box from checkListSet.
 * onItemClick updates checkListSet when a row is tapped. Each inflated row keeps its holder in the
 * view tag, so the click handler can toggle the box in place without a rebind.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.optional;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可选条目适配器
 */
public class OptionalItemAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Context ctx;
    protected ImageLoader imageLoader;

    /**
     * Public and replaceable from outside, so the count, view-type and lookup methods treat a null
     * groupList as zero groups.
     */
    public List<GroupEntity> groupList = new ArrayList<>();
    public List<UserEntity> userList = new ArrayList<>();
    private boolean isSearchMode = false;
    /**
     * Ids listed here are skipped by onItemClick, so tapping their rows cannot change their check
     * state.
     */
    private Set<Integer> alreadyListSet = new HashSet<>();// 之前已选择的列表

    /**
     * Ids of checked groups and users in one set; every bind reads the check box state from here,
     * so it decides what a recycled row shows.
     */
    private Set<Integer> checkListSet = new HashSet<>();// 已选中的某些人的列表

    public OptionalItemAdapter(Context context) {
        ctx = context;
        imageLoader = new ImageLoader(ctx);
    }

    public static final String TAG = "OptionalItemAdapter";

    /**
     * Stores the given set object itself, so later taps change the caller's set too. It does not
     * notify, so rows already on screen keep their old check marks until they are bound again.
     */
    public void setCheckListSet(Set<Integer> checkListSet) {
        this.checkListSet = checkListSet;
    }

    /**
     * Returns the live set, so changes made by the caller show up on the next bind.
     */
    public Set<Integer> getCheckListSet() {
        return this.checkListSet;
    }

    /**
     * Unless the same list object is passed again, the current list is cleared before it is
     * replaced, so the list object passed in earlier is emptied too. The given list object itself
     * becomes the backing list. On null or empty input the adapter stays empty.
     */
    public void putUserList(List<UserEntity> pUserList) {
        if (pUserList != userList) {
            userList.clear();
        }
        if (pUserList != null && pUserList.size() > 0) {
            userList = pUserList;
        }
        notifyDataSetChanged();
    }

    /**
     * Same rule as putUserList: unless the same list object is passed again, the earlier list is
     * cleared, and the adapter is notified on every call.
     */
    public void putGroupList(List<GroupEntity> pGroupList) {
        if (pGroupList != groupList) {
            groupList.clear();
        }
        if (pGroupList != null && pGroupList.size() > 0) {
            groupList = pGroupList;
        }
        notifyDataSetChanged();
    }

    /**
     * No section labels are offered to the fast-scroll index.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Walks userList in order and returns the adapter position of the first user whose pinyin
     * starts with the given character code, adding the group count because users follow the
     * groups. Example: with 5 groups, if the first pinyin starting with 'B' belongs to userList
     * index 4, the result is 9. Group rows are not searched, and -1 means no user matched.
     */
    @Override
    public int getPositionForSection(int section) {
        Log.d(TAG, "pinyin#getPositionForSection secton:%d" + section);
        int index = 0;
        if (null != groupList) {
            index = groupList.size();
        }
        for (UserEntity entity : userList) {
            final char firstCharacter = entity.getPinyinElement().pinyin.charAt(0);
            if (firstCharacter == section) {
                Log.d(TAG, "pinyin#find sectionName");
                return index;
            }
            index++;

        }
        Log.d(TAG, "pinyin#can't find such section:%d" + section);
        return -1;
    }

    /**
     * Every position is reported as section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Toggles the check box in the row's holder and mirrors the new state into checkListSet by id,
     * with users and groups sharing that one set. A row is left unchanged when its view has no
     * holder tag or when its id is in alreadyListSet. The id is narrowed with intValue because the
     * set holds Integer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = getItem(position);
        if (object instanceof UserEntity) {
            UserEntity item = (UserEntity) object;
            UserHolder viewHolder = (UserHolder) view.getTag();
            if (viewHolder != null && !alreadyListSet.contains(item.getId())) {// 已经被选择的条目不能点击
                viewHolder.checkBox.toggle();
                boolean isChecked = viewHolder.checkBox.isChecked();

                int tempId = item.getId().intValue();
                if (isChecked) {
                    checkListSet.add(tempId);
                } else {
                    checkListSet.remove(tempId);
                }
            }
        } else if (object instanceof GroupEntity) {
            GroupEntity item = (GroupEntity) object;
            GroupHolder viewHolder = (GroupHolder) view.getTag();
            if (viewHolder != null && !alreadyListSet.contains(item.getId())) {
                viewHolder.checkBox.toggle();
                boolean isChecked = viewHolder.checkBox.isChecked();

                int tempId = item.getId().intValue();
                if (isChecked) {
                    checkListSet.add(tempId);
                } else {
                    checkListSet.remove(tempId);
                }
            }
        }

    }

    /**
     * Returning true marks the long press as consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = getItem(position);
        if (object instanceof UserEntity) {
            UserEntity item = (UserEntity) object;
        }
        return true;
    }

    /**
     * Example: with 5 groups, positions 0 to 4 are GROUP and 5 onward are USER.
     */
    @Override
    public int getItemViewType(final int position) {
        int groupSize;
        if (null == groupList) {
            groupSize = 0;
        } else {
            groupSize = groupList.size();
        }
        // 群组在前，其后为普通联系人
        return groupSize > position ? ContactType.GROUP.ordinal() : ContactType.USER.ordinal();
    }

    /**
     * Two types, one per enum value. This count has to cover every ordinal getItemViewType
     * returns, because ListView keeps a separate recycle pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return ContactType.values().length;
    }

    @Override
    public int getCount() {
        int groupSize;
        if (null == groupList) {
            groupSize = 0;
        } else {
            groupSize = groupList.size();
        }

        int userSize;
        if (null == userList) {
            userSize = 0;
        } else {
            userSize = userList.size();
        }
        return userSize + groupSize;
    }

    /**
     * Picks the list by view type, then subtracts the group count for user rows. Example: with 5
     * groups, position 7 is a USER row and returns userList.get(2).
     */
    @Override
    public Object getItem(int position) {
        int renderTypeIndex = getItemViewType(position);
        final ContactType renderType =ContactType.values()[renderTypeIndex];

        Object result = null;
        switch (renderType) {
            case GROUP:
                // 头部group类型
                int groupSize;
                if (null == groupList) {
                    groupSize = 0;
                } else {
                    groupSize = groupList.size();
                }
                if (position > groupSize) {
                    throw new IllegalArgumentException("OptionalItemAdapter#getItem#group类型判断错误");
                }
                result = groupList.get(position);
                break;
            case USER:
                // 普通联系人类型
                int groupStartPos;
                if (null == groupList) {
                    groupStartPos = 0;
                } else {
                    groupStartPos = groupList.size();
                }
                int userIndex = position - groupStartPos;
                if (userIndex < 0) {
                    throw new IllegalArgumentException("OptionalItemAdapter#getItem#user类型判断错误!");
                }
                result = userList.get(userIndex);
                break;
            default:
                final String errMsg = "OptionalItemAdapter#getItem#不存在的类型" + renderType.name();
                throw new IllegalArgumentException(errMsg);
        }
        return result;
    }

    /**
     * The id is the position itself, so it changes whenever the lists are replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because getItemViewType separates the recycle pools, a convertView passed on here was built
     * for the same type, and each renderer finds its own holder class in the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 解析当前数据的类型,每种类型的渲染方式不同
        int renderTypeIndex = getItemViewType(position);
        final ContactType renderType =ContactType.values()[renderTypeIndex];

        View result = null;
        switch (renderType) {
            case GROUP:
                // 头部group类型
                result = renderGroup(position, convertView, parent);
                break;
            case USER:
                // 普通联系人类型
                result = renderUser(position, convertView, parent);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * On first use, inflates item_optionalitem and caches its views in a UserHolder. Every visible
     * property is then reset, because a recycled view still carries the previous row's state.
     */
    public View renderUser(int position, View convertView, ViewGroup parent) {
        UserHolder h0 = null;
        View v0 = convertView;
        // 只考虑有自己唯一ID的普通条目
        UserEntity vo = (UserEntity) getItem(position);
        if (vo == null) { // 容错
            Log.d(TAG, "OptionalItemAdapter#renderUser#userEntity is null!position:%d" + position);
            return null;
        }
        if (v0 == null) {
            h0 = new UserHolder();

            v0 = LayoutInflater.from(ctx).inflate(R.layout.item_optionalitem, parent, false);
            h0.nameView = (TextView) v0.findViewById(R.id.contact_item_title);
            h0.realNameView = (TextView) v0.findViewById(R.id.contact_realname_title);
            h0.sectionView = (TextView) v0.findViewById(R.id.contact_category_title);
            h0.checkBox = (CheckBox) v0.findViewById(R.id.checkBox);
            // 头像控件
            h0.avatar = (ImageView) v0.findViewById(R.id.contact_portrait);
            h0.divider = v0.findViewById(R.id.contact_divider);
            v0.setTag(h0);
        } else {
            h0 = (UserHolder) v0.getTag();
        }

        h0.nameView.setText(vo.getMainName()); // 名字(名字或者备注)
        h0.avatar.setImageResource(R.drawable.head);
        h0.divider.setVisibility(View.VISIBLE);

        // The header is hidden by default, and the branches below show it only where a new section
        // starts.
        h0.sectionView.setVisibility(View.GONE);
        // 计算分类
        final String title = vo.getSectionName();
        int secStartPos = groupList == null ? 0 : groupList.size();
        // Example: with 5 groups, position 5 is the first user and always gets a header with no
        // divider. Position 6 gets a header only when its section name differs from position 5's,
        // or when that name is empty.
        if (position == secStartPos) { // 普通条目排在群组之后
            // 01.一个条目处在这里说明处在整个人员列表的顶部，必须渲染
            h0.sectionView.setVisibility(View.VISIBLE);
            h0.sectionView.setText(title);
            // 人员列表顶部不显示分割线
            h0.divider.setVisibility(View.GONE);
        } else {
            // position is above the group count here, so position - 1 is also a user row and the
            // cast holds.
            UserEntity last = (UserEntity) getItem(position - 1);
            String lastTitle = last.getSectionName();
            if (TextUtils.isEmpty(lastTitle) || !lastTitle.equals(title)) {
                // 01.从第二个条目开始，与上一个条目的所属类型比较
                // 只有与上一个条目类型不同是才渲染这个类型标题
                h0.sectionView.setVisibility(View.VISIBLE);
                h0.sectionView.setText(title);

                h0.divider.setVisibility(View.GONE);
            }
        }
        h0.checkBox.setVisibility(View.VISIBLE);
        // Re-read from checkListSet on every bind, since the view itself may hold another row's
        // state.
        final boolean isExit = compareId(vo.getId());
        if (isExit) {// 回显已选中的用户
            h0.checkBox.setChecked(true);
        } else {
            h0.checkBox.setChecked(false);
        }


        h0.realNameView.setText(vo.getRealName()); // 名字(名字或者备注)
        h0.realNameView.setVisibility(View.VISIBLE);
        // A non-empty avatar string is loaded through ImageLoader. An empty one gets the bundled
        // head image, rounded with a radius of half the view's current width.
        if (!vo.getAvatar().equals("")) {
            imageLoader.DisplayImage(vo.getAvatar(), h0.avatar, true);//头像显示
        } else {
            Bitmap bp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.head);
            h0.avatar.setImageBitmap(Tool.getRoundCornerImage(bp, (h0.avatar.getWidth() / 2)));
        }
        return v0;
    }

    /**
     * 渲染群组类型的条目
     */
    public View renderGroup(int position, View convertView, ViewGroup parent) {
        // Binds a group row from item_optionalitem_group in the same way as renderUser. Groups
        // never show a section header, and their avatar always goes through ImageLoader.
        GroupHolder h0 = null;
        View v0 = convertView;
        // 只考虑有自己唯一ID的普通条目
        GroupEntity vo = (GroupEntity) getItem(position);
        if (vo == null) { // 容错
            Log.d(TAG, "OptionalItemAdapter#renderGroup#groupEntity is null!position:%d"+position);
            return null;
        }

        if (v0 == null) {
            h0 = new GroupHolder();
            v0 = LayoutInflater.from(ctx).inflate(R.layout.item_optionalitem_group, parent, false);
            h0.nameView = (TextView) v0.findViewById(R.id.contact_item_title);
            h0.realNameView = (TextView) v0.findViewById(R.id.contact_realname_title);
            h0.sectionView = (TextView) v0.findViewById(R.id.contact_category_title);
            h0.avatar = (ImageView) v0.findViewById(R.id.contact_portrait); // 头像
            h0.checkBox = (CheckBox) v0.findViewById(R.id.checkBox);
            h0.divider = v0.findViewById(R.id.contact_divider);
            v0.setTag(h0);
        } else {
            h0 = (GroupHolder) v0.getTag();
        }
        h0.nameView.setText(vo.getMainName()); // 名字(名字或者备注)
        h0.avatar.setImageResource(R.drawable.head);
        h0.sectionView.setVisibility(View.GONE); // 群组不显示分类标题
        h0.checkBox.setVisibility(View.VISIBLE);

        final boolean isExist = compareId(vo.getId());
        if (isExist) {
            h0.checkBox.setChecked(true);
        } else {
            h0.checkBox.setChecked(false);
        }

        // The divider is shown by default, so a recycled view that last held position 0 gets it
        // back. Only the top group row hides it.
        h0.divider.setVisibility(View.VISIBLE);

        // 第一个群组的分割线不显示
        if (position == 0) {
            h0.divider.setVisibility(View.GONE);
        }

        h0.avatar.setVisibility(View.VISIBLE);

        h0.realNameView.setText(vo.getRealName()); // 名字(名字或者备注)
        h0.realNameView.setVisibility(View.VISIBLE);
        imageLoader.DisplayImage(vo.getAvatar(), h0.avatar, true);//头像显示
        return v0;
    }


    /**
     * The ordinals are what getItemViewType returns, and they index ContactType.values() in
     * getItem and getView.
     */
    private enum ContactType {
        USER,
        GROUP
    }

    /**
     * Views found once per inflated user row and stored as its tag; onItemClick toggles checkBox
     * through it.
     */
    public static class UserHolder {
        TextView realNameView;
        public TextView sectionView;
        TextView nameView;
        ImageView avatar; // 头像
        View divider;//分割线
        public CheckBox checkBox;
    }

    public static class GroupHolder {
        TextView realNameView;
        TextView nameView;
        public TextView sectionView;
        ImageView avatar; // 头像
        View divider;//分割线
        public CheckBox checkBox;
    }

    /**
     * 比较相同的id是否存在，存在打勾
     */
    private boolean compareId(long id) {
        // Linear scan of checkListSet. Each Integer is unboxed and widened to long before the
        // comparison, so id 3L matches an entry of 3.
        boolean isExit = false;
        for (Integer entity : checkListSet) {
            if (entity == id) {
                isExit = true;
            }
        }
        return isExit;
    }
}
