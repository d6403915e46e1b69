/*
 * Loads one page of hot alert queues and hands them to the View as converted view models.
 * getHotIfQueueList starts a new interactor tagged with action id 0 and this presenter as
 * callback. When the interactor finishes, onComplete matches that id, casts the result to
 * HotIfQueueAlertResult, converts its queues and pr fields, and calls showHotIfQueueList.
 * onFailure has an empty body, so after a failure the View receives no call.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.HotIfQueueAlertResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeHotListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeHotListInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeHotListInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeHotSetDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyHotAlertVo;

import java.util.List;

public class HotIfQueueListPresenterImpl extends AbstractPresenter implements  MySubscribeHotListInteractor.Callback {

    private View view;
    private MySubscribeHotListRepository mySubscribeRepository;
    public HotIfQueueListPresenterImpl(Executor executor, MainThread mainThread,View view,MySubscribeHotListRepository mySubscribeRepositorys) {

        super(executor, mainThread);
        this.view = view;
        this.mySubscribeRepository=mySubscribeRepositorys;

    }

    public void getHotIfQueueList(String type,int page,int pageSize) {
        // Action id 0 here must match the check in onComplete; a new interactor is built for each
        // call, and page and pageSize are passed through unchanged.
        MySubscribeHotListInteractor mySubscribeInteractor = new MySubscribeHotListInteractorImpl(mExecutor, mMainThread,0,type,page,pageSize, this,mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if(actionId == 0) {
            HotIfQueueAlertResult result1 = (HotIfQueueAlertResult)result;
            // The converter gets both the queues and the pr fields of the result.
            List<MyHotAlertVo> mySubscribeVoList = MySubscribeHotSetDataConverter.convertSubscribeHotAlertData(result1.queues,result1.pr);
            view.showHotIfQueueList(mySubscribeVoList);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
    public interface View extends BaseView {
        void showHotIfQueueList(List<MyHotAlertVo> voList);
    }
}
