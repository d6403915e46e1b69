/*
 * Simple DataObject holding a description and two phone-number strings through getter and setter
 * pairs.
 */
package com.obdenix.brokermarkclient.data.model;

public class PhoneModel implements DataObject {

    private String description;
    private String service_phone;
    private String tech_service_phone;

    @Override
    public String getId() {
        // Always returns null instead of an id, so code that keys DataObject items by getId must
        // allow null for this type.
        return null;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getTech_service_phone() {
        return tech_service_phone;
    }

    public void setTech_service_phone(String tech_service_phone) {
        this.tech_service_phone = tech_service_phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
