/*
 * Loads the list of subscription columns and the pages of one column, and turns each reply into
 * view models. getPlateList runs PlateInteractorImpl with action 1. getDateList runs it with
 * action 2, the string "20", the column id and the page. onComplete dispatches on that id. For
 * action 2 it builds a PlateSetVO from the saved-search criteria and converts reports and news
 * separately. It then works out whether the page is the last one and picks one of the four state
 * constants from which lists are empty. A null result is ignored without a view call.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewPrResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateDateResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.PlateResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractorImpl;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateReportVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateSetVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;

import java.util.ArrayList;

public class PlatePresenterImple extends AbstractPresenter implements PlateInteractor.Callback{
    private View mView;
    private MySubscribeRepository mySubscribeRepositorys;
    /**
     * State codes passed to dispalyPlate, chosen by which lists are empty: 1 reports only, 2 news
     * only, 3 neither, 4 both.
     */
    public static final int POINT_NULL = 1;//观点为空
    public static final int REPORT_NULL = 2;//报告为空
    public static final int POINT_REPORT_NULL = 3;//都没有内容
    public static final int POINT_REPORT_NOT_NULL = 4;


    public interface View extends BaseView {
        /**
         * 显示所有专栏
         * @param plateVOArrayList
         */
        void diaplayPlateList(int total,ArrayList<PlateVO> plateVOArrayList);

        /**
         * 显示指定专栏
         * @param plateSetVO 专栏设置
         * @param plateVOArrayList 专栏列表
         */
        void dispalyPlate(PlateSetVO plateSetVO,boolean isLastPage,int state,ArrayList<PlateReportVO> plateVOArrayList,ArrayList<PlateReportVO> plateVOPointList,NewPrResult newPrResult);
    }
    public PlatePresenterImple(Executor executor, MainThread mainThread, View mView , MySubscribeRepository mySubscribeRepositorys){
         super(executor,mainThread);
         this.mView=mView;
         this.mySubscribeRepositorys=mySubscribeRepositorys;

    }
    //获得专栏列表
    public void getPlateList()
    {

        PlateInteractor interactor=new PlateInteractorImpl(this.mExecutor,this.mMainThread, 1,"","","","","0",false,this,mySubscribeRepositorys);
         interactor.execute();
    }
    //获得专栏信息
    public void getDateList(String id,String page)
    {
        // page is concatenated into a String for the interactor, after the "20" and id slots.
        PlateInteractor interactor=new PlateInteractorImpl(this.mExecutor,this.mMainThread, 2,"","","20",id,""+page,false,this,mySubscribeRepositorys);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if(actionId==1)
        {
            if(result!=null)
            {
                PlateResult result1=(PlateResult) result;
                // Counts columns in the raw result and stays 0 when columns is null. The converter
                // still receives the whole result.
                int total=0;
                if(result1.columns!=null)
                {
                    total=result1.columns.size();
                }
               mView.diaplayPlateList(total, MySubscribeDataConverter.getPlateList(result1));

            }
        }else if(actionId==2)
        {
            if(result!=null) {
                PlateDateResult result1 = (PlateDateResult) result;
                ArrayList<PlateReportVO> plateVOArrayList = new ArrayList<PlateReportVO>();
                ArrayList<PlateReportVO> plateVOPointList = new ArrayList<PlateReportVO>();
                PlateSetVO plateSetVO;
                String title="";
                String keyType="";
                boolean pushed=false;
                // title, keyType and pushed keep their defaults (empty, empty, false) when
                // criteria or SAVEDSEARCH is absent. Once SAVEDSEARCH is present, its subscribe
                // field is read directly.
                if(result1.criteria!=null&&result1.criteria.SAVEDSEARCH!=null) {
                    // getString supplies the fallback title, and a non-null name then overwrites
                    // it.
                    title = StringUtils.getString(result1.criteria.SAVEDSEARCH.name);
                    if (result1.criteria.SAVEDSEARCH.name != null) {
                        title = result1.criteria.SAVEDSEARCH.name;
                    }
                    if(result1.criteria.SAVEDSEARCH.subscribe.keytype!=null) {
                         keyType = result1.criteria.SAVEDSEARCH.subscribe.keytype;
                    }
                    if(result1.criteria.SAVEDSEARCH.subscribe.pushed!=null) {
                        pushed = result1.criteria.SAVEDSEARCH.subscribe.pushed;
                    }
                }
                plateSetVO = new PlateSetVO(title, pushed,keyType);
                // Both lists start empty and are replaced only when the matching raw list has
                // entries, so the size checks below never meet null.
                if(result1.reports!=null&&result1.reports.size()>0) {
                    plateVOArrayList = MySubscribeDataConverter.getPlateReportList(result1);

                }
                if(result1.news!=null&&result1.news.size()>0) {
                    plateVOPointList = MySubscribeDataConverter.getPlatePointList(result1);
                }

                    boolean isLastPage=false;
                    // The page is the last one when the returned page equals totalPage, e.g. page
                    // 3 of 3.
                    if(result1.pagedresult.page==result1.pagedresult.totalPage)
                    {
                        isLastPage=true;
                    }
                    // The four branches cover every combination of empty and non-empty lists, so
                    // exactly one dispalyPlate call happens. Example: 5 reports and 0 news gives
                    // POINT_NULL.
                    if(plateVOArrayList.size()>0&&plateVOPointList.size()==0)
                    {
                       mView.dispalyPlate(plateSetVO,isLastPage,POINT_NULL,plateVOArrayList,plateVOPointList,result1.news_pr);

                    }else if(plateVOArrayList.size()==0&&plateVOPointList.size()==0)
                    {
                        mView.dispalyPlate(plateSetVO,isLastPage,POINT_REPORT_NULL,plateVOArrayList,plateVOPointList,result1.news_pr);
                    }
                    else if(plateVOArrayList.size()==0&&plateVOPointList.size()>0)
                    {
                        mView.dispalyPlate(plateSetVO,isLastPage,REPORT_NULL,plateVOArrayList,plateVOPointList,result1.news_pr);
                    }else if(plateVOArrayList.size()>0&&plateVOPointList.size()>0)
                    {
                        mView.dispalyPlate(plateSetVO,isLastPage,POINT_REPORT_NOT_NULL,plateVOArrayList,plateVOPointList,result1.news_pr);
                    }

            }
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
}
