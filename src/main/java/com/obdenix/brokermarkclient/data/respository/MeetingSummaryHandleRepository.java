package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;

/**
 * Paging values are strings. getSummaryHandleList takes sort and flag between page and keyword, so
 * positional callers must keep that order. Apply and approve both take userId last.
 */
public interface MeetingSummaryHandleRepository {

    /**
     * 录音列表接口
     *
     * @param pageSize 每页数据条数
     * @param page     页数
     * @param keyword  搜索关键字
     * @return NewsAppliesResult
     */
    NewsAppliesResult getSummaryHandleList(String pageSize, String page, String sort, String flag, String keyword);

    /**
     * 申请处理
     * @param id 报告编号
     * @param userId 用户id
     * @return HttpResult
     */
    HttpResult getSummaryHandleApply(String id, String userId);
    /**
     * 取消申请
     * @param id 报告编号
     * @return HttpResult
     */
    HttpResult getSummaryHandleCancel(String id);

    /**
     * 审批处理
     * @param id 报告编号
     * @param status 状态
     * @param remark 备注
     * @param userId 操作人
     * @return HttpResult
     */
    HttpResult getSummaryApproveHandle(String id, String status, String remark, String userId);


    /**
     * 我的录音列表接口
     *
     * @param pageSize 每页数据条数
     * @param page     页数
     * @param username  用户名
     * @return NewsAppliesResult
     */
    NewsAppliesResult getMineSummaryHandleList(String pageSize, String page, String username);
}
