/*
 * Declares the action id and callback contract for a paged comment-data request; results arrive
 * with an untyped payload, and failures arrive as an HttpResult.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyCommentInteractor  extends Interactor {
    int GET_MY_COMMENT_ACTION =1;
    interface Callback {
        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);//网络异常状态
    }
}
