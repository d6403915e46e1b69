/*
 * Builds KybHotVo rows for mixed feeds. convertKybHotData and convertKybMySelectData put news rows
 * first, marked "NEWS", then report rows marked "REPORT". Each report's comment count is looked up
 * by report id in a loosely typed map, and convertKybHotData also looks up an attachment value
 * there. convertKybCoverData maps cover reports to "RESEARCH" rows. Times are rendered through
 * Tool.compareDates or MyDateUtils.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.google.gson.internal.LinkedTreeMap;
import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstCoverDataItem;
import com.obdenix.brokermarkclient.data.model.kanyanbao.FirstReportsVo;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybMySelect;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybNews;
import com.obdenix.brokermarkclient.data.model.kanyanbao.KybReports;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KybDataConverter {
    public static List<KybHotVo> convertKybHotData(List<KybNews> lists, List<KybReports> mLists, Object comment, Object reportAttachMap) {
        List<KybHotVo> list = new ArrayList<>();
        if (lists != null) {
            for (int j = 0; j < lists.size(); j++) {
                KybNews kybNews = lists.get(j);
                // News rows leave the report-only text slots empty and pass attach_type, openId
                // and id as strings.
                KybHotVo kybHotVo = new KybHotVo(kybNews.title, "", "", "", "", Tool.instance().compareDates(kybNews.createTime, ""), "" + kybNews.attach_type, "", true, "" + kybNews.openId, "" + kybNews.id, "", "NEWS");
                list.add(kybHotVo);
            }
        }

        if (mLists != null && mLists.size() != 0) {
            // comment and reportAttachMap arrive as Object. They are cast to LinkedTreeMap, the
            // type Gson produces for a JSON object read into Object, so any other non-null type
            // would throw ClassCastException.
            LinkedTreeMap map = null;
            if (comment != null) {
                map = (LinkedTreeMap) comment;
            }
            LinkedTreeMap attachMap = null;
            if (reportAttachMap != null) {
                attachMap = (LinkedTreeMap) reportAttachMap;
            }

            for (int i = 0; i < mLists.size(); i++) {
                KybReports kybReports = mLists.get(i);
                KybHotVo kybHotVo = new KybHotVo(kybReports.TITLE, kybReports.BROKERNAME, kybReports.ORIGINALAUTHOR, kybReports.DOCTYPENAME, kybReports.DOCCOLUMNDESC, Tool.instance().compareDates(kybReports.CREATETIMESTAMP, ""), "", "" + kybReports.PAGENUM, false, "" + kybReports.OBJID, "", "" + getCommendNumber(kybReports.OBJID, map), "REPORT", getAttachNumber(kybReports.OBJID, attachMap));
                list.add(kybHotVo);
            }
        }
        return list;
    }

    /**
     * Scans every key and compares its text with the id, since Gson map keys are strings. The
     * value is read as a double and truncated to int. Example: key "123" with value 4.0 gives 4. A
     * null map or a missing key gives 0.
     */
    private static int getCommendNumber(int objid, LinkedTreeMap map) {
        int commendNum = 0;
        if (map != null) {
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                if (key.toString().equals("" + objid)) {
                    commendNum = (int) Tool.instance().getDouble(map.get(key));
                    break;
                }
            }
        }
        return commendNum;
    }

    /**
     * The matched value is treated as a list of maps, and the OBJID of its first map is read.
     * BigDecimal then prints that text without exponent notation, so 1.2345678E7 becomes 12345678.
     * A null map or a missing key gives an empty string.
     */
    private static String getAttachNumber(int objid, LinkedTreeMap map) {
        String commendNum = "";
        if (map != null) {
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                if (key.toString().equals("" + objid)) {
                    List<Map<String, Object>> attachMap = (List<Map<String, Object>>) map.get(key);
                    String s = attachMap.get(0) != null ? Tool.instance().getString(attachMap.get(0).get("OBJID")) : "";
                    BigDecimal bd = new BigDecimal(s);
                    commendNum = bd.toPlainString();
                    break;
                }
            }
        }
        return commendNum;
    }

    /**
     * Works like convertKybHotData with no attachment lookup. News rows put id in the slot where
     * hot data puts attach_type and leave the openId slot empty. Report timestamps pass through
     * Tool.getTimeLongS before compareDates.
     */
    public static List<KybHotVo> convertKybMySelectData(List<KybNews> lists, List<KybMySelect> mLists, Object comment) {
        List<KybHotVo> list = new ArrayList<>();
        if (lists != null) {
            for (int j = 0; j < lists.size(); j++) {
                KybNews kybNews = lists.get(j);
                KybHotVo kybHotVo = new KybHotVo(kybNews.title, "", "", "", "", Tool.instance().compareDates(kybNews.createTime, ""), "" + kybNews.id, "", true, "", "" + kybNews.id, "", "NEWS");
                list.add(kybHotVo);
            }
        }

        if (mLists != null && mLists.size() != 0) {
            LinkedTreeMap map = null;
            if (comment != null) {
                map = (LinkedTreeMap) comment;
            }

            for (int i = 0; i < mLists.size(); i++) {
                KybMySelect kybMySelect = mLists.get(i);
                KybHotVo kybHotVo = new KybHotVo(kybMySelect.TITLE, kybMySelect.BROKERNAME, kybMySelect.ORIGINALAUTHOR, kybMySelect.DOCTYPENAME, kybMySelect.DOCCOLUMNDESC, Tool.instance().compareDates(Tool.instance().getTimeLongS(kybMySelect.CREATETIMESTAMP), ""), "", "" + kybMySelect.PAGENUM, false, "" + kybMySelect.OBJID, "", "" + getCommendNumber(kybMySelect.OBJID, map), "REPORT");
                list.add(kybHotVo);
            }
        }
        return list;
    }

    /**
     * kybDataItem.pagedresult and its reports list must be non-null. Because map stays null, every
     * row gets comment count "0", and DATE1 is formatted with MyDateUtils.toDate.
     */
    public static List<KybHotVo> convertKybCoverData(FirstCoverDataItem kybDataItem) {
        List<KybHotVo> list = new ArrayList<>();
        List<FirstReportsVo> lists = kybDataItem.pagedresult.reports;
        LinkedTreeMap map = null;
        for (int i = 0; i < lists.size(); i++) {
            FirstReportsVo kybMySelect = lists.get(i);
            KybHotVo kybHotVo = new KybHotVo(kybMySelect.TITLE, kybMySelect.ACTIVITYSITES, kybMySelect.ACTIVITYTYPE, "", "", MyDateUtils.instance().toDate("" + kybMySelect.DATE1), "", "", false, "" + kybMySelect.OBJID, "", "" + getCommendNumber(kybMySelect.OBJID, map), "RESEARCH");
            list.add(kybHotVo);
        }
        return list;
    }
}
