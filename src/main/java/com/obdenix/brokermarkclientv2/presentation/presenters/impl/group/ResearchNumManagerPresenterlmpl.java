/*
 * Drives a research-account management screen. Each request method starts a background interactor
 * with an action number and eight string slots, and onComplete maps the reply for that number onto
 * a View method. All requests share the one repository and view given at construction. Slots a
 * request does not need are filled with empty strings, so every request uses the same constructor.
 * List replies are converted into view models or checked for content before the view sees them.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.ResearchNumManagerRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.group.ResearchNumManagerInteractor;
import com.obdenix.brokermarkclient.domain.interactors.group.ResearchNumManagerInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.ResearchNumManagerConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;

import java.util.ArrayList;

public class ResearchNumManagerPresenterlmpl extends AbstractPresenter implements ResearchNumManagerInteractor.Callback {

    /**
     * Shared by every interactor this presenter creates.
     */
    private ResearchNumManagerRepository repository;
    private View view;

    public ResearchNumManagerPresenterlmpl(Executor executor, MainThread mainThread, View view, ResearchNumManagerRepository repository) {
        super(executor, mainThread);
        this.view = view;
        this.repository = repository;
    }

    public void modifyResearchUser(String openId, String ids, String names) {
        // Action 3 fills the first three slots with openId, ids and names, and onComplete judges
        // the reply by its ret value.
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 3, openId, ids, names, "", "", "", "", "");
        interactor.execute();
    }

    public void getSearchNumIndustoryList(String keyword, String ind) {
        // Action 4 puts ind in the third slot and leaves the second empty, so slot position, not
        // order of use, decides what each value means.
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 4, keyword, "", ind, "", "", "", "", "");
        interactor.execute();
    }

    public void getSerearhNumList() {
        // Action 1 needs no input, so all eight slots are empty.
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 1, "", "", "", "", "", "", "", "");
        interactor.execute();
    }

    public void getResearchUserInfo(String openId) {
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 2, openId, "", "", "", "", "", "", "");
        interactor.execute();
    }

    /**
     * Actions 6 and 7 have no branch in onComplete, so their replies are not passed to the view;
     * only a failure reaches it.
     */
    public void saveLogo(String openId, String picpath) {
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 6, openId, picpath, "", "", "", "", "", "");
        interactor.execute();
    }

    /**
     * Action 5 is one of only two requests that use all eight slots, in the order the parameters
     * are listed.
     */
    public void updateResearchNumInfo(String openId, String ids, String names, String industryCode, String industryName2, String industryCode2, String industryName3, String industryCode3) {
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 5, openId, ids, names, industryCode, industryName2, industryCode2, industryName3, industryCode3);
        interactor.execute();
    }

    public void getLogo(String openlogo, String filename) {
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 7, openlogo, filename, "", "", "", "", "", "");
        interactor.execute();
    }

    /**
     * Action 8 also fills all eight slots, but with profile fields and no openId.
     */
    public void saveUserInfo(String nick, String city, String department, String position, String duty, String interestArea, String researchSubject, String teamName) {
        ResearchNumManagerInteractor interactor = new ResearchNumManagerInteractorImpl(mExecutor, mMainThread, this,
                repository, 8, nick, city, department, position, duty, interestArea, researchSubject, teamName);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {
            ArrayList<ResearchNumManagerVO> researchNumManagerVOList;
            // The converter turns the raw result into the list the screen shows, and the pr field
            // of the same result is passed along beside it.
            researchNumManagerVOList = ResearchNumManagerConverter.getResearchNumManagerList((ResearchNumManagerResult) result);
            view.disPlayResearchNumMannagerList(researchNumManagerVOList, ((ResearchNumManagerResult) result).pr);
        } else if (actionId == 2) {
            view.diPlayResearchNumInfo((ResearchNumInfoResult) result);
        } else if (actionId == 3) {
            HttpResult httpResult = (HttpResult) result;
            // Only a positive ret allows the change. A ret of zero or below, or none (a request
            // that failed), reports canModify as false, but the view still gets the full HttpResult.
            if (httpResult.ret != null && httpResult.ret > 0) {
                view.disPlayModifyResearchNum(httpResult, true);
            } else {
                view.disPlayModifyResearchNum(httpResult, false);
            }
        } else if (actionId == 4) {
            // A null result, a null list and an empty list all take the else branch; for example,
            // a search with no matching industries gives disPlayResearchIndutory(null, false).
            ResearchIndustoryResult result1 = (ResearchIndustoryResult) result;
            if (result1 != null && result1.industrys != null && result1.industrys.size() > 0) {
                view.disPlayResearchIndutory(result1.industrys, true);
            } else {
                view.disPlayResearchIndutory(null, false);
            }
        } else if (actionId == 5) {
            // Actions 5 and 8 pass the HttpResult straight through without looking at ret, unlike
            // action 3.
            HttpResult httpResult = (HttpResult) result;
            view.updateResearchNumInfo(httpResult);
        } else if (actionId == 8) {
            HttpResult httpResult = (HttpResult) result;
            view.saveUserInfo(httpResult);
        }
    }

    /**
     * A failure hides the view's progress indicator and passes the error's message on.
     */
    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {
        view.hideProgress();
        view.showError(errresult.message);
    }

    /**
     * Methods the screen implements; each is reached from one branch of onComplete.
     */
    public interface View extends BaseView {
        void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> researchNumManagerVOList, ResearchNumManagerResult.PrBean prBean);

        void diPlayResearchNumInfo(ResearchNumInfoResult researchNumInfoResultList);

        void disPlayModifyResearchNum(HttpResult httpResult, boolean canModify);

        void disPlayResearchIndutory(ArrayList<ResearchIndustoryItemVo> industrys, boolean canSearch);

        void updateResearchNumInfo(HttpResult httpResult);

        void saveUserInfo(HttpResult httpResult);
    }

}
