/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;

public class MySelectItemPOJO implements Serializable {

    private static final long serialVersionUID = 6762631174833521720L;

}
