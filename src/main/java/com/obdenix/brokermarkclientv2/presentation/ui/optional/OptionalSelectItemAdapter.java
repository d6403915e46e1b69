/*
 * Shows the users from a full list that match a search key, and lets them be ticked. The caller
 * loads allUserList. onSearch then filters it, ignoring case, into userList, which is what the
 * list displays, and recover empties userList again. The adapter is also the list's item click
 * listener. A click flips the row's checkbox and copies the new state into checkListSet by user
 * id; ids in alreadyListSet ignore clicks and always draw as checked. Check state therefore lives
 * in the two sets rather than in the rows, and renderUser redraws it from them on every call.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.optional;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The search list of the optional-item picker: {@link #onSearch(String)} keeps the users whose
 * name, real name or pinyin contains the key, {@link #recover()} empties it again. Like
 * {@link OptionalItemAdapter} it is its list's click listener: a click toggles the row's check and
 * the user's id in the checked set, except for users chosen before (alreadyListSet).
 */
public class OptionalSelectItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Context ctx;
    protected ImageLoader imageLoader;
    /**
     * The source for every search. setAllUserList stores the given list itself and turns null into
     * an empty list.
     */
    private List<UserEntity> allUserList = new ArrayList<>();
    /**
     * What the list displays. It starts empty, so nothing shows until onSearch runs.
     */
    private final List<UserEntity> userList = new ArrayList<>();
    /**
     * Ids that clicks cannot change. Like checkListSet, it is shared by reference with whoever
     * passes it in or reads it.
     */
    protected Set<Integer> alreadyListSet = new HashSet<>();
    /**
     * Ids ticked through this adapter. getCheckListSet returns the live set, so callers see clicks
     * as they happen.
     */
    private Set<Integer> checkListSet = new HashSet<>();

    public OptionalSelectItemAdapter(Context context) {
        ctx = context;
        imageLoader = new ImageLoader(ctx);
    }

    public void setAllUserList(List<UserEntity> allUserList) {
        this.allUserList = allUserList == null ? new ArrayList<UserEntity>() : allUserList;
    }

    public Set<Integer> getAlreadyListSet() {
        return alreadyListSet;
    }

    public void setAlreadyListSet(Set<Integer> alreadyListSet) {
        this.alreadyListSet = alreadyListSet;
    }

    public Set<Integer> getCheckListSet() {
        return checkListSet;
    }

    public void setCheckListSet(Set<Integer> checkListSet) {
        this.checkListSet = checkListSet;
    }

    /**
     * The previous results are cleared first, so each search starts from the full list rather than
     * narrowing the last one.
     */
    public void onSearch(String key) {
        userList.clear();
        // key must not be null. Both sides are lower-cased, so the key "Li" matches the pinyin
        // "liming".
        String k = key.toLowerCase();
        for (UserEntity user : allUserList) {
            // A user is kept when any of the three names contains the key; null names never match.
            // An empty key therefore keeps every user with at least one non-null name.
            if (contains(user.getMainName(), k) || contains(user.getRealName(), k) || contains(user.getPinyinName(), k)) {
                userList.add(user);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    /**
     * The full list and both sets are left untouched, so ticks survive a cleared search.
     */
    public void recover() {
        userList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position indexes the filtered userList, not allUserList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserEntity item = (UserEntity) getItem(position);
        // The holder comes from the row's tag set in renderUser; the click is ignored when a row
        // has none.
        UserHolder holder = (UserHolder) view.getTag();
        // The sets hold int values, so the Long id is narrowed with intValue for every lookup.
        if (holder != null && !alreadyListSet.contains(item.getId().intValue())) {
            // Toggling first and then reading isChecked keeps the set in step with what the row
            // shows.
            holder.checkBox.toggle();
            if (holder.checkBox.isChecked()) {
                checkListSet.add(item.getId().intValue());
            } else {
                checkListSet.remove(item.getId().intValue());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes long clicks, so nothing else reacts to them.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return renderUser(position, convertView, parent);
    }

    /**
     * A user row; the section title shows on the first row and where the section changes.
     */
    public View renderUser(int position, View convertView, ViewGroup parent) {
        UserHolder h0;
        View v0 = convertView;
        UserEntity vo = (UserEntity) getItem(position);
        if (v0 == null) {
            h0 = new UserHolder();
            v0 = LayoutInflater.from(ctx).inflate(R.layout.item_optionalitem, parent, false);
            h0.nameView = (TextView) v0.findViewById(R.id.contact_item_title);
            h0.realNameView = (TextView) v0.findViewById(R.id.contact_realname_title);
            h0.sectionView = (TextView) v0.findViewById(R.id.contact_category_title);
            h0.checkBox = (CheckBox) v0.findViewById(R.id.checkBox);
            h0.avatar = (ImageView) v0.findViewById(R.id.contact_portrait);
            h0.divider = v0.findViewById(R.id.contact_divider);
            v0.setTag(h0);
        } else {
            h0 = (UserHolder) v0.getTag();
        }
        h0.nameView.setText(vo.getMainName());
        h0.realNameView.setText(vo.getRealName());
        String title = vo.getSectionName();
        // A row starts a section when it is the first row, has no section name, or differs from
        // the row above. With sections A, A, B, rows 0 and 2 show the title, and only row 1 shows
        // the divider.
        boolean newSection = position == 0 || TextUtils.isEmpty(title)
                || !title.equals(((UserEntity) getItem(position - 1)).getSectionName());
        h0.sectionView.setVisibility(newSection ? View.VISIBLE : View.GONE);
        h0.sectionView.setText(title);
        h0.divider.setVisibility(newSection ? View.GONE : View.VISIBLE);
        // Set on every call, because a recycled row can still carry another user's check state.
        h0.checkBox.setChecked(checkListSet.contains(vo.getId().intValue()) || alreadyListSet.contains(vo.getId().intValue()));
        // Reset to the default head first, so a recycled row does not keep the previous user's
        // avatar when this user has none.
        h0.avatar.setImageResource(R.drawable.head);
        if (!TextUtils.isEmpty(vo.getAvatar())) {
            imageLoader.DisplayImage(vo.getAvatar(), h0.avatar, true);
        }
        return v0;
    }

    /**
     * Kept in each row's tag; onItemClick reads checkBox from it.
     */
    public static class UserHolder {
        TextView realNameView;
        public TextView sectionView;
        TextView nameView;
        ImageView avatar;
        public View divider;
        public CheckBox checkBox;
    }
}
