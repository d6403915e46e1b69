/*
 * Response for one page of report comments: HttpResult plus the paging data in pagedresult and
 * that page's comments, each of which holds its own replies.
 */
package com.obdenix.brokermarkclient.data.model.reportcomment;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.PageResult;

import java.util.ArrayList;

public class ReportCommentResult extends HttpResult {

    /** 分页bean*/
    public PageResult pagedresult;

    /** 跟帖列表数据bean*/
    public ArrayList<CommentsResult> comments;
}
