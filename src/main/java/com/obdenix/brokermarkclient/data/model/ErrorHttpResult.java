package com.obdenix.brokermarkclient.data.model;

/**
 * Failure handed to an interactor's callback when a request yields nothing to show.
 */
public class ErrorHttpResult extends HttpResult {

    public ErrorHttpResult(String message) {
        super(message);
    }
}
