/*
 * Builds subscription-sector requests as PlateSetInteractorImple instances, each tagged with a
 * numeric action id, and runs them on the shared executor and main thread. onComplete sends each
 * result back to the View by branching on the same ids: 7 loads the current setting, 1 and 2
 * create, 3, 4 and 6 update, and 5 deletes. An id chosen in a request method has to match its
 * branch in onComplete, or the view callback never fires. Apart from the view and the repository,
 * the presenter keeps no state between calls.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateSetInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateSetInteractorImple;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;

import java.util.ArrayList;

public class PlateSetPresenterImple extends AbstractPresenter implements PlateSetInteractor.Callback{
    private MySubscribeRepository mySubscribeRepository;
    private View mView;
    public PlateSetPresenterImple(Executor executor, MainThread mainThread,View mView
           ,MySubscribeRepository mySubscribeRepository) {
        super(executor, mainThread);
        this.mView=mView;
        this.mySubscribeRepository=mySubscribeRepository;
    }
    /**
     * 从服务器端获取订阅的板块信息
     */
    public void getPlateSetDate(String source){
        PlateSetInteractorImple interactor;
        interactor=new PlateSetInteractorImple(mExecutor,mMainThread,7,source,"","","",false,this,mySubscribeRepository);
        interactor.execute();
    }
    /**
     * 删除订阅
     */
    public void getDeleteSubscribe(String subscribeId){
        PlateSetInteractorImple interactor;
        interactor=new PlateSetInteractorImple(mExecutor,mMainThread,5,subscribeId,"","","",false,this,mySubscribeRepository);
        interactor.execute();
    }
    /**
     * 从服务器端创建订阅的板块设置
     */
    public void getCreatePlate(PlateVO plateVo, String source, boolean hasChangePlate){
        PlateSetInteractorImple interactor;
        int actionId;
        if(plateVo.type.equals("columns")){
            actionId=1;
        }else{
            actionId=2;
        }
        interactor=new PlateSetInteractorImple(mExecutor,mMainThread,actionId,source,plateVo.id,"",plateVo.name,hasChangePlate,"",this,mySubscribeRepository);
        interactor.execute();
    }
    /**
     * 从服务器端更新订阅的板块设置
     *
     */
    public void getUpdatePlate( PlateVO plateVo,String source, boolean hasChangePlate,String subscribeId){
        PlateSetInteractorImple interactor;
        int actionId;
        String id="";
        String keyType="";
        if(plateVo!=null){
            if(plateVo.type.equals("columns")){
                actionId=3;
            }else{
                actionId=4;
            }
            id=plateVo.id;
            keyType=plateVo.name;
        }else{
            actionId=6;
        }
        interactor=new PlateSetInteractorImple(mExecutor,mMainThread,actionId,source,id+"",subscribeId,keyType,hasChangePlate,"",this,mySubscribeRepository);
        interactor.execute();
    }
    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 7) {
            // The cast comes before the null check; casting null does not throw, so a null result
            // still reaches the else branch.
            IndustryResult industryResult = (IndustryResult) result;
            if(result!=null){
                ArrayList<IndustryVO> plateList = MySubscribeDataConverter.getIndustryList1(industryResult);
                // Boolean.TRUE.equals treats a null pushed flag the same as false.
                boolean hasChangePlate = industryResult.subscribe != null && Boolean.TRUE.equals(industryResult.subscribe.pushed);
                String searchid = industryResult.name;
                String subName="";
                // Maps the detail keytype to an edit label for ANALYSTS, MORNING and SECTOR. Any
                // other keytype, or a missing detail, leaves subName empty.
                if (industryResult.detail != null && industryResult.detail.keytype != null) {
                    if (industryResult.detail.keytype.equals("ANALYSTS")) {
                        subName = "编辑分析师";
                    } else if (industryResult.detail.keytype.equals("MORNING")) {
                        subName = "编辑机构";
                    } else if (industryResult.detail.keytype.equals("SECTOR")) {
                        subName = "编辑板块";
                    }
                }
                // Stays 0 when the result has no subscription record.
                int subscribeId=0;
                if(industryResult.subscribe!=null){
                    subscribeId =industryResult.subscribe.id;
                }
                // Becomes empty only when detail itself is null. A detail with a null keytype
                // passes null on to the view.
                String tempType = industryResult.detail != null ? industryResult.detail.keytype : "";
                mView.displayPlateSetDate(subscribeId,tempType,subName,searchid,hasChangePlate,plateList);
            }else{
                // A null load result still calls the view, with zero, empty strings, false and an
                // empty list.
                mView.displayPlateSetDate(0,"","","",false,new ArrayList<IndustryVO>());
            }
        }else if(actionId==1||actionId==2){
            mView.displayCreate();
            // Treats the create response as an HttpResult and logs its message under the tag "zl".
            Log.i("zl","msg="+((HttpResult) result).message);
        }else if(actionId==3||actionId==4||actionId==6){
            mView.displayUpdate();
        }else if(actionId==5){
            mView.diaplayDelete();
        }
    }
    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {
    }
    /**
     * Screen callbacks, one for each group of action ids handled in onComplete.
     */
    public interface View extends BaseView{
        void displayPlateSetDate(int subscribeId,String tempType,String subName, String searchid, boolean hasChangePlate, ArrayList<IndustryVO> plateList);
        void displayCreate();
        void displayUpdate();
        void diaplayDelete();

    }
}
