/*
 * Serializable holder for a named set, with a pushed flag and a key type; the constructor
 * overwrites the empty and false defaults.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class PlateSetVO implements Serializable {
    private static final long serialVersionUID = -7029675574139050482L;
    public String name ="";
    public boolean pushed=false;
    public String keytype="";

    public PlateSetVO(String name, boolean status,String keytype){
        this.name=name;
        this.pushed=status;
        this.keytype=keytype;
    }
}
