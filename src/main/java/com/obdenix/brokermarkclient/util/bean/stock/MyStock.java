/*
 * Holds one stock entry: its code and name can be set, while its key, display strings and list id
 * are read-only here. Two editing-screen flags can be changed freely through their setters.
 */
package com.obdenix.brokermarkclient.util.bean.stock;

/**
 * One stock of the user's stock lists (listId names its list); selected and visible belong to the editing screen.
 */
public class MyStock {

    private String stkcode;
    private String stkname;
    private String key;
    private String dispName;
    private String dispKey;
    private String listId;
    /**
     * Both flags start false like any boolean field, so a new entry is unselected and not visible
     * until a setter changes it.
     */
    private boolean selected;
    private boolean visible;

    public String getStkcode() {
        return stkcode;
    }

    public void setStkcode(String stkcode) {
        this.stkcode = stkcode;
    }

    public String getStkname() {
        return stkname;
    }

    public void setStkname(String stkname) {
        this.stkname = stkname;
    }

    public String getKey() {
        return key;
    }

    public String getDispName() {
        return dispName;
    }

    public String getDispKey() {
        return dispKey;
    }

    public String getListId() {
        return listId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
