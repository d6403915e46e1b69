/*
 * Loads research report lists page by page and hands them to a View. Each getter builds a
 * KanYanBaoInteractorImpl and executes it, passing an action id from 1 to 6, the repository, this
 * presenter as callback and the page number; ids 3 and 4 also take a type string ahead of the
 * page. OnComplete casts each result by id, converts it with KybDataConverter into KybHotVo items
 * and calls the matching View method. onFailure does nothing, so a failed page leaves the view
 * unchanged.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelectData;
import com.obdenix.brokermarkclient.data.respository.KanYanBaoDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.kanyanbao.KanYanBaoInteractor;
import com.obdenix.brokermarkclient.domain.interactors.kanyanbao.KanYanBaoInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.KybDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;

import java.util.List;

/**
 * Implements KanYanBaoInteractor.CallBack, whose completion method is spelled OnComplete with a
 * capital O.
 */
public class KanYanBaoPresenterlmpl extends AbstractPresenter implements KanYanBaoInteractor.CallBack {
    public interface View extends BaseView {

        /**
         * Show the reports to the user.
         */

        public void showHotReport(List<KybHotVo> kybHotVoList);

        public void showMySelectReport(List<KybHotVo> kybHotVoList);

        public void showFirstReport(List<KybHotVo> kybHotVoList);

        public void showFirstResearchReport(List<KybHotVo> kybHotVoList);

        public void showUpGradeReport(List<KybHotVo> kybHotVoList);

        public void showSellReport(List<KybHotVo> kybHotVoList);
    }

    /**
     * Both fields are set once in the constructor and shared by every interactor started here.
     */
    private View view;
    private KanYanBaoDataRepository kanYanBaoDataRepository;

    public KanYanBaoPresenterlmpl(Executor executor, MainThread mainThread, View view, KanYanBaoDataRepository kanYanBaoDataRepository) {
        super(executor, mainThread);
        this.view = view;
        this.kanYanBaoDataRepository = kanYanBaoDataRepository;
    }

    //获取热门研报。
    public void getHotReport(int page) {
        // The page is passed through unchanged; this class keeps no paging state, so callers track
        // which page they asked for.
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 1, kanYanBaoDataRepository, this, page);
        kanYanBaoInteractor.execute();
    }

    //获取我的自选研报
    public void getMySelectReport(int page) {
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 2, kanYanBaoDataRepository, this, page);
        kanYanBaoInteractor.execute();
    }

    //获取首次覆盖
    public void getFirstCover(String type, int page) {
        // Its result comes back under id 3 and is shown through showFirstReport.
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 3, kanYanBaoDataRepository, this, type, page);
        kanYanBaoInteractor.execute();
    }

    //获取首次评级
    public void getFirstReport(String type, int page) {
        // Its result comes back under id 4 and is shown through showFirstResearchReport.
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 4, kanYanBaoDataRepository, this, type, page);
        kanYanBaoInteractor.execute();
    }

    //获取评级上调
    public void getUpGrade(int page) {
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 5, kanYanBaoDataRepository, this, page);
        kanYanBaoInteractor.execute();
    }

    //获取评级下调
    public void getSellReport(int page) {
        KanYanBaoInteractor kanYanBaoInteractor = new KanYanBaoInteractorImpl(mExecutor,
                mMainThread, 6, kanYanBaoDataRepository, this, page);
        kanYanBaoInteractor.execute();
    }

    @Override
    public <T> void OnComplete(int actionId, T result) {
        // Ids 1, 3, 5 and 6 share one result shape (a KybDataItem with news, reports, comments and
        // attachments) and one converter; they differ only in which view method receives the list.
        // A result of another type under one of these ids fails the cast with ClassCastException.
        if (actionId == 1) {
            KybDataItem kybDataItem = (KybDataItem) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybHotData(kybDataItem.news,
                    kybDataItem.reports,kybDataItem.commentMap,kybDataItem.reportAttachMap);
            view.showHotReport(kybHotVoList);

        } else if (actionId == 2) {
            // This result carries no attachment map, so it uses its own three-argument converter.
            KybMySelectData kybDataItem = (KybMySelectData) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybMySelectData(kybDataItem.news,
                    kybDataItem.reports,kybDataItem.commentMap);
            view.showMySelectReport(kybHotVoList);

        } else if (actionId == 3) {
            KybDataItem kybDataItem = (KybDataItem) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybHotData(kybDataItem.news,
                    kybDataItem.reports,kybDataItem.commentMap,kybDataItem.reportAttachMap);
            view.showFirstReport(kybHotVoList);

        } else if (actionId == 4) {
            // Id 4 converts the whole FirstCoverDataItem at once instead of passing its fields.
            FirstCoverDataItem kybDataItem = (FirstCoverDataItem) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybCoverData(kybDataItem);
            view.showFirstResearchReport(kybHotVoList);

        } else if (actionId == 5) {
            KybDataItem kybDataItem = (KybDataItem) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybHotData(kybDataItem.news,
                    kybDataItem.reports,kybDataItem.commentMap,kybDataItem.reportAttachMap);
            view.showUpGradeReport(kybHotVoList);

        } else if (actionId == 6) {
            KybDataItem kybDataItem = (KybDataItem) result;
            List<KybHotVo> kybHotVoList = KybDataConverter.convertKybHotData(kybDataItem.news,
                    kybDataItem.reports,kybDataItem.commentMap,kybDataItem.reportAttachMap);
            view.showSellReport(kybHotVoList);

        }
    }

    @Override
    public void onFailure(int actionId, HttpResult result) {

    }
}
