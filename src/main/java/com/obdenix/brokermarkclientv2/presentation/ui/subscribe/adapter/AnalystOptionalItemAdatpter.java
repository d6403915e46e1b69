/*
 * Extends OptionalItemAdapter to keep a running list of checked users and groups, each stored as a
 * map with "id", "name" and "brokername" strings. After every item click it reports that list to
 * an OnItemFace callback. Most overrides only delegate to the superclass, and the added behavior
 * lives in onItemClick and renderGroup. onItemClick lets the superclass handle the click first,
 * then reads the row's check box from the view's holder. renderGroup gives the first group row a
 * visible section header.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdenix.brokermarkclientv2.presentation.ui.optional.OptionalItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalystOptionalItemAdatpter extends OptionalItemAdapter{

    /**
     * Receives the selection count and list; it is called without a null check, so the constructor
     * must be given a non-null listener.
     */
    private OnItemFace onItemFace;
    /**
     * Selected rows as string maps; setCheckMapLists replaces it with the caller's own list
     * object.
     */
    private List<Map<String, String>> checkMapLists=new ArrayList<Map<String, String>>();
    /**
     * Callback fired after a click with the list size and the list itself.
     */
    public interface OnItemFace{
        void setClickItemAll(int num, List<Map<String,String>> initIdStrs);
    }

	public AnalystOptionalItemAdatpter(Context context,OnItemFace onItemFace) {
        super(context);
        this.onItemFace=onItemFace;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return super.getView(i, view, viewGroup);
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public void putUserList(List<UserEntity> pUserList) {
        super.putUserList(pUserList);
    }

    @Override
    public void putGroupList(List<GroupEntity> pGroupList) {
        super.putGroupList(pGroupList);
    }

    @Override
    public Object[] getSections() {
        return super.getSections();
    }

    @Override
    public int getPositionForSection(int i) {
        return super.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return super.getSectionForPosition(i);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        super.onItemClick(adapterView, view, i, l);

        // getItem decides the row kind; rows that are neither users nor groups skip the
        // bookkeeping but still reach the callback.
        Object object = getItem(i);
        if (object instanceof UserEntity) {
            final UserEntity userEntity = (UserEntity) object;
            UserHolder holder = (UserHolder) view.getTag();
            // A missing holder or a null list ends the click without calling the callback.
            if (holder == null || checkMapLists == null) {
                return;
            }
            // The check box is read after super.onItemClick has run, so it reflects the state left
            // by the superclass.
            final boolean isChecked = holder.checkBox.isChecked();
            int id = userEntity.getId().intValue();

            // Checking appends a new map without searching for an existing entry with the same id.
            if(isChecked){
                Map<String,String> map = new HashMap<String, String>();
                map.put("id",id+"");
                map.put("name",userEntity.getMainName());
                map.put("brokername", userEntity.getRealName());
                checkMapLists.add(map);


            }else{

                // Unchecking removes every entry whose id matches, and j is stepped back after
                // each removal so the element shifted into slot j is also examined; for ids
                // [5,5,7], unchecking 5 removes index 0 twice and leaves [7].
                for(int j=0;j<checkMapLists.size();j++){
                    // Every stored map must carry an "id" key, since a missing key makes get
                    // return null and toString throw.
                    String idsValue = checkMapLists.get(j).get("id").toString();
                    if(idsValue.equals(id+"")&&!idsValue.equals("")){
                        checkMapLists.remove(j);
                        j--;
                    }
                }
            }
        }else if (object instanceof GroupEntity) {
            // Group rows follow the same add and remove rules as user rows, keyed on the group's
            // id.
            final GroupEntity groupEntity = (GroupEntity) object;
            GroupHolder holder = (GroupHolder) view.getTag();
            if (holder == null || checkMapLists == null) {
                return;
            }
            final  boolean isChecked = holder.checkBox.isChecked();
            int id = groupEntity.getId().intValue();

            if(isChecked){
                Map<String,String> map = new HashMap<String, String>();
                map.put("id",id+"");
                map.put("name",groupEntity.getMainName());
                map.put("brokername", groupEntity.getRealName());
                checkMapLists.add(map);
            }else{

                for(int j=0;j<checkMapLists.size();j++){
                    String idsValue = checkMapLists.get(j).get("id").toString();
                    if(idsValue.equals(id+"")&&!idsValue.equals("")){
                        checkMapLists.remove(j);
                        j--;
                    }
                }
            }
        }
        // Runs after every click that gets past the holder check, even when the list did not
        // change.
        onItemFace.setClickItemAll(checkMapLists.size(), checkMapLists);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View renderUser(int i, View view, ViewGroup viewGroup) {
        return super.renderUser(i, view, viewGroup);
    }

    @Override
    public View renderGroup(int i, View view, ViewGroup viewGroup) {
		View v=super.renderGroup(i,view,viewGroup);
		// Only the first group row gets the header text; other rows keep whatever the superclass
		// set.
		if(i==0) {
			GroupHolder groupHolder = (GroupHolder) v.getTag();
			groupHolder.sectionView.setText("热门分析师");
			groupHolder.sectionView.setVisibility(View.VISIBLE);
		}

        return v;
    }

    public List<Map<String, String>> getCheckMapLists() {
        return checkMapLists;
    }

    /**
     * Passing null here makes later user and group clicks return before the callback.
     */
    public void setCheckMapLists(List<Map<String, String>> checkMapLists) {
        this.checkMapLists = checkMapLists;
    }
}
