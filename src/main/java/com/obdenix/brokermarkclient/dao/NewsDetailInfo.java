/*
 * Groups a list of NewsInfo, a PageInfo in field pr and a list of Bond in field list. The getters
 * return the stored lists themselves, so a caller's changes to them show up in this object.
 */
package com.obdenix.brokermarkclient.dao;

import java.util.List;

public class NewsDetailInfo {
	private List<NewsInfo> news;
	private PageInfo pr;
	private List<Bond> list;
	public List<NewsInfo> getNews() {
		return news;
	}
	public void setNews(List<NewsInfo> news) {
		this.news = news;
	}
	
	
	public PageInfo getPr() {
		return pr;
	}
	public void setPr(PageInfo pr) {
		this.pr = pr;
	}
	public List<Bond> getList() {
		return list;
	}
	public void setList(List<Bond> list) {
		this.list = list;
	}
	
}
