/*
 * Carries one page of comments: a list of CommentResult entries plus a Pagedresult with the paging
 * data, on top of what HttpResult supplies.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.ArrayList;

/**
 * 类描述:评论数据
 */
public class CommentDataResult extends HttpResult {
    public ArrayList<CommentResult> comments;
    public Pagedresult pagedresult;
}
