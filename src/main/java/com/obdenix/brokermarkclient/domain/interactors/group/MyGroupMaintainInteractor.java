/*
 * Declares the action ids that pick which group request an interactor runs, and the Callback that
 * receives each result tagged with that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyGroupMaintainInteractor extends Interactor {
    int MY_GROUP_MAINTAIN_LIST_ACTION = 0;
    int MY_SELECT_MEMBER_LIST_ACTION = 2;
    int EDIT_OR_CREATE_GROUP = 3;
    int MY_GROUP_DELETE_MEMBER = 4;
    int MY_GROUP_FIND_GROUP_MEMBERS = 5;
    int MY_GROUP_CUSTOMER_SAVE_MEMBER = 6;
    int MY_GROUP_FIND_USER_CUSTOMER = 7;
    /**
     * Because T is a method type parameter, a listener gets data untyped and must cast it by
     * actionId.
     */
    interface Callback {
        <T> void onComplete(int actionId, T data);

        <T> void onFailure(int actionId, HttpResult error);
    }
}
