/*
 * Lets the user uncheck and recheck entities passed in through the "result" extra, all of which
 * start checked. checkListSet holds the int ids of checked rows and returnresult holds the checked
 * entities. Each row tap toggles both together. The confirm menu item returns returnresult with
 * result code 100.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.optional.OptionalItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class IndustryReduceActivity extends BaseActivity {

    /**
     * A static single-slot menu. Its title is set in initView and kept current through
     * onPrepareOptionsMenu.
     */
    private static final String[] MENU_ITEMS = new String[1];

    private ArrayList<UserEntity>
            result=new ArrayList<>(),
            returnresult=new ArrayList<>();

    private ListView reduceList;

    private OptionalItemAdapter adapter;

    private Set<Integer> checkListSet;

    @Override protected int initLayoutInflater() {
        return R.layout.activity_industry_reduce;
    }

    @Override protected void initParam() {

    }

    @Override protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override protected void initView() {
        setMiddleTitle("选择机构");
        result = (ArrayList<UserEntity>)getIntent().getSerializableExtra("result");
        // A missing extra becomes an empty list, so later size and index calls do not meet null.
        if(result == null) {
            result = new ArrayList<>();
        }
        if(result !=null) {
            returnresult.addAll(result);
            // For three passed entities the title reads "确定(3)".
            MENU_ITEMS[0]="确定("+returnresult.size()+")";
        }
        reduceList = (ListView) findViewById(R.id.reduce_industry_list);
        adapter=new OptionalItemAdapter(this);
        adapter.putUserList(result);
        // Every passed id is marked as checked at start.
        adapter.setCheckListSet(setCheckListSet(result));
        reduceList.setAdapter(adapter);
        reduceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A checked id is removed from both the set and returnresult, and an unchecked id
                // is added to both. returnresult was filled from result, so it holds the same
                // objects that remove looks for.
                if (isHasItem(result.get(i).getId().intValue())) {
                    checkListSet.remove(result.get(i).getId().intValue());
                    returnresult.remove(result.get(i));
                } else {
                    checkListSet.add(result.get(i).getId().intValue());
                    returnresult.add(result.get(i));
                }
                adapter.setCheckListSet(checkListSet);
                adapter.notifyDataSetChanged();
                // Makes onPrepareOptionsMenu run again so the count in the title is refreshed.
                invalidateOptionsMenu();
            }
        });
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_item1:
                Intent intent = new Intent();
                intent.putExtra("result", returnresult);
                // The caller receives the remaining checked entities under "result", with code
                // 100.
                setResult(100, intent);
                finish();
                break;
        }
    }

    public boolean isHasItem(int id) {
        return checkListSet.contains(Integer.valueOf(id));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_item1).setTitle("确定(" + returnresult.size() + ")");
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Replaces the checkListSet field with a new set of the given entities' ids as ints and
     * returns that same set.
     */
    public Set<Integer> setCheckListSet(ArrayList<UserEntity> result) {
        checkListSet=new HashSet<>();
        for(int i=0;i<result.size();i++){
            checkListSet.add(result.get(i).getId().intValue());
        }
        return checkListSet;
    }
}
