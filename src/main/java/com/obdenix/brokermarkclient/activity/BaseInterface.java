package com.obdenix.brokermarkclient.activity;

/**
 * Three setup hooks: local field lookup, data initialization and event listener wiring.
 */
public interface BaseInterface {
	/**
	 * 初始化本地变量
	 */
	public void initDefine();

	/**
	 * 初始化数据
	 */
	public void initOperation();

	/**
	 * 初始化监听事件
	 */
	public void initEvent();
}
