/*
 * Loads a research meeting's details or changes the user's relation to it through a repository:
 * join, leave, mark invalid or open a chat room. The action id passed at construction chooses
 * which of these runs. run makes the one matching repository call on its calling thread.
 * onComplete then posts the result through mMainThread to the callback, tagged with the same
 * action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingDetailsRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

public class ResearchMeetingDetailsInteractorImpl extends AbstractInteractor implements ResearchMeetingDetailsInteractor {

    private Callback mCallback;
    /**
     * Holds the repository passed in as researchMeetingDetailsRepository; every branch of run
     * calls it.
     */
    private ResearchMeetingDetailsRepository mySubscribeSetRepository;
    private String id;
    private String userId;
    private String entityType;
    private int mActionId;

    /**
     * Sets only id, enough for actions 0 through 3; entityType and userId stay null, so
     * CREATE_NEW_CHAT_ROOM built this way sends nulls to the repository.
     */
    public ResearchMeetingDetailsInteractorImpl(Executor threadExecutor,
                                                MainThread mainThread,
                                                int mActionId,
                                                String id,
                                                Callback callback,ResearchMeetingDetailsRepository researchMeetingDetailsRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.mActionId = mActionId;
        this.mySubscribeSetRepository = researchMeetingDetailsRepository;
    }

    /**
     * Adds entityType and userId, which only CREATE_NEW_CHAT_ROOM reads.
     */
    public ResearchMeetingDetailsInteractorImpl(Executor threadExecutor,
                                                MainThread mainThread,
                                                int mActionId,
                                                String id,
                                                String entityType,
                                                String userId,
                                                Callback callback,ResearchMeetingDetailsRepository researchMeetingDetailsRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.entityType = entityType;
        this.userId = userId;
        this.mActionId = mActionId;
        this.mySubscribeSetRepository = researchMeetingDetailsRepository;
    }

    /**
     * Posts delivery to mMainThread, so the callback does not run on the thread that ran run; a
     * null repository result is handed to the callback unchanged.
     */
    private <T> void onComplete(final T result) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, result);
            }
        });
    }

    @Override
    public void run() {
        // Ids are compared against the interface constants; a value outside 0 to 4 matches no
        // branch, so nothing is called and the callback never fires.
        if (mActionId==RESEARCH_MEETING_DETAILS_ACTION){
            ConfsDefaultInfoResult mySelfResult = mySubscribeSetRepository.getResearchMeetingDetailsInfo(id);
            onComplete(mySelfResult);
        } else if (mActionId==JOIN_CONF_ACTION){
            HttpResult mySelfResult = mySubscribeSetRepository.getJoinConfData(id);
            onComplete(mySelfResult);
        } else if (mActionId==UNJOIN_CONF_ACTION){
            HttpResult mySelfResult = mySubscribeSetRepository.getUnJoinConfData(id);
            onComplete(mySelfResult);
        } else if (mActionId==UN_VALID_CONF_ACTION){
            HttpResult mySelfResult = mySubscribeSetRepository.getUnValidConfData(id);
            onComplete(mySelfResult);
        } else if (mActionId==CREATE_NEW_CHAT_ROOM){
            CreateNewChatRoomResult mySelfResult = mySubscribeSetRepository.getCreateNewChatRoom(id,entityType,userId);
            onComplete(mySelfResult);
        }
    }
}
