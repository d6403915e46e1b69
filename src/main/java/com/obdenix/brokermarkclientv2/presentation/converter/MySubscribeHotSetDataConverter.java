/*
 * Turns subscription settings and hot alert records into view objects. Settings become four 0/1
 * flags, one per keytype, each found by a linear scan. Each alert becomes one item with a
 * direction read from its title, a page URL parsed from its JSON param for HOT alerts, and a
 * market-prefixed stock key.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.PageResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.HotAler;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetting;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.kyb.JsonCovData;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyHotAlertVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySubscribeHotSetDataConverter {
    public static SubscribeSettingVo convertSubscribeSetData(List<SubscribeSetting> templateList) {

        SubscribeSettingVo subscribeSettingVo = new SubscribeSettingVo(getStatue(templateList,"REPORT"),getStatue(templateList,"STOCK")
                ,getStatue(templateList,"HOT"),getStatue(templateList,"HOTTAG"));
        return subscribeSettingVo;
    }

    /**
     * Returns 1 at the first setting whose keytype equals key, else 0; key is the receiver of
     * equals, so a null keytype in the list simply does not match.
     */
    private static int getStatue(List<SubscribeSetting> templateList,String key) {
        int result = 0;
        for (int i = 0; i < templateList.size(); i++) {
            String keys = templateList.get(i).keytype;
            if (key.equals(keys)) {
                result = 1;
                break;
            }
        }
        return result;
    }

    public static List<MyHotAlertVo> convertSubscribeHotAlertData(List<HotAler> queues,PageResult pageResult) {

        List<MyHotAlertVo> voList = new ArrayList<>();
        for (int i = 0; i < queues.size(); i++) {
            HotAler hotAler = queues.get(i);

            // Every item gets the same lastPage from pageResult, and paramObj must be non-null for
            // each alert.
            MyHotAlertVo subscribeSettingVo = new MyHotAlertVo(""+hotAler.id,hotAler.title,hotAler.source,isUp(hotAler),
                    pageResult.lastPage,hotAler.paramObj.stkcode,hotAler.paramObj.stkname,hotAler.keytype,"" + hotAler.userId,
                    getPage_Url(hotAler),getStkKeyCode(hotAler.paramObj.stkcode));
            voList.add(subscribeSettingVo);
        }

        return voList;
    }

    /**
     * Only HOT alerts get a URL; other keytypes, or a param for which JsonCovData.getMap returns
     * null, give an empty string.
     */
    private static String getPage_Url(HotAler hotAler) {
        if (hotAler.keytype.equals("HOT")) {
            Map<String, Object> map = JsonCovData.getMap(hotAler.param);
            if (map != null) {
                String page_url = Tool.instance().getString(map.get("page_url"));
                return page_url;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }



    private static String getStkKeyCode(String stkcode) {
        String stkKey = "";
        if (stkcode == null || stkcode.equals("")) {
            return stkKey;
        }
        // The prefix comes from the first digit: "600000" gives "sh600000", "000001" or "300001"
        // gives "sz" plus the code, and any other first digit gives an empty string.
        if (stkcode.substring(0, 1).equals("6")) {
            stkKey = "sh" + stkcode;
        } else if (stkcode.substring(0, 1).equals("0") || stkcode.substring(0, 1).equals("3")) {
            stkKey = "sz" + stkcode;
        }
        return stkKey;
    }

    /**
     * @param hotAler
     * @return 1:上涨，2：下降，3：拉平
     */
    private static int isUp(HotAler hotAler) {
        int isStatue = 0;
        // The 上升 check runs before the 下降 check, so a title containing both gives 1; a title with
        // neither gives 3, so 0 is never returned.
        if (hotAler.title.contains("上升")) {
            isStatue = 1;
        } else if (hotAler.title.contains("下降")) {
            isStatue = 2;
        } else {
            isStatue = 3;
        }
        return isStatue;
    }

}
