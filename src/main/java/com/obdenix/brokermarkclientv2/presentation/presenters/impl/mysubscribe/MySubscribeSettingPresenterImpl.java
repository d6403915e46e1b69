/*
 * Reads and toggles subscription settings. getSubscribeStatus and eight save or delete methods
 * each run a MySubscribeSettingInteractorImpl with a fixed action id and the caller's type string,
 * and onComplete routes the reply back by that id. Ids pair up per setting: 1 and 2 for hot
 * reports, 3 and 4 for hot stocks, 5 and 6 for big-data reports, 7 and 8 for report points. Save
 * methods send the odd ids and Delete methods the even ones. Both ids of a pair reach the same
 * view setter, so the view updates from the returned SubscribeSetData rather than from which
 * action ran.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.MySubscribeSettingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeSettingInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeSettingInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeHotSetDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MySubscribeSettingPresenterImpl extends AbstractPresenter implements MySubscribeSettingInteractor.Callback {

    public interface View extends BaseView {

        /**
         * Receives the combined status of every setting after action 0. The other four setters
         * each refresh a single setting after a save or delete.
         */
        void showButtonStatus(SubscribeSettingVo subscribeSettingVo);

        void setHotReportStatus(SubscribeSetData result);

        void setHotStockStatus(SubscribeSetData result);

        void setBigDataReportStatus(SubscribeSetData result);

        void setReportPointStatus(SubscribeSetData result);
    }

    private View view;
    private MySubscribeSettingRepository mySubscribeSettingRepository;

    public MySubscribeSettingPresenterImpl(Executor executor, MainThread mainThread, View view, MySubscribeSettingRepository mySubscribeSettingRepository) {
        super(executor, mainThread);
        this.view = view;
        this.mySubscribeSettingRepository = mySubscribeSettingRepository;
    }

    /**
     * Action 0 forwards type to the interactor. The reply is a SubscribeSettingResult whose subs
     * field is converted into one SubscribeSettingVo.
     */
    public void getSubscribeStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 0, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Id 1. Its counterpart DeleteSubscribeHotStatus uses id 2, and both replies go to
     * setHotReportStatus.
     */
    public void SaveSubscribeHotStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 1, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Id 3 pairs with id 4 in DeleteSubscribeStockStatus; both replies go to setHotStockStatus.
     */
    public void SaveSubscribeStockStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 3, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Id 5 pairs with id 6 in DeleteSubscribeBigDataStatus; both replies go to
     * setBigDataReportStatus.
     */
    public void SaveSubscribeBigDataStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 5, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    /**
     * Id 7 pairs with id 8 in DeleteSubscribeReportPointStatus; both replies go to
     * setReportPointStatus.
     */
    public void SaveSubscribeReportPointStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 7, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }
    public void DeleteSubscribeHotStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 2, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void DeleteSubscribeStockStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 4, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void DeleteSubscribeBigDataStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 6, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }

    public void DeleteSubscribeReportPointStatus(String type) {
        MySubscribeSettingInteractor mySubscribeInteractor = new MySubscribeSettingInteractorImpl(
                this.mExecutor, this.mMainThread, 8, type, this,mySubscribeSettingRepository);
        mySubscribeInteractor.execute();
    }


    @Override
    public <T> void onComplete(int actionId,T result) {
        // Ids are tested one by one, and an id outside 0 to 8 matches no branch, so nothing is
        // shown. Every branch except 0 casts the reply to SubscribeSetData.
        if(actionId==0) {
            SubscribeSettingResult result1=(SubscribeSettingResult)result;
            SubscribeSettingVo mySubscribeVoList =MySubscribeHotSetDataConverter.convertSubscribeSetData(result1.subs);
            view.showButtonStatus(mySubscribeVoList);
        }
        else if(actionId==1) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setHotReportStatus(result1);
        }else if(actionId==3) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setHotStockStatus(result1);
        }
        else if(actionId==5) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setBigDataReportStatus(result1);
        }
        else if(actionId==7) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setReportPointStatus(result1);
        }else if(actionId==2) {
            // Ids 2, 4, 6 and 8 come from the Delete methods and reuse the setter of the matching
            // save id.
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setHotReportStatus(result1);
        }
        else if(actionId==4) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setHotStockStatus(result1);
        }
        else if(actionId==6) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setBigDataReportStatus(result1);
        }
        else if(actionId==8) {
            SubscribeSetData result1=(SubscribeSetData) result;
            view.setReportPointStatus(result1);
        }

    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

}
