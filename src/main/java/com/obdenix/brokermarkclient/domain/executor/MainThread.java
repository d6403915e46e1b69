/*
 * Lets background work queue a Runnable onto the UI thread.
 */
package com.obdenix.brokermarkclient.domain.executor;

/**
 * 该接口抽象了<code>post</code>方法，这样我们可以始终在UI线程上运行interactor的实现.
 */
public interface MainThread {
    void post(Runnable runnable);
}
