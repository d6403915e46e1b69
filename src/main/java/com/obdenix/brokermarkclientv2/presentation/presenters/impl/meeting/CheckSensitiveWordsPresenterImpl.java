/*
 * Sends keywords through CheckSensitiveWordsInteractorImpl under action id 0 and passes the
 * HttpResult that comes back to showCheckSensitiveWords on the view.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.CheckSensitiveWordsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.meeting.CheckSensitiveWordsInteractor;
import com.obdenix.brokermarkclient.domain.interactors.meeting.CheckSensitiveWordsInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class CheckSensitiveWordsPresenterImpl extends AbstractPresenter implements CheckSensitiveWordsInteractor.Callback{

    private CheckSensitiveWordsRepository checkSensitiveWordsRepository;
    private View view;

    public CheckSensitiveWordsPresenterImpl(Executor executor, MainThread mainThread, View view, CheckSensitiveWordsRepository checkSensitiveWordsRepositorys) {
        super(executor, mainThread);
        this.view = view;
        this.checkSensitiveWordsRepository = checkSensitiveWordsRepositorys;
    }

    /**
     * The keywords are passed unchanged under action id 0, which is the only id that onComplete
     * handles.
     */
    public void getBuildResearchStatus(String keywords) {
        CheckSensitiveWordsInteractor buildResearchMeetingInteractor = new CheckSensitiveWordsInteractorImpl(mExecutor, mMainThread,
                0, keywords, this, checkSensitiveWordsRepository);
        buildResearchMeetingInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Any other id is ignored, so a new request type needs its own branch here.
        if (actionId == 0) {
            HttpResult httpResult = (HttpResult) result;
            view.showCheckSensitiveWords(httpResult);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    public interface View extends BaseView {

        void showCheckSensitiveWords(HttpResult result);
    }
}
