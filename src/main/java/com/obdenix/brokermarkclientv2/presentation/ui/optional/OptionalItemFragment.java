/*
 * Hosts a selection screen with a search box over two ListViews: one fed by OptionalItemAdapter
 * with groups followed by users, and one fed by OptionalSelectItemAdapter for search results.
 * onCreateView inflates the layout once and keeps it. initRes then wires the search box, creates
 * both adapters, fills them with sample entities and shows the search list. Each text change
 * either restores the search adapter and shows the full list, or filters it and shows the search
 * list. Each adapter also acts as the click and long-click listener of its own list.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.optional;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OptionalItemFragment extends BaseMainMVPFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";


    private int mColumnCount = 1;

    private OnListFragmentInteractionListener mListener;
    protected SearchEditText searchEdt;

    /**
     * 0 while the search list is visible and 1 while the full list is, as set by
     * showSearchListView.
     */
    private int curTabIndex = 0;
    private List<UserEntity> mList = new ArrayList<>();

    /**
     * 自定义联系人条目
     */
    private ListView allItemListView;
    private OptionalItemAdapter allItemAdapter;

    /**
     * 搜索联系人条目
     */
    private ListView searchItemListView;
    private OptionalSelectItemAdapter searchAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OptionalItemFragment() {
    }

    /**
     * The column count travels in the arguments bundle, which is restored with the fragment, and
     * onCreate reads it back.
     */
    @SuppressWarnings("unused")
    public static OptionalItemFragment newInstance(int columnCount) {
        OptionalItemFragment fragment = new OptionalItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the empty constructor is used directly, mColumnCount keeps
        // its default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier call may still be attached to its old container. It is
        // detached first because a View can have only one parent, and adding it again would throw.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // 初始化
            view = inflater.inflate(R.layout.fragment_optionalitem_list, container, false);
            // Runs only for a freshly inflated layout, so listeners and sample data are not added
            // twice.
            initRes();
        }
        return view;
    }

    /**
     * initAdapter must run before the render calls, because they push data into both adapters. The
     * layout must contain ListViews under both ids, or the adapter setup hits null fields. Adding
     * the text listener before searchAdapter exists works because the listener only fires on later
     * text changes.
     */
    private void initRes() {
        searchEdt = (SearchEditText) view.findViewById(R.id.item_search);
        View v = view.findViewById(R.id.all_contact_list);
        if (v instanceof ListView) {
            Context context = view.getContext();
            allItemListView = (ListView) v;
        }
        v = view.findViewById(R.id.result_contact_list);
        if (v instanceof ListView) {
            searchItemListView = (ListView) v;
        }
        // 初始化
        initSearchEdit();
        initAdapter();
        // 渲染模拟数据
        renderEntityList();
        // 渲染已选联系人数据
        Set<Integer> alreadyList = new HashSet<>();
        renderSelectEntityList(alreadyList);
        // 渲染完成后展示搜索列表
        showSearchListView(true);
    }

    /**
     * The host must implement OnListFragmentInteractionListener; any other context fails at attach
     * time with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so it is not held after detaching.
        mListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optionalitem_list;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction();
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(LayoutInflater inflater) {

    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    /**
     * 初始化搜索输入框
     */
    private void initSearchEdit() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: typing "A" calls onSearch("A") and shows the search list, and deleting
                // back to empty calls recover() and shows the full list again.
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    // 开始搜索之前，展示所有
                    searchAdapter.recover();
                    showSearchListView(false);
                } else {

                    // 开始搜索
                    searchAdapter.onSearch(key);
                    // 开始搜索,展示搜索结果列表
                    showSearchListView(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void showSearhView(){
    }

    /**
     * 初始化适配器和数据源
     */
    private void initAdapter() {
        // Each adapter is also registered as its list's click and long-click listener, so taps are
        // handled by the object that holds the data and the check state.
        allItemAdapter = new OptionalItemAdapter(mContext);
        searchAdapter = new OptionalSelectItemAdapter(mContext);
        allItemListView.setAdapter(allItemAdapter);
        searchItemListView.setAdapter(searchAdapter);

        // 原始列表
        allItemListView.setOnItemClickListener(allItemAdapter);
        allItemListView.setOnItemLongClickListener(allItemAdapter);
        // 搜索列表
        searchItemListView.setOnItemClickListener(searchAdapter);
        searchItemListView.setOnItemLongClickListener(searchAdapter);

    }



    /**
     * 联系人搜索
     *
     * @param searchKey 搜索关键字
     */
    public void optionalItemSearch(String searchKey) {
        optionalItemSearchImpl(searchKey);
    }

    private void optionalItemSearchImpl(String searchKey) {

    }

    /**
     * 渲染模拟数据
     */
    private void renderEntityList() {
        // 渲染分段一的数据
        renderSectionOneList();
        // 渲染分段二的数据
        renderSectionTwoList();
        // 显示搜索结果列表
        showSearchFrameLayout();
    }

    protected void showSearchFrameLayout() {

    }

    /**
     * 渲染搜索列表的模拟数据
     */
    private void renderSelectEntityList(Set<Integer> alreadyList) {
        // 搜索列表数据
        List<UserEntity> mSelectScrollEntityList = new ArrayList<>();
        // Six sample users with ids 1 to 6, the same as the user rows built in
        // renderSectionTwoList.
        UserEntity sme;
        sme = new UserEntity(1L);
        sme.setMainName("AAAA");
        mSelectScrollEntityList.add(sme);
        sme = new UserEntity(2L);
        sme.setMainName("AAAAA");
        mSelectScrollEntityList.add(sme);
        sme = new UserEntity(3L);
        sme.setMainName("ABBBB");
        mSelectScrollEntityList.add(sme);
        sme = new UserEntity(4L);
        sme.setMainName("ACCCC");
        mSelectScrollEntityList.add(sme);
        sme = new UserEntity(5L);
        sme.setMainName("BAAAA");
        mSelectScrollEntityList.add(sme);
        sme = new UserEntity(6L);
        sme.setMainName("BBBBB");
        mSelectScrollEntityList.add(sme);

        if (mSelectScrollEntityList.size() > 0) {
            // The data and the already-chosen set are set separately, and an explicit
            // notifyDataSetChanged then redraws the list with both.
            searchAdapter.setAllUserList(mSelectScrollEntityList);
            searchAdapter.setAlreadyListSet(alreadyList);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void renderSectionOneList() {
        // 第一段分组列表数据
        List<GroupEntity> mSectionOneList = new ArrayList<>();
        // Five sample groups with ids 1 to 5. putGroupList keeps this list object as its backing
        // list, so these become the first five rows.
        GroupEntity sme;
        sme = new GroupEntity(1L);
        sme.setMainName("AAAA");
        mSectionOneList.add(sme);
        sme = new GroupEntity(2L);
        sme.setMainName("BBBB");
        mSectionOneList.add(sme);
        sme = new GroupEntity(3L);
        sme.setMainName("CCCC");
        mSectionOneList.add(sme);
        sme = new GroupEntity(4L);
        sme.setMainName("DDDD");
        mSectionOneList.add(sme);
        sme = new GroupEntity(5L);
        sme.setMainName("EEEE");
        mSectionOneList.add(sme);

        if (mSectionOneList.size() > 0) {
            allItemAdapter.putGroupList(mSectionOneList);
        }
    }

    private void renderSectionTwoList() {
        // 第二段
        List<UserEntity> mSectionList = new ArrayList<>();
        // Six sample users; putUserList places them after the five groups, at positions 5 to 10.
        UserEntity sme;
        sme = new UserEntity(1L);
        sme.setMainName("AAAA");
        mSectionList.add(sme);
        sme = new UserEntity(2L);
        sme.setMainName("AAAAA");
        mSectionList.add(sme);
        sme = new UserEntity(3L);
        sme.setMainName("ABBBB");
        mSectionList.add(sme);
        sme = new UserEntity(4L);
        sme.setMainName("ACCCC");
        mSectionList.add(sme);
        sme = new UserEntity(5L);
        sme.setMainName("BAAAA");
        mSectionList.add(sme);
        sme = new UserEntity(6L);
        sme.setMainName("BBBBB");
        mSectionList.add(sme);

        if (mSectionList.size() > 0) {
            allItemAdapter.putUserList(mSectionList);
        }
    }


    private ListView getCurListView(){
        return this.curTabIndex == 0?allItemListView:searchItemListView;
    }

    private void saveSelectedItem() {
        // Reads the selection from searchAdapter, not allItemAdapter. An empty set shows a toast
        // asking the user to select someone.
        if (searchAdapter.getCheckListSet().size() <= 0) {
            Toast.makeText(getActivity(), "请选择用户", Toast.LENGTH_SHORT).show();
        } else {
            Set<Integer> checkIdSet = searchAdapter.getCheckListSet();// 获取已经选中的用户的id列表
        }
    }

    /***
     * @param isshow true 显示搜索列表，false 显示全部条目列表
     */
    private void showSearchListView(boolean isshow) {
        // After each call exactly one of the two lists is visible, and curTabIndex records which
        // one.
        if (isshow) {// 搜索列表
            curTabIndex = 0;
            searchItemListView.setVisibility(View.VISIBLE);
            allItemListView.setVisibility(View.GONE);
        } else {// 全部条目列表
            curTabIndex = 1;
            searchItemListView.setVisibility(View.GONE);
            allItemListView.setVisibility(View.VISIBLE);
        }
    }

}
