/*
 * HTTP result whose industrys list carries industry chain entries.
 */
package com.obdenix.brokermarkclient.data.model.group;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;

public class ResearchIndustoryResult extends HttpResult {

    public ArrayList<ResearchIndustoryItemVo> industrys;

}
