/*
 * Shows the research accounts fetched through the presenter and opens ResarchUserInfoActivity for
 * a tapped entry, passing that entry's id as "userId" with request code 1000. When that screen
 * returns result code 100 the list is fetched again; the other presenter callbacks do nothing
 * here.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchNumManagerRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.ResearchNumManagerPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.ResearchNumManagerAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;

import java.util.ArrayList;

/**
 * Description:
 * 研究号管理
 */
public class ResearchNumManagerActivity extends BaseActivity implements ResearchNumManagerPresenterlmpl.View,AdapterView.OnItemClickListener{

    private ResearchNumManagerPresenterlmpl presenter;
    private ListView listView;
    /**
     * Set by each list reply and null until the first one arrives; taps index into it.
     */
    private ArrayList<ResearchNumManagerVO> result;
    private ResearchNumManagerResult.PrBean prBean;
    private ResearchNumManagerAdapter adapter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_search_num_manager;
    }

    @Override
    protected void initParam() {
        // The presenter is kept across reloads, so only the first call builds it.
        if (presenter==null){
            presenter = new ResearchNumManagerPresenterlmpl(mExecutor, mMainThread, this, new ResearchNumManagerRepositoryImpl());
        }
        showProgress();
        presenter.getSerearhNumList();
    }

    @Override
    protected void initView() {
        listView= (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        setMiddleTitle("研究号管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();
    }


    /**
     * Each reply gets a new adapter. result is kept because onItemClick indexes it by position,
     * and prBean is stored next to it.
     */
    @Override
    public void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> result, ResearchNumManagerResult.PrBean prBean) {
        hideProgress();
        this.result=result;
        this.prBean=prBean;
        adapter=new ResearchNumManagerAdapter(mContext,result);
        listView.setAdapter(adapter);
    }

    @Override
    public void diPlayResearchNumInfo(ResearchNumInfoResult result) {

    }

    @Override
    public void disPlayModifyResearchNum(HttpResult result, boolean isSussecc) {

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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent(mContext,ResarchUserInfoActivity.class);
        // Position i indexes result, which is the same list the adapter shows.
        intent.putExtra("userId",result.get(i).id);
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this screen's request code together with result code 100; any other
        // outcome leaves the list as it was.
        if (requestCode==1000 && resultCode==100){
            initParam();
        }
    }
}
