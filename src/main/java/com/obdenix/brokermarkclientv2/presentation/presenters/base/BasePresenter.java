package com.obdenix.brokermarkclientv2.presentation.presenters.base;

/**
 * This interface represents a basic presenter contract.
 */
public interface BasePresenter {

    void resume();

    void pause();

    void stop();

    void destroy();

    /**
     * Receives the error as plain text; each implementation decides how to show it.
     */
    void onError(String error);
}
