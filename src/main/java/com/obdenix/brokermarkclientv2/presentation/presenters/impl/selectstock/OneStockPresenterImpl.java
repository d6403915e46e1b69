/*
 * Loads sections of one stock's data for a view. Each public request method builds a fresh
 * OneStockInteractorImpl and runs it. The interactor gets an action id, the stock code, a page, a
 * fixed page size of 20 and one extra string. The presenter passes itself as the callback, and
 * onComplete branches on the same action ids. Each branch casts the untyped result, converts it
 * where a converter exists, and hands it to the matching View method. Only the view, the
 * repository and the executor pair from AbstractPresenter are kept; every request gets its own
 * interactor.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockData;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockViewResultPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.ReportsDataResultPOJO;
import com.obdenix.brokermarkclient.data.respository.OneStockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.OneStockInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mystock.OneStockInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.OneStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneDetailsVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneStockViewsVO;

import java.util.ArrayList;
import java.util.List;

public class OneStockPresenterImpl extends AbstractPresenter implements OneStockInteractor.Callback {

    private View view;
    /**
     * Every interactor this presenter creates receives this repository unchanged as its last
     * constructor argument.
     */
    private OneStockRepository oneStockRepositorys;

    public OneStockPresenterImpl(Executor executor, MainThread mainThread,
                                 View view, OneStockRepository oneStockRepository) {
        super(executor, mainThread);
        this.view = view;
        this.oneStockRepositorys = oneStockRepository;
    }


    /**
     * Receiving side of onComplete: each method takes the result for one action id, already cast
     * or converted; for example, showOneStockReport gets the KybHotVo list built for id 4, which
     * can be null.
     */
    public interface View extends BaseView {
        void showOneStcokDetail(OneDetailsVo oneDetailsVoList);

        void showFormerComplexRightsList(ArrayList<List<String>> formerComplexRightsList);

        void showOneStockReport(List<KybHotVo> datas);

        void showOneStockNotice(OneStockNoticePOJO notice);

        void showOneStockMeetting(MeetingDataPOJO meeting);

        void showOneStockView(List<OneStockViewsVO> datas);

        void showOneStockNews(ArrayList<OneStockNewsResult> news);
    }

    /**
     * Action id 0 requests the detail data; the empty string fills the extra parameter that only
     * getFormerComplexRights sets.
     */
    public void getOneStockDetails(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 0, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }

    /**
     * Action ids 4 to 8 (report, notice, meeting, view, news) repeat the getOneStockDetails
     * pattern with only the id changed, so all these lists share the same page numbering and page
     * size of 20.
     */
    public void getOneStockReport(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 4, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }

    public void getOneStockNotice(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 5, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }

    public void getOneStockMeeting(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 6, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }
    public void getOneStockView(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 7, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }
    public void getOneStockNews(String stkcode, int page) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 8, this, stkcode, page, 20, "", oneStockRepositorys);
        oneStockInteractor.execute();
    }

    /**
     * Action id 1 sends page 0 and puts fq into the extra string slot that the paged requests
     * leave empty; the result returns as a list of string lists for showFormerComplexRightsList.
     */
    public void getFormerComplexRights(String stkcode, String fq) {
        OneStockInteractor oneStockInteractor = new OneStockInteractorImpl(mExecutor, mMainThread
                , 1, this, stkcode, 0, 20, fq, oneStockRepositorys);
        oneStockInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 0) {
            OneStockData result1 = (OneStockData) result;
            OneDetailsVo oneDetailsVo = OneStockConverter.convertOneStockData(result1);
            view.showOneStcokDetail(oneDetailsVo);
        } else if (actionId == 1) {
            // Ids 1, 2 and 3 are all read as a raw ArrayList of string lists and shown through the
            // same view method; the raw cast is unchecked, so element types are only checked when
            // the view reads them.
            ArrayList<List<String>> templateList = (ArrayList) result;
            view.showFormerComplexRightsList(templateList);
        } else if (actionId == 2) {
            ArrayList<List<String>> templateList = (ArrayList) result;
            view.showFormerComplexRightsList(templateList);
        } else if (actionId == 3) {
            ArrayList<List<String>> templateList = (ArrayList) result;
            view.showFormerComplexRightsList(templateList);
        } else if (actionId == 4) {
            ReportsDataResultPOJO reportsDataResultPOJO = (ReportsDataResultPOJO) result;
            // Starts as null so that a null response still reaches the view, which then gets null
            // instead of a converted list.
            List<KybHotVo> kybHotVoList = null;
            if (reportsDataResultPOJO != null) {
                kybHotVoList = OneStockConverter.
                        convertReportData(reportsDataResultPOJO.reports);
            }
            view.showOneStockReport(kybHotVoList);
        } else if (actionId == 5) {
            OneStockNoticePOJO stockNoticePOJO = (OneStockNoticePOJO) result;
            view.showOneStockNotice(stockNoticePOJO);
        } else if (actionId == 6) {
            MeetingDataPOJO meetingDataPOJO = (MeetingDataPOJO) result;
            view.showOneStockMeetting(meetingDataPOJO);
        } else if (actionId == 7) {
            OneStockViewResultPOJO viewResult = (OneStockViewResultPOJO) result;

            // Unlike the report branch, a null result here skips the view call entirely, so the
            // view is not told anything.
            if (viewResult != null) {
                List<OneStockViewsVO> oneStockViewsVO = OneStockConverter.convertOneStockViewsData(viewResult.news);
                view.showOneStockView(oneStockViewsVO);
            }
        } else if(actionId == 8){
            OneStockNewPOJO oneStockNewPOJO = (OneStockNewPOJO) result;
            if(oneStockNewPOJO != null) {
                // The news list is passed through as held on the POJO, with no conversion step.
                view.showOneStockNews(oneStockNewPOJO.news);
            }
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
}
