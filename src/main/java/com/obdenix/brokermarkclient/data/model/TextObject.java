package com.obdenix.brokermarkclient.data.model;

/**
 * A text payload handed to BaseDataSource.LoadTextCallback.
 */
public class TextObject {
}
