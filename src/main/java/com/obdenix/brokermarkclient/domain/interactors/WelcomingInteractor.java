package com.obdenix.brokermarkclient.domain.interactors;

import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * This interface represents a execute an interactor.
 */
public interface WelcomingInteractor extends Interactor {

    /**
     * A failure carries only an error string, and a success only the retrieved message.
     */
    interface Callback {
        void onRetrievalFailed(String error);

        void onMessageRetrieved(String message);
    }
}
