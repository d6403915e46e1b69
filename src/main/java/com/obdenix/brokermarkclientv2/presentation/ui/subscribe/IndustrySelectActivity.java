/*
 * Lets the user pick entities from a fetched industry list or from search results, starting from
 * the selection passed in the "result" extra. resultCheck holds the chosen entities. checkListSet
 * holds their int ids and is rebuilt from resultCheck each time either display callback delivers
 * data. A tap in either list toggles the id in the set and the entity in resultCheck. Empty search
 * text shows the main list, and any other text hides it and asks the presenter to search. The
 * confirm menu item returns resultCheck with result code 100.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeSelectAnalystRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeSelectAnalystPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.optional.OptionalItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IndustrySelectActivity extends BaseActivity implements MySubscribeSelectAnalystPresenterImpl.View {

    private static final String[] MENU_ITEMS = new String[1];

    private ArrayList<UserEntity>
            resultCheck = new ArrayList<>(),
            result = new ArrayList<>(),
            resultSearch = new ArrayList<>();

    private ListView listView, listViewSearch;

    private OptionalItemAdapter adapter;

    private OptionalItemAdapter adapterSearch;

    private MySubscribeSelectAnalystPresenterImpl mPresenters;

    protected SearchEditText searchEdt;

    private Set<Integer> checkListSet;

    @Override protected int initLayoutInflater() {
        return R.layout.activity_industry_select;
    }

    /**
     * initView runs first so the extra and the menu title are read before initParam starts the
     * industry request.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();
    }

    @Override protected void initParam() {
        mPresenters = new MySubscribeSelectAnalystPresenterImpl(mExecutor, mMainThread, this,
                new MySubscribeSelectAnalystRepositoryImpl());
        showProgress();
        mPresenters.getIndustry();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_item1).setTitle("确定(" + resultCheck.size() + ")");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_item1:
                Intent intent = new Intent();
                intent.putExtra("result", resultCheck);
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override protected void initView() {
        // The passed selection seeds the result. Its size sets the initial confirm title.
        resultCheck = (ArrayList<UserEntity>) getIntent().getSerializableExtra("result");
        MENU_ITEMS[0] = "确定(" + resultCheck.size() + ")";
        searchEdt = (SearchEditText) findViewById(R.id.item_search);
        listView = (ListView) findViewById(R.id.reduce_industry_list);
        listViewSearch = (ListView) findViewById(R.id.serach_industry_list);
        setMiddleTitle("选择机构");
        initSearchEdit();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Removal from resultCheck goes by id, not by object, so an entry matches whether
                // or not it is the same instance as the row's entity.
                if (isHasItem(result.get(i).getId().intValue())) {
                    checkListSet.remove(result.get(i).getId().intValue());
                    remove(result.get(i).getId().longValue());
                } else {
                    checkListSet.add(result.get(i).getId().intValue());
                    resultCheck.add(result.get(i));
                }
                Log.i("zl", "resultCheck.sze=" + resultCheck.size());
                adapter.setCheckListSet(checkListSet);
                adapter.notifyDataSetChanged();
                invalidateOptionsMenu();
            }
        });
        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Applies the same toggle as the main list to the current search results.
                if (isHasItem(resultSearch.get(i).getId().intValue())) {
                    checkListSet.remove(resultSearch.get(i).getId().intValue());
                    remove(resultSearch.get(i).getId().longValue());
                } else {
                    checkListSet.add(resultSearch.get(i).getId().intValue());
                    resultCheck.add(resultSearch.get(i));
                }
                adapterSearch.setCheckListSet(checkListSet);
                adapterSearch.notifyDataSetChanged();
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Removes the entries of resultCheck whose id equals the given id.
     */
    private void remove(long id) {
        for (int i = 0; i < resultCheck.size(); i++) {
            if (resultCheck.get(i).getId().longValue() == id) {
                resultCheck.remove(resultCheck.get(i));
            }
        }
    }

    private void initSearchEdit() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // Clearing the text gives the main adapter the current set, which a search-data
                // callback may have replaced, so selections made while searching show up. Nothing
                // happens before the industry list has arrived.
                if (TextUtils.isEmpty(key)) {
                    if (adapter != null) {
                        adapter.setCheckListSet(checkListSet);
                        adapter.notifyDataSetChanged();
                        listViewSearch.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    listViewSearch.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // Every non-empty keystroke sends a search request.
                    mPresenters.getsearchIndustryData(key);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override public void showHotAnalystList(List<GroupEntity> subscribesResult) {

    }

    @Override public void showNewWealthData(List<UserEntity> subscribesResult) {

    }

    @Override public void showSearchListData(List<UserEntity> subscribesResult) {

    }

    /**
     * Stores a copy of the delivered list, rebuilds the checked ids from resultCheck and
     * reattaches the adapter on each delivery.
     */
    @Override public void displayIndustrydata(List<UserEntity> result) {
        hideProgress();
        if (adapter == null) {
            adapter = new OptionalItemAdapter(this);
        }
        this.result = new ArrayList<>(result);
        adapter.putUserList(this.result);
        // setCheckListSet also replaces the checkListSet field that the click handlers mutate.
        adapter.setCheckListSet(setCheckListSet(resultCheck));
        listView.setAdapter(adapter);
    }

    @Override public void displayIndustrySearchData(List<UserEntity> result) {
        if (adapterSearch == null) {
            adapterSearch = new OptionalItemAdapter(this);
        }
        // The search results get the same treatment as the main list, using the search adapter.
        this.resultSearch = new ArrayList<>(result);
        adapterSearch.putUserList(resultSearch);
        adapterSearch.setCheckListSet(setCheckListSet(resultCheck));
        listViewSearch.setAdapter(adapterSearch);
    }

    /**
     * Reads checkListSet, which stays null until a display callback has run.
     */
    public boolean isHasItem(int id) {
        return checkListSet.contains(Integer.valueOf(id));
    }

    @Override public void showError(String message) {
        hideProgress();
        showToast(message);
    }

    /**
     * Replaces checkListSet with a new set of the entities' int ids, so every holder of the old
     * set keeps the old contents.
     */
    public Set<Integer> setCheckListSet(ArrayList<UserEntity> result) {
        checkListSet = new HashSet<>();
        for (int i = 0; i < result.size(); i++) {
            checkListSet.add(result.get(i).getId().intValue());
        }
        return checkListSet;
    }
}
