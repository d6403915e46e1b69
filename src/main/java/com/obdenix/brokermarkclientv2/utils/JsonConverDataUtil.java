package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclientv2.kyb.JsonCovData;

/**
 * The quote screens' name for the JSON helpers of {@link JsonCovData} (getMap, jsonArray2ListNewest).
 */
public class JsonConverDataUtil extends JsonCovData {
}
