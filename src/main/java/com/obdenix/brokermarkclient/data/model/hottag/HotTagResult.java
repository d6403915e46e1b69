/*
 * Groups one tag definition with its stocks and recommendations; both lists are declared as
 * ArrayList rather than List.
 */
package com.obdenix.brokermarkclient.data.model.hottag;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;

public class HotTagResult extends HttpResult {
    public TagDefine tagDefine;
    public ArrayList<TagStock> tagStock;
    public ArrayList<TagDefineRecomResult> tagDefineRecom;
}
