/*
 * Turns portfolio-combination screen requests into background interactor jobs and sends their
 * results back to a view. Each public request method builds a new CombinationInteractorImpl with
 * an integer action id, the shared repository, this presenter as callback and the request's
 * strings, then starts it with execute(). When a job finishes it calls onComplete with the same
 * action id. onComplete casts the result to the type tied to that id and passes it to the matching
 * View method. The id used in a request method and its branch in onComplete must stay paired,
 * because nothing else links a result to the call that asked for it.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.respository.CombinationRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.combination.CombinationInteractor;
import com.obdenix.brokermarkclient.domain.interactors.combination.CombinationInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class CombinationPresenterImpl extends AbstractPresenter implements CombinationInteractor.Callback
{


    /**
     * Receives every successful result; nothing checks it for null before use, so a null view
     * would throw as soon as a result arrives.
     */
    private CombinationPresenterImpl.View mView;
    /**
     * Passed unchanged to each interactor; the presenter itself never reads from it.
     */
    private CombinationRepository combinationRepository;

    public CombinationPresenterImpl(Executor executor, MainThread mainThread, CombinationPresenterImpl.View view, CombinationRepository combinationRepositorys)
    {
        super(executor, mainThread);
        this.mView = view;
        this.combinationRepository = combinationRepositorys;
    }
    @Override
    public void resume(){
        super.resume();
    }

    public  void  getConfUsageSnip(String portfolioud){
        // Action id 1; its result reaches showConfUsageSnip as a CombinationEntityResult. A new
        // interactor is built on each call, so repeated calls start separate jobs rather than
        // reusing one.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,1, combinationRepository, this,portfolioud);
        toIRexInteractor.execute();
    }
    public void getAdjustDetailsInfo(String portfolioid){
        // Action id 9; the result is shown through showCombinationAdjustDetailsInfo as an
        // AdjustDetailsResult.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,9, combinationRepository, this,portfolioid);
        toIRexInteractor.execute();
    }

    public  void  CompareCombinationName(String name,String portfolioid){
        // Action id 4; the name goes before the portfolio id, matching this method's parameter
        // order.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,4, combinationRepository, this,name,portfolioid);
        toIRexInteractor.execute();
    }
    public  void  DeleteCombination(String portfolioid){
        // Action id 5; the HttpResult it yields goes to showDeleteCombination.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,5, combinationRepository, this,portfolioid);
        toIRexInteractor.execute();
    }
    public  void  getAdjustCombinationInfo(String portfolioid,String adjustdateStr){
        // Action id 6; the date string is passed before the portfolio id, which is the reverse of
        // this method's parameter order.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,6, combinationRepository, this,adjustdateStr,portfolioid);
        toIRexInteractor.execute();
    }

    public  void  getCombinationDetailsInfo(String portfolioid,String adjustdateStr){
        // Action id 8; like id 6, the date goes ahead of the portfolio id, and the result arrives
        // as a CombinationDetailsResult.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,8, combinationRepository, this,adjustdateStr,portfolioid);
        toIRexInteractor.execute();
    }

    public  void  getSaveAdjustCombinationInfo(String portfolioid,String adjustdateStr,String stkcodes,String weights,String remarks,String adjust_remark){
        // Action id 7; all six strings are passed in parameter order, and the outcome arrives as a
        // plain HttpResult.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,7, combinationRepository, this,portfolioid,adjustdateStr,stkcodes,weights,remarks,adjust_remark);
        toIRexInteractor.execute();
    }
    public void getCombinationList(String openIds,String name,String startDate,String endDate )
    {
        // Action id 2; the four filter strings are forwarded in order, and an
        // AlPortfoliosListResult comes back.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,2, combinationRepository, this,openIds,name,startDate,endDate );
        toIRexInteractor.execute();
    }
    public void submitCombinationInfo(String portfolioud,String name,String startStr,String openLevel,String stkcodes,String weights,String remarks,String description,String openId,String groups,String inviteCustomerIds)
    {
        // Action id 3; eleven strings are forwarded by position in parameter order, so adding or
        // moving one means changing the interactor constructor call to match.
        CombinationInteractor toIRexInteractor = new CombinationInteractorImpl(mExecutor, mMainThread,3, combinationRepository, this,portfolioud,name,startStr,openLevel,stkcodes,weights,remarks,description,openId,groups,inviteCustomerIds);
        toIRexInteractor.execute();
    }
    @Override
    public <T> void onComplete(int actionId, T result)
    {
        // The chain tests ids one at a time, and an id outside 1 to 9 matches no branch, so its
        // result is dropped silently. Each cast relies on the id alone, so if the interactor
        // returns another type for an id, a ClassCastException is thrown here.
        if(actionId==1) {
            mView.showConfUsageSnip((CombinationEntityResult)result);
        }
        else if(actionId==2){
            mView.showCombinationList((AlPortfoliosListResult)result);
        }
        else if(actionId==3)
        {
            // Ids 3, 4, 5 and 7 all yield a plain HttpResult but go to different view methods, so
            // only the id shows which operation finished.
            mView.showCreateCombination((HttpResult)result);
        }

        else if(actionId==4)
        {
            mView.showCompareCombinationName((HttpResult)result);
        }
        else if(actionId==5)
        {
            mView.showDeleteCombination((HttpResult)result);
        }
        else if(actionId==6)
        {
            mView.showAdjustStockCombination((AdjustStockResult)result);
        }
        else if(actionId==7)
        {
            mView.showSaveAdjustStockCombination((HttpResult)result);
        }
        else if(actionId==8)
        {
            mView.showCombinationDetailsInfo((CombinationDetailsResult)result);
        }
        else if(actionId==9)
        {
            mView.showCombinationAdjustDetailsInfo((AdjustDetailsResult)result);
        }

    }

    @Override
    public void onFailure(int actionId, HttpResult errresult)
    {

    }
    /**
     * Screen contract with one method per action id, from 1 to 9. An implementer receives each
     * result already cast to the type used in onComplete.
     */
    public interface View extends BaseView
    {
        void showConfUsageSnip(CombinationEntityResult s);
        void showCombinationList(AlPortfoliosListResult s);
        void showCreateCombination(HttpResult s);
        void showCompareCombinationName(HttpResult s);
        void showDeleteCombination(HttpResult s);
        void showAdjustStockCombination(AdjustStockResult s);
        void showSaveAdjustStockCombination(HttpResult s);
        void showCombinationDetailsInfo(CombinationDetailsResult s);
        void showCombinationAdjustDetailsInfo(AdjustDetailsResult s);
    }

}
