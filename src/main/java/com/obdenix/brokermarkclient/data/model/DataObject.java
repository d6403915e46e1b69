/*
 * Contract for model objects that expose a String identifier.
 */
package com.obdenix.brokermarkclient.data.model;

public interface DataObject {
    String getId();
}
