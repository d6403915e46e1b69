/*
 * Lists the six report-listing action ids, each with its existing note on which parameters it
 * uses, and the CallBack that receives a result or failure tagged with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface KanYanBaoInteractor extends Interactor {
    //看研报热门研报(page)
    int GET_KYB_HOT_REPORT_ACTION=0x0000001;
    //看研报我的精选(page)
    int GET_KYB_MY_SELECT_REPORT_ACTION=0x0000002;

    //看研报首席观点(type,page)
    int GET_KYB_FIRST_COVER_ACTION=0x0000003;
    //看研报最新首席研报(type,page)
    int GET_KYB_FIRST_REPORT_ACTION=0x0000004;
    //看研报升级(page)
    int GET_KYB_RAISE_REPORT_ACTION=0x0000005;
    //看研报降级(page)
    int GET_KYB_SELL_REPORT_ACTION=0x0000006;

    /**
     * Results arrive as a generic T, so the receiver casts them according to actionId.
     */
    public interface CallBack{
        <T> void OnComplete(int actionId,T result);
        void onFailure(int actionId,HttpResult httpResult);
    }
}
