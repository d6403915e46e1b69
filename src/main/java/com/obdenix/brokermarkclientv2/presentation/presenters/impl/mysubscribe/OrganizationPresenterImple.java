/*
 * Requests an organization list through PlateInteractorImpl with action id 4, the same interactor
 * PlatePresenterImple uses for columns. Its View declares no methods of its own. onComplete and
 * onFailure make no view calls, so a reply reaches no screen through this class.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.MySubscribeRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mysubscribe.PlateInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class OrganizationPresenterImple extends AbstractPresenter implements PlateInteractor.Callback {
    private View mView;
    private MySubscribeRepository mySubscribeRepositorys;

    public interface View extends BaseView {

    }

    public OrganizationPresenterImple(Executor executor, MainThread mainThread, View mView, MySubscribeRepository mySubscribeRepositorys) {
        super(executor, mainThread);
        this.mView = mView;
        this.mySubscribeRepositorys = mySubscribeRepositorys;
    }

    public void getOrganizationList() {
        // The fifth string is the slot where PlatePresenterImple.getDateList passes its page; here
        // it is "0", and the other strings are empty.
        PlateInteractor interactor = new PlateInteractorImpl(mExecutor, mMainThread, 4, "", "", "","","0", false, this,mySubscribeRepositorys);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T data) {
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errResult) {

    }
}
