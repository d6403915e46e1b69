/*
 * Presenter that sends three kinds of ToIRex requests through an interactor and routes each result
 * back to its View. Each public request method builds a fresh ToIRexInteractorImpl with a numeric
 * request id (1, 2 or 3), the executor and main thread from AbstractPresenter, the repository and
 * this presenter as callback, then executes it. onComplete switches on that same id to cast the
 * result and call the matching View method, while onFailure reports every failure through
 * showError.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.toirex;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.respository.ToIRExRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.irex.ToIRexInteractor;
import com.obdenix.brokermarkclient.domain.interactors.irex.ToIRexInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class ToIRExPresenterImpl extends AbstractPresenter implements ToIRexInteractor.Callback {

    private View mView;
    private ToIRExRepository mToIRExRepository;

    public ToIRExPresenterImpl(Executor executor, MainThread mainThread,View view,ToIRExRepository toIRExRepository) {
        super(executor, mainThread);
        mView=view;
        mToIRExRepository=toIRExRepository;
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void applyUserOpen(String auserName){
        // Id 2 is the only request that carries the user name, and onComplete maps id 2 to
        // doApplyOpen with an HttpResult.
        ToIRexInteractor interactor= new ToIRexInteractorImpl(mExecutor,mMainThread, 2,mToIRExRepository,this,
                auserName);
        interactor.execute();
    }

    public void getRecentConf(){
        // Id 1 pairs with showConfsList in onComplete, which casts the result to ConfsListResult.
        ToIRexInteractor interactor= new ToIRexInteractorImpl(mExecutor,mMainThread, 1,mToIRExRepository,this);
        interactor.execute();
    }

    public void getUserAuth(){
        ToIRexInteractor interactor= new ToIRexInteractorImpl(mExecutor,mMainThread, 3,mToIRExRepository,this);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int id, T result) {
        // The cases must match the ids passed to the interactor constructors; id 1001 is ignored
        // on purpose and any other unmatched id is dropped without reaching the view.
        switch (id){
            case 1001:
                break;
            case 1:
                mView.showConfsList((ConfsListResult)result);
                break;
            case 2:
                mView.doApplyOpen((HttpResult)result);
                break;
            case 3:
                mView.doUserAuth((HttpResult)result);
        }
    }

    @Override
    public void onFailure(int id, HttpResult apiException) {
        // A null failure object still reaches the view, with an empty message, so the error path
        // runs either way.
        mView.showError(apiException != null ? apiException.message : "");
    }

    public interface View extends BaseView {
        void showConfsList(ConfsListResult confsList);

        void doApplyOpen(HttpResult  user);

        void doUserAuth(HttpResult  user);
    }

}
