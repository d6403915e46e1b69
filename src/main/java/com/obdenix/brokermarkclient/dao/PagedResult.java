package com.obdenix.brokermarkclient.dao;

/**
 * Paging of the analyst and contact lists: the same paging state as the chat client's.
 */
public class PagedResult extends com.obdenix.chat.web.util.PagedResult {
}
