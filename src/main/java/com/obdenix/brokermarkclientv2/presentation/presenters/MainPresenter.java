/*
 * Declares a presenter contract built on BasePresenter, with a nested View that receives a welcome
 * message string and a phone number string.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters;

import com.obdenix.brokermarkclientv2.presentation.presenters.base.BasePresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;

public interface MainPresenter extends BasePresenter {
    interface View extends BaseView {
        void displayWelcomeMessage(String welcomeMsg);

        void setPhoneNumber(String phoneNumber);
    }
}
