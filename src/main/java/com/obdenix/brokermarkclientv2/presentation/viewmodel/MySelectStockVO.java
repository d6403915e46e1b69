/*
 * Holds a list's id, name and default_list flag. id is a boxed Integer, so it can be null, and
 * unboxing it then throws NullPointerException.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

import java.io.Serializable;

public class MySelectStockVO implements Serializable {
    public Integer id;
    public String name;
    public boolean default_list;

    public MySelectStockVO(Integer id, String name, boolean default_list) {
        this.id = id;
        this.name = name;
        this.default_list = default_list;
    }
}
