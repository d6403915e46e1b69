/*
 * Serializable holder of a type, name and id; the constructor takes type before name.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class PlateVO implements Serializable{
    public String name ="";
    public String type="";
    public String id="";

    public PlateVO( String type,String name,String id){
        this.name=name;
        this.type=type;
        this.id=id;
    }
}
