package com.obdenix.brokermarkclient.dao;

/**
 * One point of a portfolio chart (Combination): its date, its value and its change since the first
 * point. The same three fields as an index line's PathDao.
 */
public class BaseDataInfo extends PathDao {

    private static final long serialVersionUID = 1L;
}
