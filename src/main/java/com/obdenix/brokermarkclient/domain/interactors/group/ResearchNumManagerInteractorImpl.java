/*
 * Runs one research-account request per instance. A single constructor stores the action id along
 * with every input any action might need, and run() branches on the id to call one repository
 * method with the relevant subset. Results go to the Callback through onCompleted, which posts to
 * mMainThread with the action id attached, and onFailure does the same with a fixed error message.
 * Fields that an action ignores may be null, and an id that matches no branch posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.group;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.ResearchNumManagerRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class ResearchNumManagerInteractorImpl extends AbstractInteractor implements ResearchNumManagerInteractor {


    private Callback callback;
    private ResearchNumManagerRepository researchNumManagerRepository;
    private int actionId;
    private String userIds;
    private String openId;
    private String manageTypes;
    private String industryCode;
    private String industryName2;
    private String industryCode2;
    private String industryName3;
    private String industryCode3;

    /**
     * openId comes before userIds in the parameter list even though the fields are declared the
     * other way round; both are Strings, so swapping them still compiles.
     */
    public ResearchNumManagerInteractorImpl(Executor threadExecutor,
                                            MainThread mainThread, Callback callback,
                                            ResearchNumManagerRepository researchNumManagerRepository,
                                            int actionId, String openId, String userIds, String manageTypes, String industryCode, String industryName2,
                                            String industryCode2, String industryName3, String industryCode3) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.researchNumManagerRepository = researchNumManagerRepository;
        this.actionId = actionId;
        this.openId = openId;
        this.userIds = userIds;
        this.manageTypes = manageTypes;
        this.industryCode = industryCode;
        this.industryName2 = industryName2;
        this.industryCode2 = industryCode2;
        this.industryName3 = industryName3;
        this.industryCode3 = industryCode3;
    }

    /**
     * Each call reports a new ErrorHttpResult with the same fixed message and no detail from the
     * request, tagged with the current actionId.
     */
    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(actionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    /**
     * Generic so that each branch can pass its own result type; the listener receives it as T and
     * casts it according to actionId.
     */
    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(actionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        if (actionId == RESEARCH_NUM_LIST) {
            // The list request takes no inputs, so every field except actionId may be null here.
            ResearchNumManagerResult researchNumManagerResult = researchNumManagerRepository.getResearchNumManagerList();
            onCompleted(researchNumManagerResult);
        } else if (actionId == RESEARCH_USER_INFO) {//研究员信息
            ResearchNumInfoResult researchNumInfoResult = this.researchNumManagerRepository.getResearchUserInfo(openId);
            onCompleted(researchNumInfoResult);
        } else if (actionId == MODEIFY_RESEARCH_USER) {//研究员设置权限等管理信息
            HttpResult httpResult = researchNumManagerRepository.modifyResearchUser(openId, userIds, manageTypes);
            onCompleted(httpResult);
        } else if (actionId == SESEARCH_INDUSTORY) {//查询行业数据
            // manageTypes is reused as the second argument of the industry search, alongside
            // openId.
            ResearchIndustoryResult researchIndustoryResult = researchNumManagerRepository.getSearchNumIndustoryList(openId, manageTypes);
            onCompleted(researchIndustoryResult);
        } else if (actionId == SESEARCH_INFO_UPDATA) {//保存编辑信息
            // SESEARCH_INFO_UPDATA and SAVE_USER_INFO pass the same eight fields in the same order
            // and differ only in which repository method they call.
            HttpResult httpResult = researchNumManagerRepository.searchNumInfoUpdate(openId, userIds, manageTypes, industryCode, industryName2, industryCode2, industryName3, industryCode3);
            onCompleted(httpResult);
        } else if (actionId == SESEARCH_SAVE_LOGO) {//上传头像
            // saveLogo and getLogo both take only openId and userIds; all other fields are
            // ignored.
            HttpResult httpResult = researchNumManagerRepository.saveLogo(openId, userIds);
            onCompleted(httpResult);
        } else if (actionId == SESEARCH_GET_LOGO) {//获取头像
            HttpResult httpResult = researchNumManagerRepository.getLogo(openId, userIds);
            onCompleted(httpResult);
        } else if (actionId == SAVE_USER_INFO) {//保存用户信息
            HttpResult httpResult = researchNumManagerRepository.saveUserInfo(openId, userIds, manageTypes, industryCode, industryName2, industryCode2, industryName3, industryCode3);
            onCompleted(httpResult);
        }
    }
}
