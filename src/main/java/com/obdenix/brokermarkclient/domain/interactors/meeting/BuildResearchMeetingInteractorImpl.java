/*
 * Carries out one research-meeting request against BuildResearchMeetingRepository, selected by the
 * action id, and posts the return value to the callback through the inherited mMainThread. Each
 * constructor fills only the fields its action reads. The id-only one suits the form-info lookup,
 * and the confId/attachId one suits attachment removal. The two long ones carry every meeting
 * field for the submit call. run reads these fields and never changes them, so an instance
 * represents a single request.
 */
package com.obdenix.brokermarkclient.domain.interactors.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.respository.BuildResearchMeetingRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 创建调研会议 InteractorImpl
 */
public class BuildResearchMeetingInteractorImpl extends AbstractInteractor implements BuildResearchMeetingInteractor {
    private BuildResearchMeetingInteractor.Callback mCallback;
    private BuildResearchMeetingRepository buildResearchMeetingRepository;
    private int mActionId;
    /**
     * Holds the id argument, or the attachId in the confId/attachId constructor.
     * removeMeetingAttach receives it as its second argument.
     */
    private String id;
    private String sponsor;
    private String inputerid;
    private String contact;
    private String signupno;
    private String begin_str;
    private String  end_str;
    private String subject;
    private String topic;
    private String typeid;
    private String tele_conf;
    private String openLevel;
    private String groupIds;
    private String city;
    private String stkcode;
    private String stkname;
    private String guests;
    private String techsuport;
    private String location;
    private String openId;
    private String inviteUserIds;
    private String inviteCustomerIds;
    private String confId;
    /**
     * Set only by the constructor that takes path. With any other constructor it stays null, and
     * the submit call receives null in that position.
     */
    private String path;

    /**
     * Sets only id, which is all BUILD_RESEARCH_MEETING_LIST_ACTION reads. confId, path and the
     * meeting fields stay null.
     */
    public BuildResearchMeetingInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String id, BuildResearchMeetingInteractor.Callback callback, BuildResearchMeetingRepository buildResearchMeetingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.mActionId = mActionId;
        this.buildResearchMeetingRepository = buildResearchMeetingRepository;
    }

    /**
     * Stores the attachment id in the shared id field. That is why REMOVE_MEETING_ATTACH_ACTION
     * passes id after confId.
     */
    public BuildResearchMeetingInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String confId, String attachId, BuildResearchMeetingInteractor.Callback callback, BuildResearchMeetingRepository buildResearchMeetingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.confId = confId;
        this.id = attachId;
        this.mActionId = mActionId;
        this.buildResearchMeetingRepository = buildResearchMeetingRepository;
    }

    /**
     * Sets every meeting field except path and confId. Used with BUILD_MEETING_COME_BACK_ACTION,
     * it makes the repository receive null for path.
     */
    public BuildResearchMeetingInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String id, String sponsor, String inputerid, String contact, String signupno, String begin_str, String end_str, String subject, String topic, String typeid, String tele_conf, String openLevel, String groupIds, String city, String stkcode, String stkname, String guests, String techsuport, String location, String openId, String inviteUserIds, String inviteCustomerIds, BuildResearchMeetingInteractor.Callback callback, BuildResearchMeetingRepository buildResearchMeetingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.sponsor = sponsor;
        this.inputerid =inputerid;
        this.contact =contact;
        this.signupno =signupno;
        this.begin_str =begin_str;
        this.end_str =end_str;
        this.subject =subject;
        this.topic =topic;
        this.typeid = typeid;
        this.tele_conf = tele_conf;
        this.openLevel = openLevel;
        this.groupIds=groupIds;
        this.city = city;
        this.stkcode = stkcode;
        this.stkname = stkname;
        this.guests = guests;
        this.techsuport = techsuport;
        this.location = location;
        this.openId = openId;
        this.inviteUserIds = inviteUserIds;
        this.inviteCustomerIds = inviteCustomerIds;
        this.mActionId = mActionId;
        this.buildResearchMeetingRepository = buildResearchMeetingRepository;
    }

    /**
     * Same as the previous overload plus path. All these parameters are Strings in a fixed order,
     * so a misplaced argument still compiles and reaches the repository in the wrong slot.
     */
    public BuildResearchMeetingInteractorImpl(Executor threadExecutor, MainThread mainThread, int mActionId, String id, String sponsor, String inputerid, String contact, String signupno, String begin_str, String end_str, String subject, String topic, String typeid, String tele_conf, String openLevel, String groupIds, String city, String stkcode, String stkname, String guests, String techsuport, String location, String openId, String inviteUserIds, String inviteCustomerIds, String path, BuildResearchMeetingInteractor.Callback callback, BuildResearchMeetingRepository buildResearchMeetingRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.id = id;
        this.sponsor = sponsor;
        this.inputerid =inputerid;
        this.contact =contact;
        this.signupno =signupno;
        this.begin_str =begin_str;
        this.end_str =end_str;
        this.subject =subject;
        this.topic =topic;
        this.typeid = typeid;
        this.tele_conf = tele_conf;
        this.openLevel = openLevel;
        this.groupIds=groupIds;
        this.city = city;
        this.stkcode = stkcode;
        this.stkname = stkname;
        this.guests = guests;
        this.techsuport = techsuport;
        this.location = location;
        this.openId = openId;
        this.inviteUserIds = inviteUserIds;
        this.inviteCustomerIds = inviteCustomerIds;
        this.path = path;
        this.mActionId = mActionId;
        this.buildResearchMeetingRepository = buildResearchMeetingRepository;
    }

    /**
     * t is final for capture by the Runnable. The callback gets whatever object the branch
     * produced, so its type depends on the action id.
     */
    private <T> void onComplete(final T t) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onComplete(mActionId, t);
            }
        });
    }

    @Override
    public void run() {
        // Ids other than 0, 1 and 2 match no branch, and no callback is posted.
        if (mActionId == BUILD_RESEARCH_MEETING_LIST_ACTION) {
            // This branch delivers a ConfsDefaultInfoResult while the other two deliver an
            // HttpResult. The callback chooses its cast from actionId.
            ConfsDefaultInfoResult otherGroupListResult = buildResearchMeetingRepository.getUploadConfFormInfo(id);
            onComplete(otherGroupListResult);
        } else if (mActionId == BUILD_MEETING_COME_BACK_ACTION) {
            // Passes the fields in their declaration order with path last. Path is null unless the
            // path-taking constructor was used.
            HttpResult otherGroupListResult = buildResearchMeetingRepository.getBuildMeetingAndAttachComeback(id, sponsor, inputerid,  contact,  signupno,  begin_str,  end_str,  subject,  topic,  typeid,  tele_conf,  openLevel,  groupIds,  city,  stkcode,  stkname,  guests,  techsuport,  location,  openId,  inviteUserIds,  inviteCustomerIds, path);
            onComplete(otherGroupListResult);
        }else if (mActionId == REMOVE_MEETING_ATTACH_ACTION) {
            HttpResult otherGroupListResult = buildResearchMeetingRepository.removeMeetingAttach(confId, id);
            onComplete(otherGroupListResult);
        }
    }
}
