/*
 * Presenter that loads, creates, updates and deletes a keyword subscription. Each request builds a
 * KeyWordSetInteractorImple with an action id (5 load, 3 delete, 1 create, 2 or 4 update) and this
 * presenter as callback, and onComplete branches on the same id. For 1, 2, 3 and 4 the result is
 * logged as an HttpResult message and a no-argument View method is called. For 5 the fields of an
 * IndustryResult are unpacked with defaults. onFailure is empty.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.IndustryResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.KeyWordSetInteractorImple;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.KeyWrodSetInteractor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class KeyWordSetPresenterimple extends AbstractPresenter implements KeyWrodSetInteractor.Callback {
    private View mView;
    private MySubscribeRepository mySubscribeRepository;
    public KeyWordSetPresenterimple(Executor executor, MainThread mainThread, View mView, MySubscribeRepository mySubscribeRepository) {
        super(executor, mainThread);
        this.mView=mView;
        this.mySubscribeRepository=mySubscribeRepository;
    }
    //拿到关键字信息
    public void getKeyWordSetDate(String searhId){
        // Loading uses action 5 with only the search id filled in.
        KeyWrodSetInteractor interactor=new KeyWordSetInteractorImple(mExecutor,mMainThread,5,"","",searhId,"",false,this,mySubscribeRepository);
        interactor.execute();
    }
    //删除订阅
    public void getDeleteSubscribe(String searhId){
        KeyWrodSetInteractor interactor=new KeyWordSetInteractorImple(mExecutor,mMainThread,3,"","",searhId,"",false,this,mySubscribeRepository);
        interactor.execute();
    }
    //创建
    public void getCreateKeyWord(String searhx,String name,boolean push){
        // Creating sends the search text, name and push flag, but no search id or id.
        KeyWrodSetInteractor interactor=new KeyWordSetInteractorImple(mExecutor,mMainThread,1,searhx,name,"","",push,this,mySubscribeRepository);
        interactor.execute();
    }
    //修改
    public void getUpdateKeyWord(String searhx,String name,boolean push,String searhId,String id){
        int actionid;
        // An empty search text or name selects action 4, otherwise 2: for example searhx "" with
        // name "abc" gives 4, while "abc" with "abc" gives 2. Both ids end in
        // displayUpdateKeyWord.
        if ((searhx.equals("")==true) ||(name.equals("")==true)){
            actionid=4;
        }else{
            //保存
            actionid=2;
        }
        KeyWrodSetInteractor interactor=new KeyWordSetInteractorImple(mExecutor,mMainThread,actionid,searhx,name,searhId,id,push,this,mySubscribeRepository);
        interactor.execute();
    }
    @Override
    public <T> void onComplete(int actionId, final T result) {
        if (actionId==1){
            //创建关键字的回调
            Log.i("KeyWordSet","result="+((HttpResult)result).message);
            mView.diaplayCreateKeyWord();
        }else if(actionId==3){
            //删除关键字
            Log.i("KeyWordSet","result="+((HttpResult)result).message);
            mView.displayDeleteKeyWord();
        }else if ((actionId==4)||(actionId==2)){
            //修改订阅与取消订阅  修改关键字
            Log.i("KeyWordSet","result="+((HttpResult)result).message);
            mView.displayUpdateKeyWord();
        }else if (actionId==5){
            //显示关键字信息
            IndustryResult result1=(IndustryResult)result;
            // These defaults reach the View when the result or any of its parts is null: empty
            // name and search text, push false, id 0.
            String  name="",searchx="";
            boolean push=false;
            int id=0;
            if (result!=null){
                name= StringUtils.getString(result1.name);
                // pushed is a boxed value, so it is checked for null before being unboxed into
                // push.
                if (result1.subscribe!=null&&result1.subscribe.pushed!=null){
                    push=result1.subscribe.pushed;
                }
                if (result1.detail!=null){
                    searchx= StringUtils.getString(result1.detail.searchx);
                }
                if (result1.subscribe!=null){
                    id=result1.subscribe.id;
                }
            }

            mView.displayKeyDate(name,searchx,push,id);
        }
    }
    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * displayKeyDate gets the unpacked values of action 5; the other three methods carry no data.
     */
    public interface View extends BaseView {
        void diaplayCreateKeyWord();//事件创建
        void displayDeleteKeyWord();//事件删除
        void displayUpdateKeyWord();//事件修改
        void displayKeyDate(String name,String searchx,boolean pushed,int id);//事件 显示

    }
}
