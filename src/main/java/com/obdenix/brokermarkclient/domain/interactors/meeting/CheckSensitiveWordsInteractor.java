/*
 * Declares the single action id, 0, for checking text against sensitive words, and the callback
 * that receives the result keyed by that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 敏感词检查 Interactor
 */
public interface CheckSensitiveWordsInteractor extends Interactor {
    int CHECK_WORDS_ACTION = 0;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        public <T> void onFailure(int actionId, HttpResult result);
    }
}
