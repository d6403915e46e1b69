/*
 * Runs one chat-room or private-live query on MyChatRoomListRepository, chosen by action id, and
 * posts its result to the Callback on the main thread. All paging and id values are strings stored
 * at construction. run() passes only the ones each query takes and hands the result to onComplete.
 * onComplete posts a Runnable through mMainThread carrying the action id, and unmatched ids
 * produce no callback.
 */
package com.obdenix.brokermarkclient.domain.interactors.livetelecast;

import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.MyChatRoomListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class MyChatRoomInteractorImpl extends AbstractInteractor implements MyChatRoomInteractor {
    private int mActionId;
    private String pages;
    private String pageSizes;
    private MyChatRoomListRepository myChatRoomListRepository;
    private Callback mCallback;
    private String openId;
    /**
     * The arguments come in a different order from the other interactors: the id and paging
     * strings precede the callback, and the repository comes last.
     */
    public MyChatRoomInteractorImpl(Executor threadExecutor, MainThread mainThread, int actionId, String pages, String pageSizes, String openId, Callback callback, MyChatRoomListRepository mySubscribeSettingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.pages = pages;
        this.pageSizes = pageSizes;
        this.openId = openId;
        this.mActionId = actionId;
        this.myChatRoomListRepository = mySubscribeSettingRepository;
    }

    /**
     * This method is private, so only run() delivers results through it; nothing outside can
     * report a result directly.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId,result);
            }
        });
    }
    @Override
    public void run() {
        if (mActionId==MY_CHAT_ROOM_LIST_ACTION){
            MyChatRoomListResult mySelfResult= myChatRoomListRepository.getMyChatRoomList(pages,pageSizes,openId);
            onComplete(mySelfResult);
        }else if (mActionId==PRIVATE_CHAT_SESSIONID_ACTION){
            // Here pages carries the single argument for getPrivateSessionId, as it does for both
            // history-video queries; pageSizes and openId are not used by these three.
            MyChatRoomListResult listResult=myChatRoomListRepository.getPrivateSessionId(pages);
            onComplete(listResult);
        }else if (mActionId==PRIVATE_LIVE_DOC_ACTION){
            PrivateLiveDocResult listResult=myChatRoomListRepository.getLiveDocList(pages,pageSizes,openId);
            onComplete(listResult);
        }else if (mActionId==PRIVATE_HISTORY_VIDEO){
            HistoryVideoResult listResult=myChatRoomListRepository.getHistoryVideo(pages);
            onComplete(listResult);
        }else if (mActionId==PRIVATE_ALL_HISTORY_VIDEO){
            HistoryVideoAllList listResult=myChatRoomListRepository.getAllHistoryVideo(pages);
            onComplete(listResult);
        }
    }
}
