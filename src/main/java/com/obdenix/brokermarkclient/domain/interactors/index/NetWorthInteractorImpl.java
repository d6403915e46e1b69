/*
 * Performs one net-worth, index or hot-tag fetch selected by action id and posts the repository's
 * result to the Callback through the inherited mMainThread. Parameters arrive through the
 * constructor and are read only in run(). Actions 0, 1 and 4 use portfolioid, while actions 2 and
 * 3 use the start, end and stkcode triple. Results are forwarded unchecked, and an unmatched id
 * posts nothing.
 */
package com.obdenix.brokermarkclient.domain.interactors.index;

import com.obdenix.brokermarkclient.data.model.ErrorHttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.HotTagResult;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;
import com.obdenix.brokermarkclient.data.respository.NetWorthDataRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

import java.util.List;

public class NetWorthInteractorImpl extends AbstractInteractor implements NetWorthInteractor {

    private NetWorthDataRepository mNetWorthDataRepository;
    private Callback mCallback;

    /**
     * Set only by the second constructor; it stays null when the first constructor is used.
     */
    private String portfolioid;
    private String start;
    private String end;
    private String stkcode;

    private int mActionId;

    /**
     * Leaves portfolioid null, so it suits GET_INDEX_GEM_ACTION and GET_INDEX_SZ_ACTION, which
     * read only start, end and stkcode.
     */
    public NetWorthInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                  int actionId,
                                  String starts, String ends, String stkcodes,
                                  Callback callback,
                                  NetWorthDataRepository netWorthDataRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        start = starts;
        end = ends;
        stkcode = stkcodes;
        mCallback = callback;
        mNetWorthDataRepository = netWorthDataRepository;
    }

    /**
     * Required for actions 0, 1 and 4, which pass portfolioid to the repository. The strings are
     * taken as start, end, stkcode and then portfolioid, so swapping the last two sends the wrong
     * value without any error.
     */
    public NetWorthInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                  int actionId,
                                  String starts, String ends, String stkcodes,
                                  String portfolioids,
                                  Callback callback,
                                  NetWorthDataRepository netWorthDataRepository) {
        super(threadExecutor, mainThread);
        mActionId = actionId;
        start = starts;
        end = ends;
        portfolioid = portfolioids;
        stkcode = stkcodes;
        mCallback = callback;
        mNetWorthDataRepository = netWorthDataRepository;
    }

    private void onFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(mActionId, new ErrorHttpResult("处理失败了,请重试"));
            }
        });
    }

    private <T> void onCompleted(final T httpResult) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, httpResult);
            }
        });
    }

    @Override
    public void run() {
        // Each branch passes the repository's return straight to onCompleted, so a null or empty
        // list reaches the listener as a success.
        if (mActionId == GET_INDEX_TIME_ACTION) {
            NetWorthTimeResult netWorthTime = mNetWorthDataRepository.getNetWorthTime(portfolioid);
            onCompleted(netWorthTime);
        } else if (mActionId == GET_INDEX_KYB_NETWORTH_ACTION) {
            List<List<String>> result = mNetWorthDataRepository.getKybIndexData(portfolioid);
            onCompleted(result);
        } else if (mActionId == GET_INDEX_GEM_ACTION) {
            // The GEM and SZ branches differ only in the repository method they call; both take
            // the same start, end and stkcode.
            List<List<String>> result = mNetWorthDataRepository.getGEM_SZData(start, end, stkcode);
            onCompleted(result);
        } else if (mActionId == GET_INDEX_SZ_ACTION) {
            List<List<String>> result = mNetWorthDataRepository.getSZData(start, end, stkcode);
            onCompleted(result);
        } else if (mActionId == GET_HOT_TAG_DATA_ACTION) {
            // Reads portfolioid, as actions 0 and 1 do.
            HotTagResult result = mNetWorthDataRepository.getTagHotData(portfolioid);
            onCompleted(result);
        }
    }
}
