/*
 * Defines the research-demand and roadshow use case. An integer action id chooses which request
 * the implementation makes, and the callback returns the result with that same id. The ids cover 0
 * to 17, each used once, with 14 listed out of order after 8, so a new action needs an id outside
 * that range.
 */
package com.obdenix.brokermarkclient.domain.interactors.demand;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * Title: The interface of ResearchDemandInteractor.
 *
 */
public interface ResearchDemandInteractor extends Interactor {
    /**
     * One callback can serve several actions, so each call carries the action id it is answering
     * and the receiver can tell the results apart.
     */
    public interface Callback {

        <T> void onComplete(int actionId, T researchDemandMultiple);

        <T> void onFailure(int actionId, HttpResult errorMsg);
    }

    int RESEARCH_DEMAND_LIST_ACTION = 0;  // 获取需求列表
    int BUILD_RESEARCH_DEMAND_ACTION = 1;  // 新建需求
    int INVITE_PEOPLE_DEMAND_ACTION = 2; // 获取邀请人员数据
    int RESEARCH_DEMAND_DETAIL_ACTION = 3;  // 获取调研需求详情
    int MY_RECEIVED_DEMAND_ACTION = 4;  // 获取我收到的需求列表
    int SELLER_DEMAND_DETAIL_ACTION = 5;  // 销售需求调研
    int DELETE_RESEARCH_DEMAND_ACTION = 6;  // 删除调研需求
    int SHUTDOWN_RESEARCH_DEMAND_ACTION = 7;  //关闭调研需求
    int REPLY_RESEARCH_DEMAND_ACTION = 8;  //回复调研需求
    int CANCEL_REPLY_RESEARCH_DEMAND_ACTION=14;  // 取消回复调研需求
    int BUILD_ROADSHOW_PLAN_ACTION = 9;  // 发起路演
    int ROADSHOW_PLAN_DETAILS_ACTION = 10;  // 路演详情
    int ROAD_SHOW_TURNSTATUS_ACTION = 11;  // 切换路演状态
    int ROAD_SHOW_REPLY_ACTION = 12;  // 回复路演
    int CANCEL_ROAD_SHOW_REPLY_ACTION = 13;  // 取消回复路演
    /**
     * Ids 15 to 17 have no label here; the implementation maps them to the previous-roadshow list,
     * attachment removal and attachment upload calls.
     */
    int PREVIOUS_RESEARCH_DEMAND_LIST_ACTION = 15;
    int REMOVE_PPT_ATTACH_ACTION = 16;
    int UPLOAD_PPT_ATTACH_ACTION = 17;
}
