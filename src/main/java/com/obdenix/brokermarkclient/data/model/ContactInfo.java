package com.obdenix.brokermarkclient.data.model;

/**
 * A name and phone number read from the phone's or the SIM card's contacts.
 */
public class ContactInfo {

    private String name;
    private String phono;

    public void setName(String name) {
        this.name = name;
    }

    public String getPhono() {
        return phono;
    }

    public void setPhono(String phono) {
        this.phono = phono;
    }
}
