/*
 * Shows four subscription toggles and keeps them in step with the server through a presenter.
 * initParam asks for the current states, and showButtonStatus stores them in subscribeSettingVos
 * and sets the toggles from them. Each toggle tap sends a save or delete request for its key and
 * shows the loading dialog. The matching set...Status callback then dismisses the dialog, updates
 * one status field from the reply message and redraws all four toggles from the stored states.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeSettingRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeSettingPresenterImpl;

public class MySubscribeSettingActivity extends BaseActivity implements MySubscribeSettingPresenterImpl.View,View.OnClickListener {
    /**
     * Single toolbar entry ("保存"), handed to the base activity through initMenu.
     */
    public String[] MENU_ITEMS = {"保存"};
    private MaterialDialog dialog;
    private MySubscribeSettingPresenterImpl mPresenter;
    /**
     * Last known state of the four subscriptions, set in showButtonStatus. status, status1,
     * status2 and status3 back hot_report, hot_stock, big_data_report and report_point, where 0
     * means off and any other value means on.
     */
    private SubscribeSettingVo subscribeSettingVos;
    @BindView(R.id.hot_report)
    ToggleButton hotReport;
    @BindView(R.id.hot_stock)
    ToggleButton hotStock;
    @BindView(R.id.big_data_report)
    ToggleButton bigDataReport;
    @BindView(R.id.report_point)
    ToggleButton reportPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_subscribe_setting_view;
    }

    @Override
    protected void initParam() {
        dialog = Dialog(getResources().getString(R.string.loading));
        // The presenter receives the executor and main-thread handle from the base activity, and
        // this activity as the view its callbacks arrive on.
        mPresenter = new MySubscribeSettingPresenterImpl(mExecutor, mMainThread, this, new MySubscribeSettingRepositoryImpl());
        // Requests the current states, and the answer arrives in showButtonStatus. It must come
        // before any set...Status callback, because those write into subscribeSettingVos.
        mPresenter.getSubscribeStatus("");

    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.subscribe_setting));
        initListener();
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    private void initListener() {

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

    @Override
    public void showButtonStatus(SubscribeSettingVo subscribeSettingVo) {
        subscribeSettingVos = subscribeSettingVo;
        dialog.dismiss();
        setButtonStatus();
    }

    private void setButtonStatus() {
        // Redraws every toggle from the stored state, so a toggle the user flipped goes back
        // unless its status field was changed first. For example, status2 = 3 leaves bigDataReport
        // checked.
        if (subscribeSettingVos.status == 0) {
            hotReport.setChecked(false);
        } else {
            hotReport.setChecked(true);
        }
        if (subscribeSettingVos.status1 == 0) {
            hotStock.setChecked(false);
        } else {
            hotStock.setChecked(true);
        }
        if (subscribeSettingVos.status2 == 0) {
            bigDataReport.setChecked(false);
        } else {
            bigDataReport.setChecked(true);
        }
        if (subscribeSettingVos.status3 == 0) {
            reportPoint.setChecked(false);
        } else {
            reportPoint.setChecked(true);
        }
    }

    @Override
    public void setHotReportStatus(SubscribeSetData subscribeSetData) {
        dialog.dismiss();
        if (subscribeSetData != null) {
            // The reply message is compared with the isSave and isDelete strings, and a match sets
            // status to 1 or 0. A null reply or any other message leaves status unchanged, and
            // setButtonStatus then returns the toggle to its old position.
            if (subscribeSetData.message.equals(getResources().getString(R.string.isSave))) {
                subscribeSettingVos.status = 1;
            } else if (subscribeSetData.message.equals(getResources().getString(R.string.isDelete))) {
                subscribeSettingVos.status = 0;
            }
        }
        setButtonStatus();
    }

    @Override
    public void setHotStockStatus(SubscribeSetData subscribeSetData) {
        dialog.dismiss();
        if (subscribeSetData != null) {
            if (subscribeSetData.message.equals(getResources().getString(R.string.isSave))) {
                subscribeSettingVos.status1 = 1;
            } else if (subscribeSetData.message.equals(getResources().getString(R.string.isDelete))) {
                subscribeSettingVos.status1 = 0;
            }
        }
        setButtonStatus();
    }

    @Override
    public void setBigDataReportStatus(SubscribeSetData subscribeSetData) {
        dialog.dismiss();
        if (subscribeSetData != null) {
            if (subscribeSetData.message.equals(getResources().getString(R.string.isSave))) {
                subscribeSettingVos.status2 = 1;
            } else if (subscribeSetData.message.equals(getResources().getString(R.string.isDelete))) {
                subscribeSettingVos.status2 = 0;
            }
        }
        setButtonStatus();
    }

    @Override
    public void setReportPointStatus(SubscribeSetData subscribeSetData) {
        dialog.dismiss();
        if (subscribeSetData != null) {
            if (subscribeSetData.message.equals(getResources().getString(R.string.isSave))) {
                subscribeSettingVos.status3 = 1;
            } else if (subscribeSetData.message.equals(getResources().getString(R.string.isDelete))) {
                subscribeSettingVos.status3 = 0;
            }
        }
        setButtonStatus();

    }

    @Override
    @OnClick({R.id.hot_report, R.id.hot_stock, R.id.big_data_report, R.id.report_point})
    public void onClick(View view) {
        // A ToggleButton has already flipped when its click arrives, so isChecked gives the state
        // the user wants: checked sends a save, unchecked sends a delete.
        switch (view.getId()) {
            // action_item1 is not among the @OnClick ids, so this branch runs only if some other
            // caller passes that view to onClick; it then goes back.
            case R.id.action_item1:
                backToPreviousActivity();
                break;
            case R.id.hot_report:
                if (!hotReport.isChecked()) {
                    // The keys sent are "REPORT", "STOCK", "HOT" and "HOTTAG", for hot_report,
                    // hot_stock, big_data_report and report_point in that order.
                    mPresenter.DeleteSubscribeHotStatus("REPORT");
                } else {
                    mPresenter.SaveSubscribeHotStatus("REPORT");
                }
                // The dialog stays up until the reply callback for this toggle dismisses it.
                dialog.show();
                break;
            case R.id.hot_stock:
                if (!hotStock.isChecked()) {
                    mPresenter.DeleteSubscribeStockStatus("STOCK");
                } else {
                    mPresenter.SaveSubscribeStockStatus("STOCK");
                }
                dialog.show();
                break;
            case R.id.big_data_report:
                if (!bigDataReport.isChecked()) {
                    mPresenter.DeleteSubscribeBigDataStatus("HOT");
                } else {
                    mPresenter.SaveSubscribeBigDataStatus("HOT");
                }
                dialog.show();
                break;
            case R.id.report_point:
                if (!reportPoint.isChecked()) {
                    mPresenter.DeleteSubscribeReportPointStatus("HOTTAG");
                } else {
                    mPresenter.SaveSubscribeReportPointStatus("HOTTAG");
                }
                dialog.show();
                break;
        }
    }
}
