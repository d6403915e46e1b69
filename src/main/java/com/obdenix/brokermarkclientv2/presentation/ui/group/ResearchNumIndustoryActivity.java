/*
 * Lets the user pick one research field from a list fetched through the presenter, with a second
 * list for search results. onCreate runs initView and then initParam. initParam asks the presenter
 * for the list, and disPlayResearchIndutory receives it and fills either the main or the search
 * adapter, each time putting the system industry names from a string-array resource in front.
 * isSearchMode, set by the text watcher, decides which query initParam sends and which list the
 * reply goes into. A pick is either returned to the caller with result code 100 or, when the
 * screen was started with the "save" extra and a host contact exists, saved into the user's
 * profile.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchNumManagerRepositoryImpl;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.ResearchNumManagerPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.ResearchIndustoryAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;

public class ResearchNumIndustoryActivity extends BaseActivity implements
        ResearchNumManagerPresenterlmpl.View {


    private ResearchNumManagerPresenterlmpl presenter;
    private ListView listView;
    private ListView searchListView;
    /**
     * Read by initParam for the query text and by the "add" row for a field name typed by hand.
     */
    private SearchEditText SearchView;
    private String[] sysIndustry;
    private ResearchIndustoryAdapter adapter;
    private ResearchIndustoryAdapter adapterSearch;
    private RelativeLayout addContentLayout;
    private TextView addIndustoryName;
    private TextView add;
    /**
     * True while the search box holds text; initParam and disPlayResearchIndutory both branch on
     * it, so it must be set before a search is sent.
     */
    private boolean isSearchMode = false;
    /**
     * Backing list of the main ListView; click positions index it directly, so it includes the
     * system industry entries that addOtherIndustry puts in front.
     */
    private ArrayList<ResearchIndustoryItemVo> result = new ArrayList<>();
    private ArrayList<ResearchIndustoryItemVo> resultSearch = new ArrayList<>();
    /**
     * Taken from UserHabit when the activity is built; doAdd saves only when it is non-null.
     */
    private UserContact hostUserContact = UserHabit.hostUserContact;
    private boolean saveUserInfo;//是否需要保持信息
    /**
     * Holds the chosen field name between doAdd and the saveUserInfo callback, so the contact
     * changes only after the server confirms.
     */
    private String research_subject="";


    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_search_num_industory_manager;
    }

    @Override
    protected void initParam() {
        // A new presenter is built on every call, including each search started from the keyboard.
        presenter = new ResearchNumManagerPresenterlmpl(mExecutor, mMainThread, this, new ResearchNumManagerRepositoryImpl());
        showProgress();
        // An empty query fetches the full list; otherwise the search box text is sent.
        if (isSearchMode){
            presenter.getSearchNumIndustoryList(SearchView.getText().toString(),"4");
        }else {
            presenter.getSearchNumIndustoryList("","4");

        }


    }

    @Override
    protected void initView() {
        setMiddleTitle("选择研究领域");
        listView = (ListView) findViewById(R.id.listview);
        searchListView = (ListView) findViewById(R.id.searchListView);
        SearchView = (SearchEditText) findViewById(R.id.item_search);
        addContentLayout = (RelativeLayout) findViewById(R.id.addContent);
        addIndustoryName = (TextView) findViewById(R.id.industoryName);
        add = (TextView) findViewById(R.id.add);
        saveUserInfo = getIntent().getBooleanExtra("save", false);
        sysIndustry=getResources().getStringArray(R.array.System_industory);


        initSearchView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into result, with the prepended system entries
                // included.
                doAdd( StringUtils.getString(result.get(i).key),StringUtils.getString(result.get(i).dispName));


            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping for the search list, against resultSearch.
                doAdd( StringUtils.getString(resultSearch.get(i).key),StringUtils.getString(resultSearch.get(i).dispName));

            }
        });
        add.setOnClickListener(this);
    }

    /**
     * code is empty when the name was typed by hand (see onClick).
     */
    private void  doAdd(String code,String name){
        // Save path: every existing profile field is sent back unchanged except the research
        // field, which becomes name; the screen stays open until saveUserInfo reports success.
        if (saveUserInfo && hostUserContact!=null) {

            research_subject=name;
            presenter.saveUserInfo(
                    Tool.instance().getString(hostUserContact.getNickName()),
                    Tool.instance().getString(hostUserContact.getCity()),
                    Tool.instance().getString(hostUserContact.getDepartment()),
                    Tool.instance().getString(hostUserContact.getPosition()),
                    Tool.instance().getString(hostUserContact.getDuty()),
                    Tool.instance().getString(hostUserContact.getInterest_area()),
                    Tool.instance().getString(name),
                    Tool.instance().getString(hostUserContact.getTeam_name())
            );
        } else {
            // Pick-only path: the caller reads "code" and "name" from a result with result code
            // 100.
            Intent intent=new Intent();
            intent.putExtra("code",code);
            intent.putExtra("name",name);

            setResult(100,intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add:
                // Offers the typed search text as a new field with no code; this row is shown only
                // when a search returned nothing.
                doAdd("",SearchView.getText().toString());

                break;
        }
    }


    private void initSearchView() {
        SearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard search action runs a query; typing alone just switches between
                // the lists.
                switch (i) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        initParam();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        SearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An emptied box returns to the full list and hides both the search results and
                // the add row.
                if (editable.toString().equals("")) {
                    isSearchMode = false;
                    listView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    addContentLayout.setVisibility(View.GONE);
                } else {
                    isSearchMode = true;
                    listView.setVisibility(View.GONE);
                    // A non-empty box hides the main list but leaves the search list and the add
                    // row as they were, until the next search reply chooses between them.
                    searchListView.setVisibility(searchListView.getVisibility());
                    addContentLayout.setVisibility(addContentLayout.getVisibility());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();
    }


    @Override
    public void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> result, ResearchNumManagerResult.PrBean prBean) {

    }

    @Override
    public void diPlayResearchNumInfo(ResearchNumInfoResult result) {

    }

    @Override
    public void disPlayModifyResearchNum(HttpResult result, boolean isSussecc) {

    }

    @Override
    public void disPlayResearchIndutory(ArrayList<ResearchIndustoryItemVo> result, boolean ishasData) {
        hideProgress();
        // In search mode, a reply with no data shows the add row with the typed text in place of
        // the search list.
        if (isSearchMode) {
            if (ishasData) {
                addContentLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                resultSearch.clear();
                resultSearch.addAll(result);
                initSearchAdapter();
            } else {
                searchListView.setVisibility(View.GONE);
                addIndustoryName.setText("将”" + SearchView.getText().toString() + "“作为研究领域");
                addContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Cleared before the refill, so addOtherIndustry puts the system names in front only
            // once per reply.
            this.result.clear();
            this.result.addAll(result);
            initAdapter();
        }

    }

    @Override
    public void updateResearchNumInfo(HttpResult result) {

    }

    @Override
    public void saveUserInfo(HttpResult httpResult) {

        // Anything other than a positive ret leaves the screen open, shows no message and leaves
        // the contact unchanged.
        if (httpResult!=null && httpResult.ret!=null && httpResult.ret>0){
            showToast("保存成功");
            hostUserContact.setResearch_subject(research_subject);
            // Stores the updated contact so other screens see the new field.
            UserHabit.setHostUserContact(hostUserContact);
             finish();
        }
    }

    /**
     * The adapter is built once; later loads reuse it with the refreshed list.
     */
    private void initAdapter(){

        addOtherIndustry(result);

        if (adapter == null) {
            adapter = new ResearchIndustoryAdapter(mContext, result);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(result);
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * Puts the system industry names in front of the fetched items in the same list, labelling the
     * first system item "领域" and the first fetched item "行业分类". Example: system names [A, B, C]
     * and fetched [X, Y]. X gets the "行业分类" label, then the loop inserts C, B and A at index 0 in
     * turn, giving [A, B, C, X, Y] with A labelled. A null or empty list gets nothing added, so no
     * system names appear either.
     */
    private void addOtherIndustry(ArrayList<ResearchIndustoryItemVo>  result){
        if (result!=null && result.size()>0){
            result.get(0).showSpaceName="行业分类";
            for (int i=sysIndustry.length-1;i>=0;i--){
                ResearchIndustoryItemVo r=new ResearchIndustoryItemVo();
                r.dispName=sysIndustry[i];
                if (i==0){
                    r.showSpaceName="领域";
                }
                result.add(0,r);
            }

        }
    }


    /**
     * Uses the same build-once pattern as initAdapter, for the search results.
     */
    private void initSearchAdapter(){


        addOtherIndustry(resultSearch);

        if (adapterSearch == null) {

            adapterSearch = new ResearchIndustoryAdapter(mContext, resultSearch);
            searchListView.setAdapter(adapterSearch);
        } else {
            adapterSearch.setList(resultSearch);
            adapterSearch.notifyDataSetChanged();

        }
    }
}
