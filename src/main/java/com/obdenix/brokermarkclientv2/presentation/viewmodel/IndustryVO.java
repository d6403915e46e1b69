/*
 * Carries one entry's name, id, brokerName, position and two boolean flags as public fields. It is
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class IndustryVO implements Serializable {
    public String name;
    public int id;
    public boolean logoExist2;
    //券商名
    public String brokerName;
    public boolean pic;
    public String position;

    public IndustryVO(String name, int id, boolean logoExist2, String brokerName, boolean pic, String position) {
        this.name = name;
        this.id = id;
        this.logoExist2 = logoExist2;
        this.brokerName = brokerName;
        this.pic = pic;
        this.position = position;
    }
}
