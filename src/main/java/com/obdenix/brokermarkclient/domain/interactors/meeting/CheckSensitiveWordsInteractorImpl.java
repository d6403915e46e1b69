/*
 * Sends the stored keywords to CheckSensitiveWordsRepository.getCheckSensitiveWords and posts the
 * returned HttpResult to the callback through the inherited mMainThread. The constructor fixes
 * both the action id and the keywords. run acts only when the id is CHECK_WORDS_ACTION.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.CheckSensitiveWordsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 敏感词检查 InteractorImpl
 */
public class CheckSensitiveWordsInteractorImpl extends AbstractInteractor implements CheckSensitiveWordsInteractor {
    private CheckSensitiveWordsInteractor.Callback mCallback;
    private CheckSensitiveWordsRepository checkSensitiveWordsRepository;
    private int mActionId;
    /**
     * Passed to the repository exactly as given, with no trimming or null check here.
     */
    private String keywords;

    public CheckSensitiveWordsInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String keywords, CheckSensitiveWordsInteractor.Callback callback, CheckSensitiveWordsRepository checkSensitiveWordsRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.keywords = keywords;
        this.mActionId = mActionId;
        this.checkSensitiveWordsRepository = checkSensitiveWordsRepository;
    }

    private <T> void onComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, t);
            }
        });
    }

    @Override
    public void run() {
        // Any other id leaves run without calling the repository or the callback.
        if (mActionId == CHECK_WORDS_ACTION) {
            HttpResult otherGroupListResult = checkSensitiveWordsRepository.getCheckSensitiveWords(keywords);
            onComplete(otherGroupListResult);
        }
    }
}
