/*
 * Holds one banner's text settings, filled by one of two constructors; the second also sets
 * portfolioid and tagid. Neither sets portfolioid1 or tagid1, so those stay null unless assigned
 * directly.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class NewsBannerVO {
    public String name;
    public String section;
    public String imgUrl;
    public String jumpType;
    public String button_config;
    public String button_config1;
    public String portfolioid;
    public String tagid;
    public String portfolioid1;
    public String tagid1;

    /**
     * section comes before name here although name is the first field, and the buttonConfig
     * parameter is stored in button_config.
     */
    public NewsBannerVO(String section, String name, String imgUrl, String jumpType, String buttonConfig, String button_config1) {
        this.section = section;
        this.name = name;
        this.imgUrl = imgUrl;
        this.jumpType = jumpType;
        this.button_config = buttonConfig;
        this.button_config1 = button_config1;
    }

    /**
     * The last parameter, named id, is stored in tagid.
     */
    public NewsBannerVO(String section, String name, String imgUrl, String jumpType, String buttonConfig, String button_config1, String portfolioid, String id) {
        this.section = section;
        this.name = name;
        this.imgUrl = imgUrl;
        this.jumpType = jumpType;
        this.button_config = buttonConfig;
        this.button_config1 = button_config1;
        this.portfolioid = portfolioid;
        this.tagid = id;
    }
}
