/*
 * Wires a search bar, a set of link tiles and index panels, and fills the panels from presenter
 * callbacks or from a PathDao passed in the arguments. initParams binds the annotated views with
 * ButterKnife and starts two presenters: one asks for a local info-center count and the other for
 * index figures. initViews then looks up the remaining tiles and routes all their clicks to
 * onClick, which starts the matching activity. Results come back through the two View interfaces:
 * showKybInfoCenterNumber sets the badge on the search bar and showSHIndexNumber fills two index
 * rows. hideProgress asks for the local count again.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BondCollect;
import com.obdenix.brokermarkclient.activity.BondNoticeActivity;
import com.obdenix.brokermarkclient.activity.FinancingVolumeActivity;
import com.obdenix.brokermarkclient.activity.InvestorRelationship;
import com.obdenix.brokermarkclient.activity.NewsGatherListActivity;
import com.obdenix.brokermarkclient.activity.NoticeMainActivity;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OverseasPointActivity;
import com.obdenix.brokermarkclient.activity.RankingStatistics;
import com.obdenix.brokermarkclient.activity.SearchActivity;
import com.obdenix.brokermarkclient.activity.TimelyBroadcastActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.local.impl.HomeDataLocalRepositoryImpl;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.respository.impl.HomeDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ConsultDataRepositoryImpl;
import com.obdenix.brokermarkclientv2.kyb.activity.KybIndexLineActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.ConsultPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.HomePagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.globalfinance.GlobalFinanceActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MyMeetingPublishActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.selectStock.activity.MySelectStockActivity;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.HomeSearchView;

import java.util.List;

/**
 * Implements both presenters' View interfaces, so one fragment receives callbacks from two
 * presenters; only the index, count and progress callbacks do any work.
 */
public class ConsultFragment extends
        BaseMainMVPFragment implements View.OnClickListener, HomePagePresenterImpl.View, ConsultPresenterImpl.View {

    private HomeSearchView search;
    /**
     * Tile containers looked up in initLinear; each sends its clicks to onClick.
     */
    private LinearLayout comment_point, select_news, compang_notice, meet_suvrey,
            comment_result, new_comment, instance_news, stock_market_news, bond_notice, bond_found;
    private LinearLayout hot_report, select_new, hot_stock, hot_survey, point;
    /**
     * Set by ButterKnife in initParams, not by findViewById, so it is null until that binding has
     * run.
     */
    @BindView(R.id.global_finance)
    LinearLayout globalFinance;
    private TextView s_point, s_point_increases, s_point_percent;
    private TextView z_point, z_point_increases, z_point_percent;
    /**
     * Both presenters are created in initParams and are null before it; hideProgress guards
     * against that.
     */
    private HomePagePresenterImpl mPresenter;
    private ConsultPresenterImpl mConsultPresenter;
    @BindView(R.id.kyb_index)
    TextView kybIndex;
    @BindView(R.id.kyb_index_percent)
    TextView kybIndexPercent;
    @BindView(R.id.consult_reduction_index)
    TextView reductionIndex;
    /**
     * Holds the last value written to kybIndex; set by showKybIndex and by showKybIndexData.
     */
    private float index;
    @BindView(R.id.sh_point)
    TextView shPoint;
    @BindView(R.id.sh_point_increases)
    TextView shPointIncreases;
    @BindView(R.id.sh_point_percent)
    TextView shPointPercent;
    @BindView(R.id.sz_point)
    TextView szPoint;
    @BindView(R.id.sz_point_increases)
    TextView szPointIncreases;
    @BindView(R.id.sz_point_percent)
    TextView szPointPercent;


    /**
     * Every id bound or looked up in this class must exist in this layout. A missing bound id
     * fails inside ButterKnife, and a missing looked-up id leaves null that fails at
     * setOnClickListener.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_v2;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        // Order matters: initHot uses the bound globalFinance and may call showKybIndexData, which
        // writes bound TextViews, so both rely on initParams having bound them first.
        initSearch();
        initPoint();
        initHot();
        initLinear();
    }

    private void initLinear() {
        comment_point = (LinearLayout) findViewById(R.id.comment_point);
        select_news = (LinearLayout) findViewById(R.id.select_news);
        compang_notice = (LinearLayout) findViewById(R.id.compang_notice);
        meet_suvrey = (LinearLayout) findViewById(R.id.meet_suvrey);
        comment_result = (LinearLayout) findViewById(R.id.comment_result);
        new_comment = (LinearLayout) findViewById(R.id.new_comment);
        instance_news = (LinearLayout) findViewById(R.id.instance_news);
        stock_market_news = (LinearLayout) findViewById(R.id.stock_market_news);
        bond_notice = (LinearLayout) findViewById(R.id.bond_notice);
        bond_found = (LinearLayout) findViewById(R.id.bond_found);

        comment_point.setOnClickListener(this);
        select_news.setOnClickListener(this);
        compang_notice.setOnClickListener(this);
        meet_suvrey.setOnClickListener(this);
        comment_result.setOnClickListener(this);
        new_comment.setOnClickListener(this);
        instance_news.setOnClickListener(this);
        stock_market_news.setOnClickListener(this);
        bond_notice.setOnClickListener(this);
        bond_found.setOnClickListener(this);
    }

    private void initHot() {
        select_new = (LinearLayout) findViewById(R.id.select_new);
        hot_report = (LinearLayout) findViewById(R.id.hot_report);
        hot_stock = (LinearLayout) findViewById(R.id.hot_stock);
        hot_survey = (LinearLayout) findViewById(R.id.research_hot);
        point = (LinearLayout) findViewById(R.id.select_point);

        select_new.setOnClickListener(this);
        hot_report.setOnClickListener(this);
        hot_stock.setOnClickListener(this);
        hot_survey.setOnClickListener(this);
        point.setOnClickListener(this);
        globalFinance.setOnClickListener(this);
        // Arguments are optional. If a PathDao is stored under "dao", the index panel is filled at
        // once, before any presenter result; a missing key yields null, which showKybIndexData
        // ignores.
        Bundle bundle = getArguments();
        if (bundle != null) {
            PathDao pathDao = (PathDao) bundle.getSerializable("dao");
            showKybIndexData(pathDao);
        }

    }

    private void initPoint() {
    }

    private void initSearch() {
        search = (HomeSearchView) findViewById(R.id.consult_search);
        TypefaceHelper.getInstance().setTypeface(search.getHomeSearchEd(), "iconfont.ttf");
        search.getHomeSearchEd().setText(getResources().getString(R.string.search01) + getResources().getString(R.string.search_txt));
        TypefaceHelper.getInstance().setTypeface(search.getMessageSearch(), "iconfont.ttf");
        search.getMessageSearch().setText(getResources().getString(R.string.messagev2));
        // Taps on the search box and the message label go to onClick, which handles them under the
        // ids home_search_ed and message_search.
        search.getHomeSearchEd().setOnClickListener(this);
        search.getMessageSearch().setOnClickListener(this);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Binds the @BindView fields; this must happen before any code below, or in initViews,
        // touches them.
        ButterKnife.bind(this, view);
        // mExecutor and mMainThread are inherited; results come back through this fragment's View
        // callbacks.
        mPresenter = new HomePagePresenterImpl(mExecutor,
                mMainThread, this, new HomeDataRepositoryImpl(), new HomeDataLocalRepositoryImpl());
        // The count arrives in showKybInfoCenterNumber.
        mPresenter.getKybInfoCenterLocalNum();
        mConsultPresenter = new ConsultPresenterImpl(mExecutor, mMainThread, this, new ConsultDataRepositoryImpl());
        // The figures arrive in showSHIndexNumber.
        mConsultPresenter.getSHIndexNumber();
    }


    @Override
    protected void onFragmentSelected() {

    }

    @Override
    public void displayCheckLicense(String result) {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each branch starts one activity, some with a string extra (TYPE, cjtype, title or
        // IntentType) for the target to read; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.hot_report:
                // The three RankingStatistics entries differ only in TYPE: REPORT, STOCK or
                // INVRELA.
                intent = new Intent(mContext, RankingStatistics.class);
                intent.putExtra("TYPE", "REPORT");
                startActivity(intent);
                break;
            case R.id.hot_stock:
                Intent intentstock = new Intent(mContext, RankingStatistics.class);
                intentstock.putExtra("TYPE", "STOCK");
                startActivity(intentstock);
                break;
            case R.id.select_new:
                Intent intentIndex = new Intent(mContext, KybIndexLineActivity.class);
                startActivity(intentIndex);
                break;
            case R.id.research_hot:
                Intent intentResearch = new Intent(mContext, RankingStatistics.class);
                intentResearch.putExtra("TYPE", "INVRELA");
                startActivity(intentResearch);
                break;
            case R.id.select_point:
                Intent intentSelect = new Intent(mContext, MySelectStockActivity.class);
                intentSelect.putExtra("TYPE", "SELECTINFO");
                startActivity(intentSelect);
                break;
            case R.id.comment_point:
                Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
                // cjtype and, below, IntentType are passed as strings ("2" and "1"), not as ints.
                intentOriginal.putExtra("cjtype", "2");
                startActivity(intentOriginal);
                break;
            case R.id.select_news:
                Intent intentOverSeas = new Intent(getActivity(), OverseasPointActivity.class);
                intentOverSeas.putExtra("title", getResources().getString(R.string.InformationAggregation));
                startActivity(intentOverSeas);
                break;
            case R.id.compang_notice:
                startActivity(new Intent(mContext, NoticeMainActivity.class));
                break;
            case R.id.meet_suvrey:
                Intent intentMeeting = new Intent(mContext, MyMeetingPublishActivity.class);
                intentMeeting.putExtra("IntentType", "1");
                startActivity(intentMeeting);
                break;
            case R.id.comment_result:
                startActivity(new Intent(mContext, InvestorRelationship.class));
                break;
            case R.id.new_comment:
                startActivity(new Intent(mContext, NewsGatherListActivity.class));
                break;
            case R.id.instance_news:
                startActivity(new Intent(mContext, TimelyBroadcastActivity.class));
                break;
            case R.id.stock_market_news:
                startActivity(new Intent(mContext, FinancingVolumeActivity.class));
                break;
            case R.id.bond_notice:
                startActivity(new Intent(mContext, BondNoticeActivity.class));
                break;
            case R.id.bond_found:
                startActivity(new Intent(mContext, BondCollect.class));
                break;
            case R.id.global_finance:
                Intent intentGlobal = new Intent(getActivity(), GlobalFinanceActivity.class);
                startActivity(intentGlobal);
                break;
            case R.id.home_search_ed:
                Intent intents = new Intent(getActivity(), SearchActivity.class);
                startActivity(intents);
                break;
            case R.id.message_search:
                Intent intentMessage = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intentMessage);
                break;
        }
    }

    @Override
    public void displayNewsBanner(List<NewsBannerVO> result) {

    }

    @Override
    public void displayNewsBannerKeyword(NewsBannerVO results) {

    }

    @Override
    public void displayNewsDaily(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void displayStartPageInfo(HomeStartPageResult startPageResult) {

    }

    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo indexNumPercent, boolean isReadSubscribes, boolean isReadMyStock) {
        // A null result is ignored; otherwise its number is handed to showInfoCenterNumber along
        // with the search bar's count view.
        if (indexNumPercent != null) {
            showInfoCenterNumber(indexNumPercent.number, search.getInfoCenterNum());
        }
    }

    @Override
    public void displayNewsComment(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void showKybIndex(PathDao pathDao) {
        // Writes the raw float from getData() with no decimal formatting and keeps it in index.
        if (pathDao != null) {
            index = pathDao.getData();
            kybIndex.setText(pathDao.getData() + "");
        }

    }

    @Override
    public void showKybIndexPercent(PathDao pathDao) {

    }

    /**
     * show index number and percent
     *
     * @param pathDao
     */
    public void showKybIndexData(PathDao pathDao) {
        // Shows getAvgPrice() as the index and getData() as its percent change, then derives the
        // absolute change from the two.
        if (pathDao != null) {
            index = pathDao.getAvgPrice();
            kybIndex.setText("" + Tool.instance().getDecimalFormatString(pathDao.getAvgPrice()));
            // In this method getData() is the percent change, already scaled to percent;
            // showKybIndex uses the same getter as the index itself.
            float indexPercent = pathDao.getData();
            // The sign sets the colour of all three views. Above zero gives red and an explicit
            // plus; below zero gives stock_green, with the formatted number carrying its own
            // minus; exactly zero gives black.
            if (indexPercent > 0) {
                kybIndexPercent.setTextColor(getResources().getColor(R.color.red));
                kybIndex.setTextColor(getResources().getColor(R.color.red));
                reductionIndex.setTextColor(getResources().getColor(R.color.red));
                kybIndexPercent.setText("+" + Tool.instance().getDecimalFormatString(indexPercent) + "%");

            } else if (indexPercent < 0) {
                kybIndexPercent.setTextColor(getResources().getColor(R.color.stock_green));
                kybIndex.setTextColor(getResources().getColor(R.color.stock_green));
                reductionIndex.setTextColor(getResources().getColor(R.color.stock_green));
                kybIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent) + "%");
            } else {
                kybIndexPercent.setTextColor(getResources().getColor(R.color.black));
                kybIndex.setTextColor(getResources().getColor(R.color.black));
                reductionIndex.setTextColor(getResources().getColor(R.color.black));
                kybIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent) + "%");
            }
            // index × percent / 100: for example, 2000 and 1.5 give 30. The product is formatted
            // to a string and parsed back by getFloat, so the shown value carries the format's
            // rounding.
            float reducIndex = Tool.instance().getFloat(Tool.instance().getDecimalFormatString(index * (indexPercent / 100)));
            reductionIndex.setText("" + reducIndex);
        }

    }

    @Override
    public void showSHIndexNumber(List<InformationDataSHVo> num) {
        // Only the first two entries are used: entry 0 fills the sh row and entry 1 the sz row.
        // Further entries are looped over but skipped, and a null or empty list changes nothing.
        if (num != null && num.size() > 0)
            for (int i = 0; i < num.size(); i++) {
                InformationDataSHVo informationDataSHVo = num.get(i);
                if (i == 0) {
                    showIndexNumber(informationDataSHVo, shPoint, shPointIncreases, shPointPercent);

                } else if (i == 1) {
                    showIndexNumber(informationDataSHVo, szPoint, szPointIncreases, szPointPercent);

                }
            }
    }

    private void showIndexNumber(InformationDataSHVo indexNumPercent, TextView point, TextView pointIncreases,
                                 TextView indexPercents) {
        // The sign is tested through Tool.getDouble, but the value is shown multiplied by 100, so
        // it is treated as a fraction: 0.0125 is displayed as the formatted 1.25 followed by %.
        // showKybIndexData, by contrast, receives a value already in percent.
        if (Tool.instance().getDouble(indexNumPercent.shIndexPercent) > 0) {
            indexPercents.setTextColor(getResources().getColor(R.color.red));
            point.setTextColor(getResources().getColor(R.color.red));
            pointIncreases.setTextColor(getResources().getColor(R.color.red));

            indexPercents.setText("+" + Tool.instance().getDecimalFormatString(indexNumPercent.shIndexPercent * 100) + "%");
        } else if (Tool.instance().getDouble(indexNumPercent.shIndexPercent) < 0) {
            indexPercents.setTextColor(getResources().getColor(R.color.stock_green));
            point.setTextColor(getResources().getColor(R.color.stock_green));
            pointIncreases.setTextColor(getResources().getColor(R.color.stock_green));

            indexPercents.setText(Tool.instance().getDecimalFormatString(indexNumPercent.shIndexPercent * 100) + "%");
        } else {
            indexPercents.setTextColor(getResources().getColor(R.color.black));
            point.setTextColor(getResources().getColor(R.color.black));
            pointIncreases.setTextColor(getResources().getColor(R.color.black));

            indexPercents.setText(Tool.instance().getDecimalFormatString(indexNumPercent.shIndexPercent * 100) + "%");
        }
        point.setText(indexNumPercent.shIndexNum);
        // The middle view of each row shows shDealNum, turned into a string by concatenation.
        pointIncreases.setText("" + indexNumPercent.shDealNum);
    }

    @Override
    public void displaySiteMessage(HttpResult result) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Each time a presenter reports it has finished, the local info-center count is requested
        // again, so the badge refreshes after every load; before initParams, mPresenter is null
        // and nothing happens.
        if (mPresenter != null) {
            mPresenter.getKybInfoCenterLocalNum();
        }
    }

    @Override
    public void showError(String message) {

    }


}
