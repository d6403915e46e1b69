/*
 * Pairs one customer's CustomerInfoEntity details with a hasLogo flag.
 */
package com.obdenix.brokermarkclient.data.model.login;

public class CustomerEntity {
    public CustomerInfoEntity customer;
    public boolean hasLogo;
}
