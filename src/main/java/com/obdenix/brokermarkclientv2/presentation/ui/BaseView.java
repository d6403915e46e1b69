package com.obdenix.brokermarkclientv2.presentation.ui;

/**
 * MVP模式View 基类 在activity中都将实现这个接口
 * 都将拥有进度条 及 错误反馈方法。
 */
public interface BaseView {

    /**
     * Every view in the MVP layer implements these three callbacks, even when they do nothing.
     */
    void showProgress();

    void hideProgress();

    void showError(String message);

}
