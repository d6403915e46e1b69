package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

/**
 * An analyst as the stock and analyst lists show one; ret is the answer code of a follow request.
 */
public class Analyst implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ret;
    private String industryName;
    private String area;
    private String position;
    private boolean pic;
    private boolean xcf;

    public String getRet() {
        return ret;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getArea() {
        return area;
    }

    public String getPosition() {
        return position;
    }

    public boolean isPic() {
        return pic;
    }

    public boolean isXcf() {
        return xcf;
    }
}
