package com.obdenix.brokermarkclient.domain.model;

/**
 * This represents the model for a sample.
 */
public class SampleModel {

    /**
     * Set only in the constructor and with no setter, so the value stays fixed for the object's
     * life.
     */
    private int mValue;

    // Please notice that we pass in the simple execution parameters for the business logic here and not the Android specific parameters
    // like activity component or fragment.
    public SampleModel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
