/*
 * Declares action ids for research-account requests, numbered from 1, and a Callback that returns
 * each result or error tagged with the id that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface ResearchNumManagerInteractor extends Interactor {
    //研究号列表
    int RESEARCH_NUM_LIST = 1;
    //研究号信息
    int RESEARCH_USER_INFO = 2;
    //修改研究员说明信息
    int MODEIFY_RESEARCH_USER = 3;
    //搜索行业数据
    int SESEARCH_INDUSTORY = 4;
    //保存好编辑的研究员信息
    int SESEARCH_INFO_UPDATA = 5;
    //保存头像
    int SESEARCH_SAVE_LOGO = 6;
    //获取头像
    int SESEARCH_GET_LOGO = 7;
    /**
     * Saving user info uses the same inputs as SESEARCH_INFO_UPDATA.
     */
    int SAVE_USER_INFO = 8;

    interface Callback {
        <T> void onComplete(int actionId, T data);

        <T> void onFailure(int actionId, HttpResult error);
    }
}
