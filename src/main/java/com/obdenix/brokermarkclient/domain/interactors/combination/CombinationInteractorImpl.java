/*
 * Runs one portfolio-combination request against a CombinationRepository, chosen by an action id
 * fixed at construction, and hands the repository's result back through the Callback on the main
 * thread. Each constructor stores only the request fields its actions read; they differ in how
 * many String arguments they take: one, two, four, six or eleven. run branches on the action id,
 * calls the matching repository method with the stored fields, and passes its return value to
 * onComplete, which posts the callback via MainThread. Fields a constructor does not set stay null
 * and are passed as null if run reads them.
 */
package com.obdenix.brokermarkclient.domain.interactors.combination;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.respository.CombinationRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * This class is an implementation of the execute represented by the {@link CombinationInteractor} interface.
 */
public class CombinationInteractorImpl extends AbstractInteractor implements CombinationInteractor {

    /**
     * Selects the branch in run and is handed back in every callback; it is only assigned in
     * constructors.
     */
    private int mActionId;
    private CombinationInteractor.Callback mCallBack;
    private CombinationRepository combinationRepository;
    /**
     * Read by every action except the list action; the four-String constructor leaves it null.
     */
    private String portfolioid;

    /**
     * For actions that need only a portfolio id: COMBINATION_ACTION, DELETE_COMBINATION_ACTION and
     * COMBINATION_ADJUST_DETAILS_ACTION.
     */
    public CombinationInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, CombinationRepository combinationRepositorys, CombinationInteractor.Callback callBack, String portfolioud) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.combinationRepository = combinationRepositorys;
        this.mCallBack = callBack;
        this.portfolioid = portfolioud;
    }

    private String name;

    /**
     * For actions that read both name and portfolio id: COMPARE_COMBINATION_NAME,
     * ADJUST_COMBINATION_ACTION and COMBINATION_DETAILS_INFO_ACTION. Here name comes before the
     * portfolio id, unlike the eleven-String constructor.
     */
    public CombinationInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, CombinationRepository combinationRepositorys, CombinationInteractor.Callback callBack, String name, String portfolioud) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.combinationRepository = combinationRepositorys;
        this.mCallBack = callBack;
        this.name = name;
        this.portfolioid = portfolioud;
    }

    /**
     * result is final so the posted Runnable can capture it; it reaches the Callback unchanged,
     * null included, tagged with mActionId.
     */
    public <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onComplete(mActionId, result);
            }
        });
    }

    /**
     * Posts a new ErrorHttpResult with a fixed message to Callback.onFailure on the main thread,
     * tagged with mActionId.
     */
    public void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    @Override
    public void run() {
        // Ids are compared one by one; an id outside 1 to 9 matches no branch, so no callback is
        // posted at all. If a repository call throws, run exits before onComplete and nothing is
        // posted either.
        if (mActionId == COMBINATION_ACTION) {
            CombinationEntityResult result = combinationRepository.getCombinationInfo(portfolioid);
            onComplete(result);
        } else if (mActionId == COMBINATION_LIST_ACTION) {
            // Uses the fields set by the four-String constructor: openIds, name, startDate and
            // endDate.
            AlPortfoliosListResult result = combinationRepository.getCombinationList(openIds, name, startDate, endDate);
            onComplete(result);
        } else if (mActionId == CREATE_COMBINATION_ACTION) {
            // Needs the eleven-String constructor, the only one that sets openLevel, description,
            // groups and inviteCustomerIds.
            HttpResult result = combinationRepository.getCreateCombination(portfolioid, name, startDate
                    , openLevel, stkcodes, weights, remarks, description, openIds, groups, inviteCustomerIds);
            onComplete(result);
        } else if (mActionId == COMPARE_COMBINATION_NAME) {
            HttpResult result = combinationRepository.getCompareCombinationName(name, portfolioid);
            onComplete(result);
        } else if (mActionId == DELETE_COMBINATION_ACTION) {
            HttpResult result = combinationRepository.getDeleteCombination(portfolioid);
            onComplete(result);
        } else if (mActionId == ADJUST_COMBINATION_ACTION) {
            AdjustStockResult result = combinationRepository.getAdjustCombinationInfo(portfolioid, name);
            onComplete(result);
        } else if (mActionId == SAVE_ADJUST_COMBINATION_ACTION) {
            // Needs the six-String constructor, the only one that sets adjustdateStr and
            // adjust_remark; stkcodes, weights and remarks are also set by the eleven-String one.
            HttpResult result = combinationRepository.getSaveAdjustCombinationInfo(portfolioid, adjustdateStr, stkcodes
                    , weights, remarks, adjust_remark);
            onComplete(result);
        }else if(mActionId == COMBINATION_DETAILS_INFO_ACTION){
            CombinationDetailsResult result = combinationRepository.getCombinationDetailsInfo(portfolioid,name);
            onComplete(result);
        }else if(mActionId == COMBINATION_ADJUST_DETAILS_ACTION){
            AdjustDetailsResult result = combinationRepository.getCombinationAdjustDetails(portfolioid);
            onComplete(result);
        }
    }

    private String adjustdateStr;

    /**
     * Sets exactly the fields SAVE_ADJUST_COMBINATION_ACTION reads; name, openIds and startDate
     * stay null.
     */
    public CombinationInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, CombinationRepository combinationRepositorys, CombinationInteractor.Callback callBack, String portfolioid, String adjustdateStr, String stkcodes, String weights, String remarks, String adjust_remark
    ) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.combinationRepository = combinationRepositorys;
        this.mCallBack = callBack;
        this.portfolioid = portfolioid;
        this.adjustdateStr = adjustdateStr;
        this.stkcodes = stkcodes;
        this.weights = weights;
        this.remarks = remarks;
        this.adjust_remark = adjust_remark;
    }

    private String openIds;
    private String startDate;
    private String endDate;

    /**
     * Sets the fields COMBINATION_LIST_ACTION reads; portfolioid stays null, which that branch
     * does not use.
     */
    public CombinationInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, CombinationRepository combinationRepositorys, CombinationInteractor.Callback callBack, String openIds, String name, String startDate, String endDate) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.combinationRepository = combinationRepositorys;
        this.mCallBack = callBack;
        this.openIds = openIds;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private String openLevel;
    private String stkcodes;
    private String weights;
    private String remarks;
    private String adjust_remark;
    private String description;
    private String groups;
    private String inviteCustomerIds;

    /**
     * Sets every field CREATE_COMBINATION_ACTION reads; endDate, adjustdateStr and adjust_remark
     * are left null.
     */
    public CombinationInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, CombinationRepository combinationRepositorys, CombinationInteractor.Callback callBack,
                                     String portfolioud, String name, String startDate, String openLevel, String stkcodes, String weights, String remarks, String description,
                                     String openIds, String groups, String inviteCustomerIds) {
        super(threadExecutor, mainThread);
        this.mActionId = actionId;
        this.combinationRepository = combinationRepositorys;
        this.mCallBack = callBack;
        this.portfolioid = portfolioud;
        this.openIds = openIds;
        this.name = name;
        this.startDate = startDate;
        this.openLevel = openLevel;
        this.stkcodes = stkcodes;
        this.weights = weights;
        this.remarks = remarks;
        this.description = description;
        this.groups = groups;
        this.inviteCustomerIds = inviteCustomerIds;
    }

}
