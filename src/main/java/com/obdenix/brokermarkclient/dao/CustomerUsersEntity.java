package com.obdenix.brokermarkclient.dao;

import java.util.List;

/**
 * One page of an institution's users, with the number of pages.
 */
public class CustomerUsersEntity {
	private int totalPage;
	private List<ChatBookEntity> users;

	public int getTotalPage() {
		return totalPage;
	}

	public List<ChatBookEntity> getUsers() {
		return users;
	}
}
