/*
 * Hands an AbstractInteractor to an implementation that chooses the thread running it.
 */
package com.obdenix.brokermarkclient.domain.executor;

import com.obdenix.brokermarkclient.domain.interactors.base.AbstractInteractor;

/**
 * 该执行器运行interactors, 必须确保所有的操作都是在非主线程完成的.
 * 注意:这个接口的实现类应该是异步执行操作以避免阻塞主线程的功能
 */
public interface Executor {
    void execute(final AbstractInteractor interactor);
}
