/*
 * Declares the data calls for creating or editing a research meeting: fetch the form's default
 * data by id, submit the meeting with or without an attachment, and remove one attachment from a
 * meeting. Callers get back only the returned result objects.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;

public interface BuildResearchMeetingRepository {
    ConfsDefaultInfoResult getUploadConfFormInfo(String id);

    /**
     * All twenty-two arguments are Strings passed by position, so two swapped values still
     * compile; keep this order when calling or implementing.
     */
    HttpResult getBuildMeetingComeback(String meetingId, String sponsor, String inputerid, String contact,
                                       String signupno, String begin_str, String end_str, String subject,
                                       String topic, String typeid, String tele_conf, String openLevel,
                                       String groupIds, String city, String stkcode, String stkname,
                                       String guests, String techsuport, String location, String openId,
                                       String inviteUserIds, String inviteCustomerIds);

    /**
     * Takes the same twenty-two arguments in the same order as getBuildMeetingComeback, with path
     * added last for the attachment.
     */
    HttpResult getBuildMeetingAndAttachComeback(String meetingId, String sponsor, String inputerid,
                                                String contact, String signupno, String begin_str,
                                                String end_str, String subject, String topic,
                                                String typeid, String tele_conf, String openLevel,
                                                String groupIds, String city, String stkcode, String stkname,
                                                String guests, String techsuport, String location,
                                                String openId, String inviteUserIds,
                                                String inviteCustomerIds, String path);

    HttpResult removeMeetingAttach(String confId, String attachId);
}
