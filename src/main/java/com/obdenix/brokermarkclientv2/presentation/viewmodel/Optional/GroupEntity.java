/*
 * Serializable value for one group row: an id fixed at construction, plus a name, real name and
 * avatar URL that stay null until their setters are called.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional;

import java.io.Serializable;

/**
 * A group row of the optional-item lists (e.g. a hot analyst with the broker in realName).
 */
public class GroupEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable as long as later field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor; there is no setter.
     */
    private Long id;
    private String mainName;
    private String realName;
    private String avatar;

    public GroupEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
