package com.obdenix.brokermarkclient.domain.interactors.base;

/**
 * 这个接口代表一个interactor。与Java中的自由接口不同，它有一个执行方法，接口和传入参数的不同，等.
 * 这个接口的主要目标是用一个基本的方法去抽象可运行的代码片段.
 *
 * Note that all interactors don't need to be executed in a background thread.
 * This is a responsibility of the implementation itself.
 */
public interface Interactor {

    /**
     * 执行interactor
     */
    void execute();
}
