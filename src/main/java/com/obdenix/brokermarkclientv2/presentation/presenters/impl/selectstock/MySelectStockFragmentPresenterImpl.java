/*
 * Turns the user's selected-stock data into view models and hands them to a View. Each request
 * method builds a MyStockReportInteratorImpl with its own action id and this presenter as
 * callback, then runs it. onComplete switches on that same id to pick the matching
 * SelectStockConverter call and View method. The paged tabs (reports, news, notices, points) each
 * keep one list, which a response either appends to or clears and refills, depending on flags set
 * at request time. The quote request relies on the stock list last passed to
 * getMySelectStockQouteList, and the stock-list conversion uses the search value from the latest
 * getMySelectStockFragmentList call.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyNoticesResult;
import com.obdenix.brokermarkclient.data.model.mystock.MyPointResult;
import com.obdenix.brokermarkclient.data.model.mystock.MySelectReportResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockReportInteratorImpl;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockReprotInterator;
import com.obdenix.brokermarkclientv2.presentation.converter.SelectStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;

import java.util.ArrayList;
import java.util.List;

public class MySelectStockFragmentPresenterImpl extends AbstractPresenter implements MyStockReprotInterator.Callback {
    private View mView;
    /**
     * Stock list from the latest quote request. The action 11 response merges its quotes into
     * these entries, so if a second quote request is made before the first returns, both responses
     * use the newer list.
     */
    private List<MySelectStockFragmentVo> results;
    /**
     * Accumulated rows for each paged tab. The same list object goes to the View on every
     * response, so anything that keeps it sees later clears and appends.
     */
    private List<MySelectStockReportVo> reportVoList = new ArrayList<>();
    private List<MyStockNewsVO> newsVOList = new ArrayList<>();
    private List<MySelectNoticesVo> noticesVoList = new ArrayList<>();
    private List<MySelectPointVo> pointVoList = new ArrayList<>();
    /**
     * These flags hold the isLoad argument of the latest request of each kind. They are read only
     * when a response arrives, so a newer request of the same kind changes how an older response
     * is applied, except that a pending report refresh still replaces the report list.
     */
    private boolean isload_report;
    /**
     * Set by a report request with isLoad false and cleared after any report response. While it is
     * set, the next report response replaces the list even if a later load-more set isload_report.
     * Example: a refresh and then a load-more are sent before either returns; the first response
     * clears and fills the list and clears this flag, and the second response appends.
     */
    private boolean reportRefreshPending;
    private boolean isLoad_new;
    private boolean isIsload_notice;
    private boolean isIsload_point;

    /**
     * Passed unchanged to convertMySelectStockFragmentList when the action 2 response arrives;
     * only the value from the latest call is kept.
     */
    private int search;

    private StockRepository mStockRepository;

    /**
     * Keeps the view to call back and the repository that every interactor built later receives,
     * along with the executor and main thread held by the base class.
     */
    public MySelectStockFragmentPresenterImpl(Executor executor,
                                              MainThread mainThread,
                                              MySelectStockFragmentPresenterImpl.View view,
                                              StockRepository StockRepository) {
        super(executor, mainThread);
        mView = view;
        mStockRepository = StockRepository;
    }

    @Override
    public void resume() {
        super.resume();

    }


    public interface View extends BaseView {
        public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> mySelectStockfragmentVo);

        public void displayMySelectReportFragmentList(boolean isLastPage, List<MySelectStockReportVo> reportVoList);

        public void displayMySelectNewsFragmentList(boolean isLastPaged, List<MyStockNewsVO> newsVOList);

        public void displayMySelectNoticesFragmentList(boolean isLastPage, List<MySelectNoticesVo> ordList);

        public void displayMySelectPointFragmentList(boolean isLastPage, List<MySelectPointVo> pointVoList);

        public void displayMyMeetFragmentList(MyMeetResult meetResult);

        public void displayDelete();

        public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> mySelectStockfragmentVo);

    }

    public void getMySelectStockFragmentList(int search) {
        this.search = search;
        // Action id 2 with zeroed ids and an empty code string; onComplete matches on the same id.
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 2, 0, 0, "", this, mStockRepository);
        interactor.execute();
    }

    public void getMySelectStockQouteList(List<MySelectStockFragmentVo> result) {
        results = result;
        // The joined codes become the code string of action 11.
        String stkcode = getStockStr(result);
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 11, 0, 0, stkcode, this, mStockRepository);
        interactor.execute();
    }

    /**
     * Builds a comma-separated string of each entry's stkcode in list order, with no trailing
     * comma. For codes A, B, C it returns "A,B,C"; for null or an empty list it returns an empty
     * string.
     */
    private String getStockStr(List<MySelectStockFragmentVo> result) {
        StringBuffer stringBuffer = new StringBuffer();
        if (result == null) {
            return "";
        }
        for (int i = 0; i < result.size(); i++) {

            stringBuffer.append(result.get(i).stkcode);
            // Adds a separator after every entry except the last.
            if (i != result.size() - 1) {
                stringBuffer.append(",");
            }

        }
        return stringBuffer.toString();
    }

    /**
     * 编辑删除股票组
     */
    public void getReduceStockGroup(int groupid, String code) {
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 10, groupid, 0, code, this, mStockRepository);
        interactor.execute();
    }

    public void getMySelectReportFragmentList(int stkId, int pageNo, boolean isLoad) {
        this.isload_report = isLoad;
        // Only a refresh sets the pending flag. A load-more never clears it, so a refresh that is
        // still pending takes precedence over later load-more calls.
        if (!isLoad) {
            reportRefreshPending = true;
        }
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 5, stkId, pageNo, "", this, mStockRepository);
        interactor.execute();
    }

    public void getMySelectNewsFragmentList(int stkId, int number, boolean isLoad) {
        this.isLoad_new = isLoad;
        // The number argument goes into the same interactor slot that the report and notice
        // requests use for their page number.
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 8, stkId, number, "", this, mStockRepository);
        interactor.execute();
    }

    public void getMySelectNoticesFragmentList(int stkId, int pageNo, boolean isLoad) {
        this.isIsload_notice = isLoad;
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 6, stkId, pageNo, "", this, mStockRepository);
        interactor.execute();
    }

    public void getMySelectPointFragmentList(int stkId, int rt, boolean isLoad) {
        this.isIsload_point = isLoad;
        // rt also travels in that page-number slot.
        MyStockReprotInterator interactor = new MyStockReportInteratorImpl(mExecutor, mMainThread, 7, stkId, rt, "", this, mStockRepository);
        interactor.execute();
    }

    /**
     * Called for every finished interactor of this presenter. actionId selects the converter and
     * View method, and result is cast to the model type for that kind, so a result of a different
     * class throws ClassCastException at the cast.
     */
    @Override
    public <T> void onComplete(int actionId, T result) {
        // Stands apart from the chain below. No branch there matches 2, so a stock-list response
        // only reaches displayMySelectStockFragmentList.
        if (actionId == 2) {
            List<MySelectStockFragmentVo> mySelectStockVOlist = SelectStockConverter.convertMySelectStockFragmentList((ArrayList) result, search);
            mView.displayMySelectStockFragmentList(mySelectStockVOlist);
        }
        if (actionId == 11) {
            // Pairs the entries saved in results by getMySelectStockQouteList with the quote list
            // carried in result.
            List<MySelectStockFragmentVo> mySelectStockQuote = SelectStockConverter.convertMySelectStockQuoteList(results, (ArrayList) result);
            mView.displayMySelectStockQuotesList(mySelectStockQuote);
        } else if (actionId == 5) {
            List<MySelectStockReportVo> mySelectStockReportVoList = SelectStockConverter.convertMySelectReportFragmentList((MySelectReportResult) result);
            // Appends on a load-more only when no refresh is outstanding. Otherwise the list is
            // emptied first, so rows from earlier pages are dropped.
            if (isload_report && !reportRefreshPending) {
                reportVoList.addAll(mySelectStockReportVoList);
            } else {
                reportVoList.clear();
                reportVoList.addAll(mySelectStockReportVoList);
            }
            reportRefreshPending = false;
            boolean isLastPage = false;
            // The last page is reached when the returned page equals totalPage: page 3 of 3 gives
            // true, and page 2 of 3 gives false.
            if (((MySelectReportResult) result).pagedresult.page == ((MySelectReportResult) result).pagedresult.totalPage) {
                isLastPage = true;
            }
            Log.i("zl", "isLastPage=" + isLastPage);

            mView.displayMySelectReportFragmentList(isLastPage, reportVoList);

        } else if (actionId == 6) {
            List<MySelectNoticesVo> mySelectNoticesVoList = SelectStockConverter.convertMySelectNoticesFragmentList((MyNoticesResult) result);
            // Defaults to true when the response lacks pr or pr.lastPage, so the View is told
            // there are no more pages.
            boolean isLastPage = true;
            if (((MyNoticesResult) result).pr != null && ((MyNoticesResult) result).pr.lastPage != null) {
                isLastPage = ((MyNoticesResult) result).pr.lastPage;
            }
            if (isIsload_notice) {
                noticesVoList.addAll(mySelectNoticesVoList);
            } else {
                noticesVoList.clear();
                noticesVoList.addAll(mySelectNoticesVoList);
            }
            mView.displayMySelectNoticesFragmentList(isLastPage, noticesVoList);

        } else if (actionId == 7) {
            // A null points response is dropped: the list stays as it is and the View is not
            // called.
            if (result != null) {
                List<MySelectPointVo> mySelectPointVoList = SelectStockConverter.convertMySelectPointFragmentList((MyPointResult) result);
                if (isIsload_point) {
                    pointVoList.addAll(mySelectPointVoList);

                } else {
                    pointVoList.clear();
                    pointVoList.addAll(mySelectPointVoList);
                }
                // Unlike notices and news, a missing pr or lastPage here is reported as false,
                // which tells the View more pages remain.
                mView.displayMySelectPointFragmentList(((MyPointResult) result).pr != null && ((MyPointResult) result).pr.lastPage != null ? ((MyPointResult) result).pr.lastPage : false, pointVoList);
            }

        } else if (actionId == 8) {
            List<MyStockNewsVO> myStockNewsVOList = SelectStockConverter.convertMySelectNewsFragmentList((MyNewsResult) result);
            boolean isLastPage = true;
            if (((MyNewsResult) result).pr != null && ((MyNewsResult) result).pr.lastPage != null) {
                isLastPage = ((MyNewsResult) result).pr.lastPage;
            }
            // Same append-or-replace rule as notices, driven by isLoad_new.
            if (isLoad_new) {
                newsVOList.addAll(myStockNewsVOList);
            } else {
                newsVOList.clear();
                newsVOList.addAll(myStockNewsVOList);
            }
            mView.displayMySelectNewsFragmentList(isLastPage, newsVOList);
        } else if (actionId == 9) {
            mView.displayMyMeetFragmentList((MyMeetResult) result);

        } else if (actionId == 10) {
            // The View learns of the deletion only when a result object came back, and it receives
            // no data from that result.
            if ((HttpResult) result != null) {
                Log.i("zl", "result=" + ((HttpResult) result).message);
                mView.displayDelete();

            }
        }

    }


    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
}
