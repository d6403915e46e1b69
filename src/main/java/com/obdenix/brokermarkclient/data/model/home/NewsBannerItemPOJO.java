/*
 * Serializable banner item whose first four fields share their names with StartPageResult's
 * fields.
 */
package com.obdenix.brokermarkclient.data.model.home;

import java.io.Serializable;

public class NewsBannerItemPOJO implements Serializable{

    /**
     * Changing this value stops instances serialized before the change from deserializing.
     */
    private static final long serialVersionUID = -7271008550212140558L;
    public String section;
    public String name;
    public String img_url;
    public String jump_type;
    public String[] button_config;

}
