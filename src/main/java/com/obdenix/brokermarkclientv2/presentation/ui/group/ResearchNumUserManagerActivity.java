/*
 * Lets the user move people between a selected group and a remaining pool, with a name filter, and
 * then submit the selection. Both lists arrive as the "users" and "selectUser" extras, and each
 * tap on a row moves one person from one list to the other and rebuilds the adapter. Submitting
 * happens only from the menu item, whose click runs initParam. initParam sends id together with
 * the selected users' ids and manage types, each joined by commas. disPlayModifyResearchNum then
 * finishes with result code 100 or shows the server message.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResarchUserInfoItemVO;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchNumManagerRepositoryImpl;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.ResearchNumManagerPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.ResearchNumUserManagerAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;

import java.util.ArrayList;

/**
 * Description:研究号人员管理
 */

public class ResearchNumUserManagerActivity extends BaseActivity implements ResearchNumManagerPresenterlmpl.View {


    /**
     * Returned by initMenu as the single menu entry; its click arrives in onClick as action_item1.
     */
    public String[]MENU_ITEMS={"确定"};
    private ResearchNumManagerPresenterlmpl presenter;
    private ResearchNumUserManagerAdapter adapter_Search;
    private ListView searchListView;
    /**
     * People currently selected; their order sets the order of both joined strings sent on submit.
     */
    public  ArrayList<ResarchUserInfoItemVO> selectUser=new ArrayList<>();
    public ArrayList<ResarchUserInfoItemVO> users=new ArrayList<>();
    /**
     * Passed to each adapter; id, by contrast, is sent as a string as the first argument of
     * modifyResearchUser.
     */
    private int userId;
    private int id;
    private boolean isSearchMode=false;
    /**
     * The part of users whose realName contains the current search text; rebuilt on each edit.
     */
    public ArrayList<ResarchUserInfoItemVO> users_Search=new ArrayList<>();


    private ResearchNumUserManagerAdapter adapter;
    private SearchEditText searchEditText;
    private ListView listview;
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_search_num_user_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves its list empty. initView runs only after both lists are filled,
        // so the adapter starts with them. initParam is not called here, so nothing is sent until
        // the menu item is tapped.
        if (getIntent().getSerializableExtra("users")!=null){
            users.addAll((ArrayList<ResarchUserInfoItemVO>) getIntent().getSerializableExtra("users"));

        }
        if (getIntent().getSerializableExtra("selectUser")!=null){
            selectUser.addAll((ArrayList<ResarchUserInfoItemVO>) getIntent().getSerializableExtra("selectUser"));
        }
        userId=getIntent().getIntExtra("userId",0);
        id=getIntent().getIntExtra("id",0);
        initView();
    }

    @Override
    protected void initParam() {
        // A new presenter is built for each submit.
        presenter = new ResearchNumManagerPresenterlmpl(mExecutor, mMainThread, this, new ResearchNumManagerRepositoryImpl());

        if (isSearchMode){
            presenter.modifyResearchUser(""+id,getId(selectUser),getManageType(selectUser));
        }else {
            presenter.modifyResearchUser(""+id,getId(selectUser),getManageType(selectUser));
        }
    }
    /**
     * Joins the userIds with commas. Users 5 and 9 give "5,9,", and the trailing comma is cut to
     * leave "5,9". An empty selection gives "".
     */
    private String getId(ArrayList<ResarchUserInfoItemVO> selectUser){
        String id="";
        if (selectUser.size()==0){
            return "";
        }else {
            for (int i=0;i<selectUser.size();i++){
                id+=selectUser.get(i).userId+",";
            }
            return id.substring(0,id.length()-1);
        }
    }

    /**
     * Built the same way as getId over the same list, so the n-th type belongs to the n-th id.
     */
    private String getManageType(ArrayList<ResarchUserInfoItemVO> selectUser){
        String type="";
        if (selectUser.size()==0){
            return "";
        }else {
            for (int i=0;i<selectUser.size();i++){
                type+=selectUser.get(i).manageType+",";
            }
            return type.substring(0,type.length()-1);
        }
    }
    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initView() {
        setMiddleTitle("人员选择");
        searchEditText= (SearchEditText) findViewById(R.id.item_search);
        listview= (ListView) findViewById(R.id.listview);
        searchListView= (ListView) findViewById(R.id.searchListView);
        initAdapter();
        initSearchEditText();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Acts only when the tapped row view's id is select. With n selected people,
                // positions 1 to n map to selectUser[i-1] and positions from n+2 map to
                // users[i-n-2]; positions 0 and n+1 match no person. Example with n=2: position 2
                // moves the second selected person back to the pool, and position 4 moves the
                // first pool person into the selection.
                if (view.getId()==R.id.select){
                    if (i>0 && i<selectUser.size()+1){
                        ResarchUserInfoItemVO r=selectUser.get(i-1);
                        users.add(r);
                        selectUser.remove(r);
                    }else if (i>selectUser.size()+1){
                        ResarchUserInfoItemVO r=users.get(i-selectUser.size()-2);
                        selectUser.add(r);
                        users.remove(r);

                    }
                    // Rebuilds from the lists after each move, so n is current for the next tap.
                    initAdapter();
                }

            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (view.getId()==R.id.select){
                    if (i>0 && i<selectUser.size()+1){
                        ResarchUserInfoItemVO r=selectUser.get(i-1);
                        // A person moved back is added to both the filtered pool and the full
                        // pool, so clearing the search still shows them.
                        users_Search.add(r);
                        users.add(r);
                        selectUser.remove(r);
                    }else if (i>selectUser.size()+1){
                        // Here the pool index points into users_Search, the filtered list, and the
                        // person is removed from both pool lists.
                        ResarchUserInfoItemVO r=users_Search.get(i-selectUser.size()-2);
                        selectUser.add(r);
                        users_Search.remove(r);
                        users.remove(r);

                    }
                    initAdapter_Search();
                }

            }
        });

    }
    private void initSearchEditText() {

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the search rebuilds the main adapter so moves made while searching show
                // there.
                if (editable.toString().equals("")) {
                    isSearchMode=false;
                    listview.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    initAdapter();
                } else {
                    isSearchMode=true;
                    listview.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    // Filtering runs on every edit, with no keyboard action needed.
                    initSearch(editable.toString());
                }
            }
        });
    }

    private void initSearch(String editable){
        initSelectUser_Search(editable);
        initUser_Search(editable);
        initAdapter_Search();
    }

    private void initSelectUser_Search(String editable){

    }
    /**
     * Case-sensitive substring match on realName; only the pool is filtered, and the search
     * adapter still gets the whole selectUser list.
     */
    private void initUser_Search(String editable){

        users_Search.clear();
        for (ResarchUserInfoItemVO r:users){
            if (StringUtils.getString(r.realName).contains(editable)){
                users_Search.add(r);
            }
        }

    }
    /**
     * The adapter is built once with userId; later calls hand it the current lists and refresh it.
     */
    private void initAdapter(){
        if (adapter == null) {

            adapter = new ResearchNumUserManagerAdapter(mContext,selectUser, users,userId);
            listview.setAdapter(adapter);
        } else {
            adapter.setSelectUser(selectUser);
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();

        }
    }
    private void initAdapter_Search(){
        if (adapter_Search == null) {

            adapter_Search = new ResearchNumUserManagerAdapter(mContext,selectUser, users_Search,userId);
            searchListView.setAdapter(adapter_Search);
        } else {
            adapter_Search.setSelectUser(selectUser);
            adapter_Search.setUsers(users_Search);
            adapter_Search.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.action_item1:

                initParam();

                break;
        }

    }
    @Override
    public void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> result, ResearchNumManagerResult.PrBean prBean) {

    }

    @Override
    public void diPlayResearchNumInfo(ResearchNumInfoResult result) {

    }

    @Override
    public void disPlayModifyResearchNum(HttpResult result, boolean isSussecc) {
        // Result code 100 tells the caller the change went through; on failure the screen stays
        // open and shows the server message.
        if (isSussecc){
            setResult(100);
            finish();
        }else {
            showToast(result.message);
        }

    }

    @Override
    public void disPlayResearchIndutory(ArrayList<ResearchIndustoryItemVo> result, boolean ishasData) {

    }

    @Override
    public void updateResearchNumInfo(HttpResult result) {

    }

    @Override
    public void saveUserInfo(HttpResult result) {

    }
}
