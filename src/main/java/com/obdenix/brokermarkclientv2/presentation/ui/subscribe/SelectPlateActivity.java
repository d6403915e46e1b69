/*
 * Shows the industry list as a grid and returns the tapped industry to the caller. initParam
 * builds the presenter, requests the list and shows progress. The reply in diaplayPlateList hides
 * progress, stores the list and its count, and sets the adapter. A tap that passes the position
 * filter sends the matching PlateVO back under "PlateVO" with result code 100, which
 * PlateSetActivity checks for.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewPrResult;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.PlatePresenterImple;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.PlateAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateReportVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateSetVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;
import com.obdenix.brokermarkclientv2.widget.ScrollviewGridView;

import java.util.ArrayList;

/**
 * 行业列表界面
 */
public class SelectPlateActivity extends BaseActivity implements PlatePresenterImple.View {
    private ScrollviewGridView gridView;
    private PlatePresenterImple mPresenter;
    /**
     * Item count reported with the list; it is 0 until the reply arrives, and while it is 0 every
     * tap is ignored.
     */
    private int size = 0;
    private static final String TAG = "zl";
    private ArrayList<PlateVO> result;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_plate;
    }

    @Override
    protected void initParam() {
        mPresenter = new PlatePresenterImple(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        //获得行业列表
        mPresenter.getPlateList();
        showProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gridView is assigned here, before initParam starts the request whose reply sets its
        // adapter.
        initView();
        initParam();
    }

    @Override
    public void showError(String s) {

    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.select_industry_plate));
        gridView = (ScrollviewGridView) findViewById(R.id.plate_gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For an even count, taps on positions size and size+1 are ignored; for an odd
                // count, size through size+2 are ignored. Example: size 4 accepts 0-3 and ignores
                // 4 and 5, while size 5 accepts 0-4 and ignores 5, 6 and 7.
                if (size != 0 && size % 2 == 0 && position != size && position != size + 1) {
                    doItem(position);
                } else if (size != 0 && size % 2 == 1 && position != size && position != size + 1 && position != size + 2) {
                    doItem(position);
                }
                Log.i(TAG, "gridView_position=" + position);
            }
        });
    }

    /**
     * 处理点击item 实际响应方法
     */
    private void doItem(int position) {
        // position indexes result directly, so grid positions must line up with the list order
        // given to PlateAdapter.
        PlateVO plateVO = result.get(position);
        Intent intent = new Intent();
        intent.putExtra("PlateVO", plateVO);
        setResult(100, intent);
        finish();
    }

    /**
     * Left empty; this screen only handles the list callback.
     */
    @Override
    public void dispalyPlate(PlateSetVO plateSetVO, boolean isLastPage, int pageSize, ArrayList<PlateReportVO> plateResult, ArrayList<PlateReportVO> industryResum, NewPrResult pubpointList) {
    }

    @Override
    public void diaplayPlateList(int size, ArrayList<PlateVO> result) {
        hideProgress();
        // size comes from the presenter separately from result, and it is the value the click
        // filter checks.
        this.size = size;
        this.result = result;
        gridView.setAdapter(new PlateAdapter(this, result));
    }
}
