package com.obdenix.brokermarkclient.data.model;

/**
 * Body of every platform answer. The server sets ret (above 0 on success) or errorCode (200 on
 * success) with message; a request that fails here carries the HTTP or local code in errorCode.
 * An answer that came back whole starts at 200, so a body that names no errorCode counts as one.
 * resultJson holds the raw body when a call reads it as text.
 */
public class HttpResult {

    public Integer ret;

    public int errorCode;

    public String message;

    public String errorMessage;

    /**
     * Present only when the server finds the session gone.
     */
    public String check_session_status;

    public String resultJson;

    public HttpResult() {
        errorCode = 200;
    }

    public HttpResult(String message) {
        this.message = message;
    }

    public HttpResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
