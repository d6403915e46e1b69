/*
 * HttpResult with one extra generic dataList field of the caller's chosen type T.
 */
package com.obdenix.brokermarkclient.data.model;

public class HttpListResult<T> extends HttpResult {

    public T dataList;

}
