/*
 * Pairs an analyst's id, name, type and brokerName as Strings, stored exactly as passed to the
 * single constructor.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MyAnalystVo {
    public String analystId;
    public String name;
    public String type;
    public String brokerName;

    public MyAnalystVo(String analystId, String name, String type, String brokerName) {
        this.analystId = analystId;
        this.name = name;
        this.type = type;
        this.brokerName = brokerName;
    }
}
