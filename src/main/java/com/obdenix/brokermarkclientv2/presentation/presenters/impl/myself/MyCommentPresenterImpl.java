/*
 * Loads one page of the user's comments through MyCommentInteractorImpl and hands them to the View
 * with a relative-time field filled in. getCommentDataList starts the interactor with action id 1
 * and a page size of 20. The interactor calls back onComplete, which casts the result to
 * CommentDataResult, fills each comment's timesAgo through setCommentTimes and passes the list to
 * setCommentData. Failures reach onFailure and are not forwarded to the View.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentDataResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentResult;
import com.obdenix.brokermarkclient.data.respository.MyCommentListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyCommentInteractor;
import com.obdenix.brokermarkclient.domain.interactors.myself.MyCommentInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;

public class MyCommentPresenterImpl extends AbstractPresenter implements MyCommentInteractor.Callback {

    private View views;
    private MyCommentListRepository myCommentListRepository;

    public MyCommentPresenterImpl(Executor executor, MainThread mainThread, View view, MyCommentListRepository myCommentListRepositorys) {
        super(executor, mainThread);
        this.views = view;
        this.myCommentListRepository = myCommentListRepositorys;
    }

    public interface View extends BaseView {
        void setCommentData(ArrayList<CommentResult> commentlists);
    }

    /**
     * page is passed straight to the interactor with a fixed size of 20. Action id 1 is the only
     * id onComplete matches, so the two values must stay in step.
     */
    public void getCommentDataList(int page) {
        MyCommentInteractor mySelfInteractor = new MyCommentInteractorImpl(mExecutor, mMainThread,
                1, page, 20, this, myCommentListRepository);
        mySelfInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        if (actionId == 1) {

            CommentDataResult commentDataResult = (CommentDataResult) result;
            views.setCommentData(setCommentTimes(commentDataResult.comments));
        }
    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }


    /**
     * Works in place: each comment's updatetime is turned into text by Tool, parsed with the
     * pattern yyyy-MM-dd HH:mm:ss into a long, and the value compareDates returns for that long is
     * stored as timesAgo. The same list object is returned, and an empty list comes back
     * unchanged.
     */
    private ArrayList<CommentResult> setCommentTimes(ArrayList<CommentResult> lists) {
        for (int i = 0; i < lists.size(); i++) {
            String time = Tool.instance().getString(lists.get(i).updatetime);
            long timeUpdate = Tool.instance().getTimeLongS(time, "yyyy-MM-dd HH:mm:ss");
            lists.get(i).timesAgo = Tool.instance().compareDates(timeUpdate, "");
        }
        return lists;
    }

}
