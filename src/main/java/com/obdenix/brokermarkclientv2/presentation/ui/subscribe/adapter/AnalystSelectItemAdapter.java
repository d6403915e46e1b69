/*
 * Extends OptionalSelectItemAdapter with the same checked-row bookkeeping as
 * AnalystOptionalItemAdatpter. After each click, user rows are added to or removed from a list of
 * id/name/brokername maps, and the list is reported through an
 * AnalystOptionalItemAdatpter.OnItemFace callback. Only UserEntity rows are tracked here.
 * renderUser hides each user row's section header and shows its divider, giving a flat list. The
 * alreadyListSet accessors work directly on the inherited field, and the remaining overrides
 * delegate to the superclass.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdenix.brokermarkclientv2.presentation.ui.optional.OptionalSelectItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalystSelectItemAdapter extends OptionalSelectItemAdapter {

    private AnalystOptionalItemAdatpter.OnItemFace onItemFace;
    /**
     * Separate from the list in AnalystOptionalItemAdatpter unless the same list object is passed
     * to both setters.
     */
    private List<Map<String, String>> checkMapLists=new ArrayList<Map<String, String>>();
    public AnalystSelectItemAdapter(Context context, AnalystOptionalItemAdatpter.OnItemFace onItemFace) {
        super(context);
        this.onItemFace=onItemFace;
    }

    @Override
    public void setAllUserList(List<UserEntity> allUserList) {
        super.setAllUserList(allUserList);
    }

    @Override
    public void recover() {
        super.recover();
    }

    @Override
    public void onSearch(String key) {
        super.onSearch(key);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The superclass handles the click first, so the check box is read in the state it leaves.
        super.onItemClick(adapterView, view, i, l);

        Object object = getItem(i);
        if (object instanceof UserEntity) {
            final UserEntity userEntity = (UserEntity) object;
            UserHolder holder = (UserHolder) view.getTag();
            // A missing holder or a null list returns before the callback fires.
            if (holder == null || checkMapLists == null) {
                return;
            }
            final boolean isChecked = holder.checkBox.isChecked();
            int id = userEntity.getId().intValue();

            // Checking appends a map without looking for an existing entry with the same id.
            if(isChecked){
                Map<String,String> map = new HashMap<String, String>();
                map.put("id",id+"");
                map.put("name",userEntity.getMainName());
                map.put("brokername", userEntity.getRealName());
                checkMapLists.add(map);


            }else{

                // Removes every map whose id equals the unchecked user's id, stepping j back after
                // each removal so shifted entries are not skipped.
                for(int j=0;j<checkMapLists.size();j++){
                    String idsValue = checkMapLists.get(j).get("id").toString();
                    if(idsValue.equals(id+"")&&!idsValue.equals("")){
                        checkMapLists.remove(j);
                        j--;
                    }
                }
            }
        }

        // Fires after every click that passed the holder check, including clicks on non-user rows.
        onItemFace.setClickItemAll(checkMapLists.size(), checkMapLists);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public Set<Integer> getAlreadyListSet() {
        // Reads the inherited field directly instead of going through the superclass getter.
        return alreadyListSet;
    }

    @Override
    public void setAlreadyListSet(Set<Integer> alreadyListSet) {
        this.alreadyListSet = alreadyListSet;
    }

    @Override
    public Set<Integer> getCheckListSet() {
        return super.getCheckListSet();
    }

    @Override
    public void setCheckListSet(Set<Integer> checkListSet) {
        super.setCheckListSet(checkListSet);
    }

    public List<Map<String, String>> getCheckMapLists() {
        return checkMapLists;
    }

    public void setCheckMapLists(List<Map<String, String>> checkMapLists) {
        this.checkMapLists = checkMapLists;
    }

    @Override
    public View renderUser(int i, View view, ViewGroup viewGroup) {
		// The view returned by the superclass must carry a UserHolder tag with sectionView and
		// divider set.
		view=super.renderUser( i, view, viewGroup);
		UserHolder holder= (UserHolder) view.getTag();
		holder.sectionView.setVisibility(View.GONE);
		holder.divider.setVisibility(View.VISIBLE);
        return view;
    }

}
