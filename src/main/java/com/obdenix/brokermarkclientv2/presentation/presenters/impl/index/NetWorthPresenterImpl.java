/*
 * Loads index line-chart data, net-worth data and hot-tag stocks for an index screen on background
 * threads and hands the results to its View. Each get method creates a new interactor with an
 * action number, and onComplete selects the display by that number. Actions 1, 2 and 3 all return
 * rows of strings that NewsConverter turns into PathDao points, and they differ only in which
 * chart they feed. The constructor stores start, end and stock-code values in fields, while the
 * index requests take their own values as arguments.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.index;

import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.HotTagResult;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefine;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefineRecomResult;
import com.obdenix.brokermarkclient.data.model.hottag.TagStock;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;
import com.obdenix.brokermarkclient.data.respository.NetWorthDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.index.NetWorthInteractor;
import com.obdenix.brokermarkclient.domain.interactors.index.NetWorthInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

import java.util.ArrayList;
import java.util.List;

public class NetWorthPresenterImpl extends AbstractPresenter implements NetWorthInteractor.Callback {
    private View mView;
    /**
     * Set only by the constructor; the requests below take their range as parameters instead.
     */
    private String starts;
    private String ends;
    private int mStkcode;
    private NetWorthDataRepository mNetWorthDataRepository;

    public NetWorthPresenterImpl(Executor executor, MainThread mainThread,View view,String starts,String ends,int stkcode,NetWorthDataRepository netWorthDataRepository){
        super(executor,mainThread);
        mView = view;
        this.starts = starts;
        this.ends = ends;
        mStkcode = stkcode;
        mNetWorthDataRepository = netWorthDataRepository;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void resume() {
        super.resume();
    }

    public void getGEMIndexNumber(String starts,String end,String stkcode) {
        // Action 2 uses the three-string constructor with start, end and stock code, and no fourth
        // value.
        NetWorthInteractor interactor = new NetWorthInteractorImpl(mExecutor, mMainThread,2,starts,end,stkcode,this,mNetWorthDataRepository);
        interactor.execute();
    }

    public void getSHIndexNumber(String starts,String end,String stkcode) {
        NetWorthInteractor interactor = new NetWorthInteractorImpl(mExecutor, mMainThread,3,starts,end,stkcode,this,mNetWorthDataRepository);
        interactor.execute();
    }

    /**
     * Action 0 leaves the first three strings empty and sends the time in the fourth.
     */
    public void getNetWorthTime(String time){
        NetWorthInteractor interactor = new NetWorthInteractorImpl(mExecutor, mMainThread,0,"","","",time,this,mNetWorthDataRepository);
        interactor.execute();
    }

    public void getKybIndexNumber(String time){
        NetWorthInteractor interactor = new NetWorthInteractorImpl(mExecutor,mMainThread,1,"","","",time,this,mNetWorthDataRepository);
        interactor.execute();
    }

    /**
     * Action 4 sends the list in the same slot as the time, and its reply is a HotTagResult split
     * into three parts for the view.
     */
    public void getTagStockData(String list){
        NetWorthInteractor interactor = new NetWorthInteractorImpl(mExecutor,mMainThread,4,"","","",list,this,mNetWorthDataRepository);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if(actionId == 0){
            NetWorthTimeResult netWorthResult = (NetWorthTimeResult)result;
            mView.showRetWorthData(netWorthResult);
        }else if(actionId == 2){
            // Because of erasure the cast checks only that result is a List; the element types are
            // not checked at this point.
            List<List<String>> result1 = (List<List<String>>)result;
            List<PathDao> newWorthList = NewsConverter.getNewWorthDataList(result1);
            mView.showGEMLineData(newWorthList);
        }else if(actionId == 3){
            // Action 3 is started by getSHIndexNumber and feeds showSZLineData.
            List<List<String>> result1 = (List<List<String>>)result;
            List<PathDao> newWorthList = NewsConverter.getNewWorthDataList(result1);
            mView.showSZLineData(newWorthList);
        }else if (actionId == 1){
            List<List<String>> result1 = (List<List<String>>)result;
            List<PathDao> newWorthList = NewsConverter.getNewWorthDataList(result1);
            mView.showKybLineData(newWorthList);
        }else if (actionId == 4){
            HotTagResult hotTagResult = (HotTagResult)result;
            mView.showTagStockData(hotTagResult.tagStock,hotTagResult.tagDefine,hotTagResult.tagDefineRecom);
        }
    }

    /**
     * Empty, so a failed request leaves the view unchanged and shows no error.
     */
    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }

    public interface View extends BaseView{

        void showRetWorthData(NetWorthTimeResult netWorthResult);

        /**
         * 显示创业板指数线段图信息
         */
        void showGEMLineData(List<PathDao> lineData);

        /**
         * 显示上证指数线段图信息
         */
        void showSZLineData(List<PathDao> lineData);

        /**
         * Receives action 1 data, converted the same way as the two charts above.
         */
        void showKybLineData(List<PathDao> lineData);

        void showTagStockData(List<TagStock> tagStockData, TagDefine tagDefineData, ArrayList<TagDefineRecomResult> recomResultsData);
    }

}
