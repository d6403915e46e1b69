/*
 * Shows the user's portfolios in a pull-to-refresh list and opens either a create screen or a
 * details screen from it. initParam builds the presenter and asks it for the list with
 * GlobalCache's open ids; the same request runs again on refresh and on a successful return from
 * either child screen. The answer arrives through showCombinationList, which rebuilds the shared
 * AllalPortfolios list and the adapter over it. The other show callbacks have empty bodies.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosEntity;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.respository.impl.CombinationRepositoryImpl;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination.CombinationPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.combination.adapter.CombinationListAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;

import java.util.ArrayList;
import java.util.List;

public class CombinationActivity extends BaseActivity implements CombinationPresenterImpl.View, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * initMenu hands these labels over; the onClick branch for action_item1 opens the create
     * screen.
     */
    public String[] MENU_ITEMS = {"新建"};
    @BindView(R.id.combination_list)
    RefreshListView combinationList;

    private CombinationPresenterImpl combinationPresenter;
    private CombinationListAdapter combinationListAdapter;
    /**
     * Backs the adapter; rows are read from it by click position, so it must match what the list
     * shows.
     */
    private List<AlPortfoliosEntity> AllalPortfolios;
    // Every request loads the whole list, so each result replaces the previous one
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which registers listeners on combinationList.
        ButterKnife.bind(this);
        initParam();
        initView();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_combination_view;
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initParam() {
        // The spinner started here is hidden in showCombinationList.
        showProgress();
        // Created before the first request, so the result callback always has a list to fill.
        AllalPortfolios = new ArrayList<>();
        combinationPresenter = new CombinationPresenterImpl(mExecutor, mMainThread, this, new CombinationRepositoryImpl());
        // The same call is used by pull-to-refresh and by onActivityResult: open ids from
        // GlobalCache and three empty strings.
        combinationPresenter.getCombinationList(GlobalCache.getOpenIdsStr(), "", "", "");

    }

    @Override
    protected void initView() {
        setMiddleTitle("组合");
        combinationList.setOnRefreshListener(this);
        combinationList.setOnItemClickListener(this);


    }

    @Override
    public void onRefresh() {
        combinationPresenter.getCombinationList(GlobalCache.getOpenIdsStr(), "", "", "");

    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_item1: {
                Intent intent = new Intent(CombinationActivity.this, BuildNewCombinationActivity.class);
                // Code 211 marks a return from the create screen; onActivityResult reloads the
                // list for it.
                startActivityForResult(intent, 211);
            }
            break;
        }

    }

    @Override
    public void showCreateCombination(HttpResult httpResult) {

    }

    @Override
    public void showCompareCombinationName(HttpResult httpResult) {

    }

    @Override
    public void showConfUsageSnip(CombinationEntityResult httpResult) {

    }

    @Override
    public void showCombinationList(AlPortfoliosListResult result) {
        // The refresh header and the progress indicator are ended before the null checks, so a
        // null result still stops both.
        combinationList.onRefreshComplete();
        hideProgress();
        if (result != null) {
            // A null list leaves the rows shown before unchanged; an empty one clears them.
            if (result.alPortfolios != null) {
                // page never changes in this class, so this clear runs for every non-null list.
                if (page == 1) {
                    AllalPortfolios.clear();
                }
                AllalPortfolios.addAll(result.alPortfolios);
                // The adapter is created on the first non-null list; after that it is only given
                // the same list and told to redraw.
                if (combinationListAdapter == null) {

                    combinationListAdapter = new CombinationListAdapter(this, AllalPortfolios);
                    combinationList.setAdapter(combinationListAdapter);
                } else {
                    combinationListAdapter.setList(AllalPortfolios);
                    combinationListAdapter.notifyDataSetChanged();
                }


            }
        }
    }

    @Override
    public void showDeleteCombination(HttpResult httpResult) {

    }

    @Override
    public void showAdjustStockCombination(AdjustStockResult adjustStockResult) {

    }

    @Override
    public void showSaveAdjustStockCombination(HttpResult adjustStockResult) {

    }

    @Override
    public void showCombinationDetailsInfo(CombinationDetailsResult result) {

    }

    @Override
    public void showCombinationAdjustDetailsInfo(AdjustDetailsResult data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list means there is nothing to open, so the click is ignored.
        if (AllalPortfolios != null && AllalPortfolios.size() > 0) {
            Intent intent = new Intent(CombinationActivity.this, CombinationDetailsActivity.class);
            intent.putExtra("isEdit","1");
            // Positions are shifted by one: a click at position 1 opens AllalPortfolios index 0.
            intent.putExtra("title",AllalPortfolios.get(position - 1).name);
            // The id is passed as a string by concatenating it with an empty string.
            intent.putExtra("portfolioid", "" + AllalPortfolios.get(position - 1).id);
            startActivityForResult(intent, 2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the create screen (211) or the details screen (2) triggers
        // a reload; a cancelled return keeps the current rows.
        if ((requestCode == 211 || requestCode == 2 )&& resultCode == Activity.RESULT_OK) {
            combinationPresenter.getCombinationList(GlobalCache.getOpenIdsStr(), "", "", "");
        }
    }
}
