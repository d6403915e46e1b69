/*
 * Lets the user pick analysts for a subscription, in "delete" mode showing the analysts passed in
 * as arguments, or in "add" mode loading hot and new-wealth analysts through the presenter with a
 * live search. Selection is held as a set of checked ids plus a list of id/name/brokername maps,
 * and is handed between the full-list adapter and the search adapter whenever the search text
 * switches between empty and non-empty. The adapters report changes through setClickItemAll, which
 * updates the count and maps the host reads through the getters and refreshes the options menu.
 * The root view is inflated once and reused, and the host context must implement
 * OnListFragmentInteractionListener.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeSelectAnalystRepositoryImpl;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeSelectAnalystPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.AnalystOptionalItemAdatpter;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.AnalystSelectItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.GroupEntity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.HttpValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class SelectAnalystFragment extends BaseMainMVPFragment implements MySubscribeSelectAnalystPresenterImpl.View, AnalystOptionalItemAdatpter.OnItemFace {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments in initRes but only stored there.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    protected SearchEditText searchEdt;
    private ListView allItemListView;
    private ListView searchItemListView;
    private AnalystOptionalItemAdatpter allItemAdapter;
    private AnalystSelectItemAdapter searchAdapter;
    private List<GroupEntity> analystlistALL;
    private MySubscribeSelectAnalystPresenterImpl mPresenters;
    private int curTabIndex = 0;
    private MenuItem menuItem;
    /**
     * Number of checked analysts; the host reads it via the getter after invalidateOptionsMenu is
     * called.
     */
    private int isCheckItemNumber;
    private List<UserEntity> mList = new ArrayList<>();
    /**
     * Checked analyst ids, swapped with the active adapter's set as the search text changes.
     */
    private Set<Integer> aleradyCheck = new HashSet<>();
    /**
     * Each map carries "id", "name" and "brokername" entries, matching what setInitListData reads
     * from the "list" argument.
     */
    private List<Map<String, String>> checkMapLists = new ArrayList<>();
    private String type;
    private MaterialDialog dialog;

    public int getIsCheckItemNumber() {
        return isCheckItemNumber;
    }

    public List<Map<String, String>> getCheckMapLists() {
        return checkMapLists;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SelectAnalystFragment() {
    }

    public static SelectAnalystFragment newInstance(int columnCount) {
        SelectAnalystFragment fragment = new SelectAnalystFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already inflated view if there is one
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            // initRes runs only on first inflation, so views, adapters and listeners are bound
            // once per fragment instance even when the view is later reattached.
            view = inflater.inflate(R.layout.fragment_select_analyst, container, false);
            initRes();
        }
        return view;
    }

    private void initRes() {
        searchEdt = (SearchEditText) view.findViewById(R.id.item_search);
        View subview = view.findViewById(R.id.all_contact_list);
        if (subview instanceof ListView) {
            Context context = view.getContext();
            allItemListView = (ListView) subview;

        }
        View subview1 = view.findViewById(R.id.result_contact_list);
        if (subview1 instanceof ListView) {
            searchItemListView = (ListView) subview1;

        }

        initSearchEdit();

        // Adapters must exist before setInitListData, which fills them; the ListViews they attach
        // to are found just above.
        initAdapter();
        renderEntityList();
        showSearchListView(false);
        analystlistALL = new ArrayList<>();
        // Without arguments no data is loaded and type stays null.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            setInitListData();
        }


    }

    /**
     * type为"delete"时显示已订阅的分析师以供删除
     * type为"add"时加载分析师列表以供添加
     */
    private void setInitListData() {
        // Expects a serializable list of maps under "list"; each "id" is parsed as a long for
        // UserEntity and as an int for the checked set, so ids must be numeric strings.
        checkMapLists = (List<Map<String, String>>) getArguments().getSerializable("list");
        List<UserEntity> subscribesResult = new ArrayList<>();
        if (checkMapLists != null) {
            for (int i = 0; i < checkMapLists.size(); i++) {
                Map<String, String> map = checkMapLists.get(i);
                UserEntity userEntity = new UserEntity(Long.parseLong(map.get("id")));
                userEntity.setMainName(map.get("name"));
                userEntity.setRealName(map.get("brokername"));
                // Avatar URL is the analyst image base, then the id, then ".gif".
                userEntity.setAvatar(HttpValues.ANALYST_IMAGE_URL + map.get("id") + ".gif");
                subscribesResult.add(userEntity);
            }
        }
        // Appending "" turns a missing type into the string "null", so the equals checks below
        // never throw and neither mode is chosen.
        type = getArguments().getString("type") + "";
        for (int i = 0; i < checkMapLists.size(); i++) {
            Map<String, String> map = checkMapLists.get(i);
            aleradyCheck.add(Integer.parseInt(map.get("id")));
        }
        if (type.equals("delete")) {
            // Delete mode hides the search box and shows only the subscribed analysts, all
            // pre-checked through aleradyCheck.
            searchEdt.setVisibility(View.GONE);
            showSearchListView(true);
            searchAdapter.setAllUserList(subscribesResult);
            searchAdapter.setCheckListSet(aleradyCheck);
            searchAdapter.setCheckMapLists(checkMapLists);
            searchAdapter.notifyDataSetChanged();
        } else if (type.equals("add")) {
            allItemAdapter.setCheckMapLists(checkMapLists);
            // The presenter is created only in add mode; the loading dialog stays up until
            // showNewWealthData dismisses it.
            mPresenters = new MySubscribeSelectAnalystPresenterImpl(mExecutor, mMainThread, this,
                    new MySubscribeSelectAnalystRepositoryImpl());
            dialog = Dialog(getResources().getString(R.string.loading));
            mPresenters.getHotAnalystList();
        }
        // The initial count is the number of maps passed in; invalidateOptionsMenu lets the host
        // redraw its menu with it.
        isCheckItemNumber = checkMapLists.size();
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener interface, otherwise attaching fails with a
        // RuntimeException.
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
        mListener = null;
    }

    public void setMenuItemText(MenuItem mMenuItem) {
        // Only stores the item.
        menuItem = mMenuItem;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optionalitem_list;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(LayoutInflater layout) {

    }
    @Override
    protected void onFragmentSelected() {

    }
    @Override
    protected void onFragmentUnselected() {

    }

    private void initSearchEdit(){
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // This runs on every text change. Clearing the text copies the search adapter's
                // selection back into the full-list adapter, resets the search adapter and shows
                // the full list. Non-empty text captures the full list's selection and requests a
                // search; the results arrive in showSearchListData, which hands that selection on.
                if (TextUtils.isEmpty(key)) {
                    aleradyCheck = searchAdapter.getCheckListSet();
                    checkMapLists = searchAdapter.getCheckMapLists();
                    allItemAdapter.setCheckListSet(aleradyCheck);
                    allItemAdapter.setCheckMapLists(checkMapLists);
                    allItemAdapter.notifyDataSetChanged();
                    searchAdapter.recover();
                    showSearchListView(false);
                } else {
                    showSearchListView(true);
                    aleradyCheck = allItemAdapter.getCheckListSet();
                    checkMapLists = allItemAdapter.getCheckMapLists();
                    mPresenters.getSearchAnalystData(key);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showSearhView() {

    }
    @Override
    protected View findViewById(int resId) {
        return super.findViewById(resId);
    }

    @Override
    public void showHotAnalystList(List<GroupEntity> subscribesResult) {
        // First step of the add-mode load: after the hot list is shown, the new-wealth list is
        // requested, and that reply closes the dialog.
        allItemAdapter.setCheckListSet(aleradyCheck);
        allItemAdapter.putGroupList(subscribesResult);
        mPresenters.getNewWealthAnalystData();
    }

    @Override
    public void showNewWealthData(List<UserEntity> subscribesResult) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        allItemAdapter.putUserList(subscribesResult);
        Log.d("showNewWealthData", "showNewWealthData");
    }

    @Override
    public void showSearchListData(List<UserEntity> subscribesResult) {
        // Applies the selection captured when the search started, so checks made in the full list
        // appear in the results.
        searchAdapter.setAllUserList(subscribesResult);
        searchAdapter.setCheckListSet(aleradyCheck);
        searchAdapter.setCheckMapLists(checkMapLists);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void setClickItemAll(int i, List<Map<String, String>> list) {
        // Callback from either adapter with the current checked count and maps; the menu is
        // refreshed so the host can show the new count.
        isCheckItemNumber = i;
        checkMapLists = list;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void displayIndustrydata(List<UserEntity> result) {

    }

    @Override
    public void displayIndustrySearchData(List<UserEntity> result) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction();
    }

    private void initAdapter(){
        // Each adapter also acts as its list's click and long-click listener and gets this
        // fragment as its OnItemFace callback.
        allItemAdapter = new AnalystOptionalItemAdatpter(mContext, this);
        searchAdapter = new AnalystSelectItemAdapter(mContext, this);
        allItemListView.setAdapter(allItemAdapter);
        searchItemListView.setAdapter(searchAdapter);
        allItemListView.setOnItemClickListener(allItemAdapter);
        allItemListView.setOnItemLongClickListener(allItemAdapter);
        searchItemListView.setOnItemClickListener(searchAdapter);
        searchItemListView.setOnItemLongClickListener(searchAdapter);
    }


    public void optionalItemSearch(String searchKey){
        optionalItemSearchImpl(searchKey);
    }
    private void optionalItemSearchImpl(String searchKey) {
    }


    private void renderEntityList() {
        showSearchFrameLayout();
    }


    protected void showSearchFrameLayout() {

    }


    private ListView getCurListView() {
        return curTabIndex == 0 ? allItemListView : searchItemListView;
    }

    private void saveSelectedItem() {
        // An empty selection only shows a short toast.
        if (searchAdapter.getCheckListSet().size() <= 0) {
            Toast.makeText(getActivity(), "请选择用户", Toast.LENGTH_SHORT).show();
        } else {
            searchAdapter.getCheckListSet();
        }
    }

    /**
     * @param isshow true显示searchItemListView false显示allItemListView
     */
    private void showSearchListView(boolean isshow) {
        if (isshow) {
            // curTabIndex is 0 while the search list is visible and 1 while the full list is
            // visible.
            curTabIndex = 0;
            searchItemListView.setVisibility(View.VISIBLE);
            allItemListView.setVisibility(View.GONE);
        } else {
            curTabIndex = 1;
            searchItemListView.setVisibility(View.GONE);
            allItemListView.setVisibility(View.VISIBLE);
        }
    }
}
