/*
 * Declares the data calls for a meeting summary: load its form data, submit it with or without an
 * attachment, drop an attachment, and list summary news by cjtype with paging and a search text.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;

public interface MeetingSummaryRepository {
    ConfsDefaultInfoResult getUploadConfFormInfo(String itConfSummary, String id, String newsId);

    HttpResult getBuildMeetingComeback(String confId, String id, String openId, String cjtype, String title, String author,
                                       String keyword, String broker, String dtime, String abstract_text, String body_html,
                                       String body_file_text, String body_type, String inviteCustomerIds, String stocks,
                                       String openLevel, String groupIds);

    /**
     * Takes the same seventeen String arguments, in the same order, as getBuildMeetingComeback,
     * plus path last; since all are Strings, a swapped pair still compiles.
     */
    HttpResult getBuildMeetingAndAttachComeback(String confId, String id, String openId, String cjtype, String title,
                                                String author, String keyword, String broker, String dtime,
                                                String abstract_text, String body_html, String body_file_text,
                                                String body_type, String inviteCustomerIds, String stocks,
                                                String openLevel, String groupIds, String path);

    HttpResult removeMeetingAttach(String confId, String attachId);

    /**
     * The page number is passed as a String, like every other argument here.
     */
    MeetingSummaryNewsResult getMeetingSummaryNewsList(String cjtype, String page, String search);
}
