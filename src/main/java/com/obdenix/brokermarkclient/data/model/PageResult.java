/*
 * HttpResult extended with paging values (first and last page flags, page size, page number,
 * totals, start and end points). It also carries query-style values: day count, asc flag, begin as
 * a long, document id and type, source and user id. All fields are public with Java defaults until
 * they are set.
 */
package com.obdenix.brokermarkclient.data.model;

public class PageResult extends HttpResult {

    /**
     * 首页
     */
    public boolean firstPage;
    /**
     * 尾页
     */
    public boolean lastPage;
    /**
     * 每页个数
     */
    public int pageSize;
    /**
     * 第几页
     */
    public int page;
    /**
     * 个数
     */
    public int totalResults;
    /**
     * 页数
     */
    public int totalPage;
    /**
     * 开始点
     */
    public int start;
    /**
     * 结束点
     */
    public int end;

    /**
     * 天数
     */
    public int day;

    public boolean asc;

    /**
     * 开始日期
     */
    public long begin;

    /**
     * 文件id
     */
    public int docId;

    /**
     * 消息来源
     */
    public String source;

    /**
     * 文件类型
     */
    public String docIdType;

    /**
     * 用户id
     */
    public int userId;

}
