/*
 * Declares RSIEntity, constructed from a list of OHLCEntity objects.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.util.List;

public class RSIEntity {

    public RSIEntity(List<OHLCEntity> OHLCData) {
    }
}
