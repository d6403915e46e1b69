/*
 * Serializable record of one entry: its id, name, status, user id, and up to three customer id and
 * name pairs, all set once by the constructor.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class ResearchNumManagerVO implements Serializable{
    private static final long serialVersionUID = -898410538127329758L;

    public int id;
    public String name;
    public int status;
    public int userId;
    public String customerId1;
    public String customerId2;
    public String customerId3;
    public String customerName1;
    public String customerName2;
    public String customerName3;

    /**
     * Customer arguments alternate id then name for each slot (1, 2, 3), so swapping two adjacent
     * strings still compiles but stores an id as a name.
     */
    public ResearchNumManagerVO(int id, String name, int status,
                                int userId, String customerId1, String customerName1,
                                String customerId2, String customerName2, String customerId3,
                                String customerName3) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.userId = userId;
        this.customerId1 = customerId1;
        this.customerName1 = customerName1;
        this.customerId2 = customerId2;
        this.customerName2 = customerName2;
        this.customerId3 = customerId3;
        this.customerName3 = customerName3;
    }

}
