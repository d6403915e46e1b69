/*
 * Presenter for the user's subscription list and subscription templates. Every public method
 * builds a MySubscribeInteractorImpl with an action id, this presenter as callback and two string
 * arguments, then runs it, and onComplete branches on the id. Ids 0 and 4 return data that
 * MySubscribeDataConverter turns into MySubscribeVo lists. Ids 5, 6, 2 and 1 return an HttpResult
 * that is passed straight to the View. onFailure is empty, so only successful calls reach the
 * View.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribesResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.TemplateList;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.MySubscribeInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.MySubscribeDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySubscribeVo;

import java.util.List;

public class MySubscribePresenterImpl extends AbstractPresenter implements  MySubscribeInteractor.Callback {

    private View view;
    private MySubscribeRepository mySubscribeRepository;
    public MySubscribePresenterImpl(Executor executor, MainThread mainThread,View view,MySubscribeRepository mySubscribeRepositorys) {

        super(executor, mainThread);
        this.view = view;
        this.mySubscribeRepository=mySubscribeRepositorys;

    }

    public void getMySubDataList() {
        // The list request uses action 0 and sends empty strings in both argument slots.
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,0, this,"","",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void getTemplateList() {
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,4, this,"","",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void setTemplateCreateSubscribe(String templateId) {
        // Creating from a template uses action 5, with the template id in the first slot.
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,5,this,templateId, "",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void setDeleteSubSearchSubscribe(String templateId) {
        // Deletion uses action 6, with the given id in the first slot.
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,6, this,templateId,  "",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void setTogglePushSubscribe(String subscribeid, String push) {
        // Toggling push is the only request that fills both slots: the subscribe id first and the
        // push value second, both as strings.
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,2,  this,subscribeid,push ,mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    public void setChangeToMySearchSubscribe(String searchId) {
        // Action 1 sends the search id in the first slot.
        MySubscribeInteractor mySubscribeInteractor = new MySubscribeInteractorImpl(mExecutor, mMainThread,1, this,searchId, "",mySubscribeRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if(actionId == 0) {
            SubscribesResult result1 = (SubscribesResult)result;
            // For action 0 the converter receives the whole SubscribesResult, whereas action 4
            // below passes only the templateList field of TemplateList.
            List<MySubscribeVo> mySubscribeVoList = MySubscribeDataConverter.convertSubscribeListData(result1);
            view.showMySubscribeList(mySubscribeVoList);
        }else if (actionId==4){
            TemplateList templateList=(TemplateList)result;
            List<MySubscribeVo> myTemplateList=MySubscribeDataConverter.convertTemplateListData(templateList.templateList);
            view.showSubscribeTemplateList(myTemplateList);
        }else if (actionId==5){
             // The HttpResult of actions 5, 6, 2 and 1 is each sent to its own View method, so the
             // View gets the response unchanged.
             HttpResult templateList=(HttpResult) result;
             view.showTemplateCreateSubscribe(templateList);
        }else if (actionId==6){
            HttpResult templateList=(HttpResult) result;
            view.showDeleteSubSearchSubscribe(templateList);
        }else if (actionId==2){
            HttpResult templateList=(HttpResult) result;
            view.showTogglePush(templateList);
        }else if (actionId==1){
            HttpResult templateList=(HttpResult) result;
            view.showChangeToMySearch(templateList);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }
    /**
     * showMySubscribeList and showSubscribeTemplateList receive converted lists; the other four
     * methods receive the HttpResult of their action.
     */
    public interface View extends BaseView {
        void showMySubscribeList(List<MySubscribeVo> mySubscribeVoList);
        void showSubscribeTemplateList(List<MySubscribeVo> myTemplateList);   //显示模板列表
        void showTemplateCreateSubscribe(HttpResult templateList);
        void showDeleteSubSearchSubscribe(HttpResult templateList);
        void showChangeToMySearch(HttpResult templateList); //显示转化为我的搜索结果
        void showTogglePush(HttpResult templateList);//显示消息推送状态
    }
}
