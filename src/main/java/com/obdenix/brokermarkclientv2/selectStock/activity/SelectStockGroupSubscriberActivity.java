/*
 * Shows and edits the push-alert settings of one stock group, which is passed in through the
 * launching Intent. On start it binds the views, reads the group and asks the presenter for the
 * group's current settings. displaySubscribe copies those settings into five toggles and a rate
 * label, then sets mInited. From then on every toggle change or rate pick calls onCheck, which
 * rebuilds the whole settings object from the current view state and hands it to the presenter to
 * save. mfive_stock_change carries the chosen five-minute rate between the dialog, the label and
 * the saved object.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MyStockSubscribePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSubscribeVO;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

public class SelectStockGroupSubscriberActivity extends BaseActivity implements MyStockSubscribePresenterImpl.View {

    public static final String[] MENU_ITEMS = {};
    /**
     * Rates offered by the rate dialog, in the same order as the first three entries of PUSH_TIPS.
     * The fourth tip has no rate and turns the alert off.
     */
    public static final int[] PUSH_RATE = {5, 7, 10};
    public static final String[] PUSH_TIPS = {"5%", "7%", "10%", "不提醒"};

    @BindView(R.id.push_report)
    ToggleButton push_report;
    @BindView(R.id.push_gg)
    ToggleButton push_gg;
    @BindView(R.id.push_conf)
    ToggleButton push_conf;
    @BindView(R.id.push_news)
    ToggleButton push_news;
    @BindView(R.id.push_investor)
    ToggleButton push_investor;

    @BindView(R.id.push_five_stock_change)
    TextView push_five_stock;
    public String mainTile = "";
    private int mystockid = 0;
    /**
     * Chosen five-minute rise alert in percent, or -1 when the alert is off; onCheck treats any
     * value above 0 as on.
     */
    private int mfive_stock_change = -1;
    private MyStockSubscribePresenterImpl mPresenter;
    private MySelectStockVO mMySelectStockVO;
    /**
     * 是否初始化完成
     */
    private boolean mInited = false;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_stock_set_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView starts the load. initParam must also run before
        // initView, because the request uses the mystockid read from the Intent.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void displaySubscribe(MyStockSubscribeVO vo) {
        // setChecked fires the bound change listeners, which reach onCheck. mInited is still false
        // at this point, so loading the settings does not save them straight back.
        push_report.setChecked(vo.pushReport);
        push_gg.setChecked(vo.pushGG);
        push_conf.setChecked(vo.pushCONF);
        push_news.setChecked(vo.pushNEWS);
        push_investor.setChecked(vo.pushINVESTOR);
        // When the alert is off, the label is cleared and mfive_stock_change keeps its earlier
        // value, which is -1 on a fresh screen.
        if (vo.pushRTQ) {
            push_five_stock.setText("5分钟涨幅" + vo.rate + "%");
            mfive_stock_change = vo.rate;
        } else {
            push_five_stock.setText("");
        }
        // Only after this point are toggle and rate changes saved.
        mInited = true;
        SubmitClicklogUtil.instance().statisticsLog(mContext, 4);

    }

    @Override
    public void saveSubscribeSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    protected void initParam() {
        // The group arrives as a Serializable extra keyed by MySelectStockVO's class name, and
        // this local copy is stored in the field only when present. Without it, mystockid stays 0
        // and the title is left as it is.
        MySelectStockVO mMySelectStockVO = (MySelectStockVO) getIntent().getSerializableExtra(MySelectStockVO.class.getName());
        if (mMySelectStockVO != null) {
            this.mMySelectStockVO = mMySelectStockVO;
            this.mystockid = mMySelectStockVO.id;
            setMiddleTitle(mMySelectStockVO.name);
        }
    }

    @Override
    protected void initView() {
        mPresenter = new MyStockSubscribePresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl());
        mPresenter.getStockSubscribe(mystockid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_item2:
                showToast(MENU_ITEMS[1]);
                break;
            case R.id.action_item1:
                showToast(MENU_ITEMS[0]);
                break;
        }
        super.onClick(v);
    }

    @OnCheckedChanged({R.id.push_report, R.id.push_gg, R.id.push_conf, R.id.push_news, R.id.push_investor})
    void onCheck() {
        // Builds a full settings object each time rather than sending only the changed toggle, so
        // the save carries all five flags, the group id and the rate state. Changes made before
        // mInited is set are not saved.
        if (mInited) {
            MyStockSubscribeVO vo = new MyStockSubscribeVO();
            vo.pushReport = push_report.isChecked();
            vo.pushGG = push_gg.isChecked();
            vo.pushCONF = push_conf.isChecked();
            vo.pushINVESTOR = push_investor.isChecked();
            vo.pushNEWS = push_news.isChecked();
            vo.id = mystockid;
            // Example: a rate of 7 gives pushRTQ true and rate 7; the off value -1 gives pushRTQ
            // false and rate 0.
            if (mfive_stock_change > 0) {
                vo.rate = mfive_stock_change;
                vo.pushRTQ = true;
            } else {
                vo.pushRTQ = false;
                vo.rate = 0;
            }
            mPresenter.saveStockSubscribe(vo);
        }

    }

    @OnClick(R.id.push_five_stock_change)
    public void onClickRate() {
        new MaterialDialog.Builder(this)
                .title("5分钟涨跌幅选择")
                .titleColorRes(R.color.gray_chatText)
                .items(PUSH_TIPS)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which follows PUSH_TIPS. Picking index 1 sets the rate to PUSH_RATE[1] =
                        // 7 and the label to 5分钟涨幅7%. Picking index 3 sets -1 and clears the
                        // label. In either case onCheck then saves at once.
                        if (which < 3) {
                            mfive_stock_change = PUSH_RATE[which];
                            push_five_stock.setText("5分钟涨幅" + mfive_stock_change + "%");
                        } else if (which == 3) {
                            mfive_stock_change = -1;
                            push_five_stock.setText("");
                        }
                        onCheck();
                    }
                })
                .positiveText("取消")
                .show();
    }
}
