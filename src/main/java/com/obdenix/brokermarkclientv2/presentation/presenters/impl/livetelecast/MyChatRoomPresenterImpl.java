/*
 * Runs chat-room and private-live queries and passes each typed result to the view. Each public
 * method creates a new interactor with a fixed action id from 0 to 4 and three string arguments,
 * then runs it. The action id is given before the strings, and the callback and repository come
 * last. onComplete uses the same id to cast the result to the expected model and choose the view
 * method. Methods that need only one value fill the two remaining string slots with empty strings.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.MyChatRoomListRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.livetelecast.MyChatRoomInteractor;
import com.obdenix.brokermarkclient.domain.interactors.livetelecast.MyChatRoomInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public class MyChatRoomPresenterImpl extends AbstractPresenter implements MyChatRoomInteractor.Callback{

    private MyChatRoomListRepository myChatRoomListRepository;
    private View view;

    public MyChatRoomPresenterImpl(Executor executor, MainThread mainThread, View view, MyChatRoomListRepository myChatRoomListRepository) {
        super(executor, mainThread);
        this.view = view;
        this.myChatRoomListRepository = myChatRoomListRepository;
    }

    /**
     * Page, page size and name are passed as strings in that order, and the result comes back
     * under action id 0.
     */
    public void getChatRoomList(String page, String pagesize, String name) {
        MyChatRoomInteractor mySubscribeInteractor = new MyChatRoomInteractorImpl(mExecutor, mMainThread,
                0, page, pagesize, name, this, myChatRoomListRepository);
        mySubscribeInteractor.execute();
    }
    /**
     * The user id goes in the first slot, which getChatRoomList uses for page, and the other two
     * slots are empty; the result comes back under action id 1.
     */
    public void getPrivateChatRoomSessionId(String userId) {
        MyChatRoomInteractor mySubscribeInteractor = new MyChatRoomInteractorImpl(mExecutor, mMainThread,
                1, userId, "", "", this, myChatRoomListRepository);
        mySubscribeInteractor.execute();
    }
    /**
     * The argument layout is the same as the chat-room list, and only action id 2 selects the
     * document list.
     */
    public void getLiveDocList(String page, String pagesize, String name) {
        MyChatRoomInteractor mySubscribeInteractor = new MyChatRoomInteractorImpl(mExecutor, mMainThread,
                2, page, pagesize, name, this, myChatRoomListRepository);
        mySubscribeInteractor.execute();
    }
    //历史回放
    public void getPrivateHistoryVideo(String id){
        MyChatRoomInteractor mySubscribeInteractor = new MyChatRoomInteractorImpl(mExecutor, mMainThread,
                3, id, "", "", this, myChatRoomListRepository);
        mySubscribeInteractor.execute();
    }
    /**
     * The session id goes in the first slot, and the result comes back under action id 4 as a
     * HistoryVideoAllList, not a single video result.
     */
    public void getPrivateAllHistorylive(String sessionid){
        MyChatRoomInteractor mySubscribeInteractor = new MyChatRoomInteractorImpl(mExecutor, mMainThread,
                4, sessionid, "", "", this, myChatRoomListRepository);
        mySubscribeInteractor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // Ids 0 and 1 both cast to MyChatRoomListResult but go to different view methods, so the
        // id alone decides which one is shown. An id outside 0 to 4 is dropped.
        if (actionId == 0) {
            MyChatRoomListResult chatRoomResult = (MyChatRoomListResult) result;
            view.showMyChatRoomList(chatRoomResult);
        } else if (actionId == 1) {
            MyChatRoomListResult chatRoomResult = (MyChatRoomListResult) result;
            view.showPrivateSessionId(chatRoomResult);
        } else if (actionId == 2) {
            PrivateLiveDocResult liveDocResult = (PrivateLiveDocResult) result;
            view.showPrivateLiveDoc(liveDocResult);
        }else if (actionId == 3) {
            HistoryVideoResult videoResult = (HistoryVideoResult) result;
            view.showPrivateHistoryVideo(videoResult);
        }else if (actionId == 4) {
            HistoryVideoAllList videoAllList = (HistoryVideoAllList) result;
            view.showPrivateAllHistoryVideo(videoAllList);
        }
    }

    @Override
    public <T> void onFailure(int actionId, HttpResult errresult) {

    }

    /**
     * There is one method for each action id from 0 to 4, in the order declared.
     */
    public interface View extends BaseView {
        void showMyChatRoomList(MyChatRoomListResult result);
        void showPrivateSessionId(MyChatRoomListResult result);
        void showPrivateLiveDoc(PrivateLiveDocResult result);
        void showPrivateHistoryVideo(HistoryVideoResult result);
        void showPrivateAllHistoryVideo(HistoryVideoAllList result);
    }
}
