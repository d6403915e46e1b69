/*
 * Fetches one page of comment data from MyCommentListRepository and hands it back to the caller.
 * run checks the action id and makes the blocking repository call on whatever thread runs it. It
 * then posts the result through mMainThread to Callback.onComplete, tagged with the same action
 * id.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentDataResult;
import com.obdenix.brokermarkclient.data.respository.MyCommentListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class MyCommentInteractorImpl extends AbstractInteractor implements MyCommentInteractor {
    private int actionID;

    private MyCommentListRepository myCommentListRepository;
    private Callback mCallback;

    private int page;
    private int pagesize;

    public MyCommentInteractorImpl(Executor threadExecutor, final MainThread mainThread, int actionId, int page, int pageszie, Callback callback, MyCommentListRepository myCommentListRepositorys) {
        super(threadExecutor, mainThread);
        actionID = actionId;
        this.page =page;
        this.pagesize=pageszie;
        mCallback = callback;
        myCommentListRepository = myCommentListRepositorys;
    }

    /**
     * The result is posted as returned, null included; the callback gets it untyped, so the caller
     * must cast it by action id.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(actionID, result);
            }
        });
    }

    @Override
    public void run() {
        // Any other action id does nothing, and no callback fires.
        if (actionID == GET_MY_COMMENT_ACTION) {
            CommentDataResult mySelfResult = myCommentListRepository.getMyCommentData(page,pagesize);
            onComplete(mySelfResult);
        }
    }
}
