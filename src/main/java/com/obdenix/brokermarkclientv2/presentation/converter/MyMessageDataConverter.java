/*
 * Turns server message payloads into flat lists of MyMessageVO rows for the message screens. Three
 * public getMessageListData overloads take a report, news or notice result. The news and notice
 * overloads pick a private builder by the source string and return an empty list for any other
 * source. Most builders walk result.queues and either emit one row per queue item or flatten a
 * nested list, so each child becomes a row that shares its parent's createTime. The system and
 * interaction builders also read an optional cjType entry from the item's JSON param text, and no
 * state is kept between calls.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportResult;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;

import java.util.ArrayList;
import java.util.Map;

public class MyMessageDataConverter {
    /**
     * Emits one row per report in each queue item's paramObj.reports, so two items holding 3 and 1
     * reports give 4 rows; items with no paramObj or reports add nothing. Each row takes the
     * parent's createTime and paramObj.name plus the report's id, title and type. result must be
     * non-null.
     */
    public static ArrayList<MyMessageVO> getMessageListData(MessageReportResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues != null) {
            for (int i = 0; i < result.queues.size(); i++) {
                MessageReportItemPOJO itemPOJO = result.queues.get(i);
                if (itemPOJO.paramObj != null && itemPOJO.paramObj.reports != null) {
                    for (int j = 0; j < itemPOJO.paramObj.reports.size(); j++) {
                        MessageReportItemPOJO.ParamObj.Reports reports = itemPOJO.paramObj.reports.get(j);
                        MyMessageVO vo = new MyMessageVO(0, reports.id, reports.title, Long.valueOf(itemPOJO.createTime), itemPOJO.paramObj.name, "", "", "", reports.type);
                        list.add(vo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * source must be non-null because equals is called on it. NEWS, REPOST and OPEN share getNews,
     * and a source outside the listed values leaves the initial empty list.
     */
    public static ArrayList<MyMessageVO> getMessageListData(MessageNewsResult result, String source) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (source.equals("NEWS") || source.equals("REPOST") || source.equals("OPEN")) {
            list = getNews(result);
        } else if (source.equals("INVESTOR")) {
            list = getInvestor(result);
        } else if (source.equals("CAST")) {
            list = getCast(result);
        } else if (source.equals("SYSTEM")) {
            list = getSystem(result);
        }
        return list;
    }

    /**
     * Like getInvestor, but the row title comes from each child's content instead of its title,
     * and the first id slot is always 0.
     */
    private static ArrayList<MyMessageVO> getCast(MessageNewsResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null || result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNewsItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObjList != null) {
                for (int j = 0; j < itemPOJO.paramObjList.size(); j++) {
                    MessageNewsItemPOJO.ParamObjList paramObjList = itemPOJO.paramObjList.get(j);
                    MyMessageVO vo = new MyMessageVO(0, paramObjList.id, paramObjList.content, Long.valueOf(itemPOJO.createTime), itemPOJO.subscribeName, "", "", "");
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * Flattens each queue item's paramObjList: every child becomes a row with the parent's id,
     * createTime and subscribeName plus the child's id and title. A null queues list gives an
     * empty result.
     */
    private static ArrayList<MyMessageVO> getInvestor(MessageNewsResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null || result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNewsItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObjList != null) {
                for (int j = 0; j < itemPOJO.paramObjList.size(); j++) {
                    MessageNewsItemPOJO.ParamObjList paramObjList = itemPOJO.paramObjList.get(j);
                    MyMessageVO vo = new MyMessageVO(itemPOJO.id, paramObjList.id, paramObjList.title, Long.valueOf(itemPOJO.createTime), itemPOJO.subscribeName, "", "", "");
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * Same flattening as getInvestor, except the name slot is filled from each child's own source,
     * so children of one item can show different sources.
     */
    private static ArrayList<MyMessageVO> getNews(MessageNewsResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null || result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNewsItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObjList != null) {
                for (int j = 0; j < itemPOJO.paramObjList.size(); j++) {
                    MessageNewsItemPOJO.ParamObjList paramObjList = itemPOJO.paramObjList.get(j);
                    MyMessageVO vo = new MyMessageVO(itemPOJO.id, paramObjList.id, paramObjList.title, Long.valueOf(itemPOJO.createTime), paramObjList.source, "", "", "");
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * Unlike the other news builders, this emits exactly one row per queue item, without
     * flattening. The first id slot and the trailing type come from paramObj, falling back to 0
     * and an empty string when paramObj is absent.
     */
    private static ArrayList<MyMessageVO> getSystem(MessageNewsResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null || result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            // cjType is reset for each item, so a value from the previous item never carries over.
            String cjType = "";
            MessageNewsItemPOJO itemPOJO = result.queues.get(i);
            // Only a non-null, non-empty cjType entry in the parsed param map is kept; when the
            // entry is absent or empty, the row gets an empty cjType.
            if (itemPOJO.param != null && !itemPOJO.param.equals("")) {
                Map<String, Object> map = JsonConvertor.getMap(itemPOJO.param);
                if (map != null && map.get("cjType") != null && !map.get("cjType").equals("")) {
                    cjType = map.get("cjType").toString();
                }
            }
            MyMessageVO vo = new MyMessageVO(itemPOJO.paramObj == null ? 0 : itemPOJO.paramObj.id, itemPOJO.id, getTitleType(itemPOJO), Long.valueOf(itemPOJO.createTime), itemPOJO.source, itemPOJO.keytype, cjType, "", itemPOJO.paramObj == null ? "" : itemPOJO.paramObj.type);
            list.add(vo);
        }
        return list;
    }

    /**
     * COMMENTS items take their text from paramObj.message, and every other keytype uses the item
     * title. keytype must be non-null, and paramObj must be present for COMMENTS items.
     */
    private static String getTitleType(MessageNewsItemPOJO itemPOJO) {
        String title;
        if (itemPOJO.keytype.equals("COMMENTS")) {
            title = itemPOJO.paramObj.message;
        } else {
            title = itemPOJO.title;
        }
        return title;
    }

    /**
     * Dispatches notice payloads by source: GG, CONF, BONDGG, ALERT, RTQ and INTERACTION each have
     * a builder, and any other value yields an empty list. source must be non-null.
     */
    public static ArrayList<MyMessageVO> getMessageListData(MessageNoticeResult result, String source) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (source.equals("GG")) {
            list = getNotice(result);
        } else if (source.equals("CONF")) {
            list = getMeet(result);
        } else if (source.equals("BONDGG")) {
            list = getBondgg(result);
        } else if (source.equals("ALERT")) {
            list = getHot(result);
        } else if (source.equals("RTQ")) {
            list = getRTQ(result);
        } else if (source.equals("INTERACTION")) {
            list = getInteraction(result);
        }
        return list;
    }

    /**
     * Builds one row per item that has a paramObj. Both id slots are 0, the name slot holds the
     * key from getStkKeyCode, and stkname is passed in two slots.
     */
    private static ArrayList<MyMessageVO> getRTQ(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO item = result.queues.get(i);
            if (item.paramObj != null) {
                MyMessageVO vo = new MyMessageVO(0, 0, item.title, Long.valueOf(item.createTime), getStkKeyCode(item.paramObj.stkcode), item.paramObj.stkname, item.paramObj.stkcode, "", "", item.paramObj.stkname);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Prefixes a stock code by its first character: "600000" becomes "sh600000", and "000001" or
     * "300001" get "sz". A code starting with anything else, such as "830000", yields an empty
     * string, as does a null or empty code.
     */
    private static String getStkKeyCode(String stkcode) {
        String stkKey = "";
        if (stkcode == null || stkcode.equals("")) {
            return stkKey;
        }
        if (stkcode.substring(0, 1).equals("6")) {
            stkKey = "sh" + stkcode;
        } else if (stkcode.substring(0, 1).equals("0") || stkcode.substring(0, 1).equals("3")) {
            stkKey = "sz" + stkcode;
        }
        return stkKey;
    }

    /**
     * Alert rows carry the item's userId in the first slot and paramObj.id in the second, along
     * with keytype, the raw stock code, page_url and the stock name. Items without paramObj are
     * dropped.
     */
    private static ArrayList<MyMessageVO> getHot(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObj != null) {
                MyMessageVO vo = new MyMessageVO(itemPOJO.userId, itemPOJO.paramObj.id, itemPOJO.title, Long.valueOf(itemPOJO.createTime), getStkKeyCode(itemPOJO.paramObj.stkcode), itemPOJO.keytype, itemPOJO.paramObj.stkcode, itemPOJO.paramObj.page_url, "", itemPOJO.paramObj.stkname);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Flattens paramObj.ggList so each entry becomes a row with the parent's id, createTime and
     * subscribeName; getNotice builds rows the same way.
     */
    private static ArrayList<MyMessageVO> getBondgg(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObj != null && itemPOJO.paramObj.ggList != null) {
                for (int j = 0; j < itemPOJO.paramObj.ggList.size(); j++) {
                    MyMessageVO vo = new MyMessageVO(itemPOJO.id, itemPOJO.paramObj.ggList.get(j).id, itemPOJO.paramObj.ggList.get(j).title, Long.valueOf(itemPOJO.createTime), itemPOJO.subscribeName, "", "", "");
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * Builds one row per item with a paramObj: the meeting subject becomes the row title, the item
     * title fills the name slot, and the first id is 0.
     */
    private static ArrayList<MyMessageVO> getMeet(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObj != null) {
                MyMessageVO vo = new MyMessageVO(0, itemPOJO.paramObj.id, itemPOJO.paramObj.subject, Long.valueOf(itemPOJO.createTime), itemPOJO.title, "", "", "");
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Items whose source is INTERACTION and whose keytype is one of five values get a compact row
     * that carries cjType and has begin and end set to 0. Any other item with a paramObj gets a
     * detailed row with begin, end, subject, place, typeid and a person name. Items matching
     * neither branch are skipped, and each item's source must be non-null.
     */
    public static ArrayList<MyMessageVO> getInteraction(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.source.equals("INTERACTION") && itemPOJO.keytype != null && (itemPOJO.keytype.equals("ROADSHOW") || itemPOJO.keytype.equals("COMMENTS") || itemPOJO.keytype.equals("OPENID") || itemPOJO.keytype.equals("CJNEWS") || itemPOJO.keytype.equals("SELLERROADSHOW"))) {
                String title = itemPOJO.title;
                if (itemPOJO.keytype.equals("COMMENTS")) {
                    title = itemPOJO.paramObj.message;
                }
                // demendId stays 0 unless paramObj exists with a non-zero id.
                int demendId = 0;
                String cjType = "";
                if (itemPOJO.paramObj != null && itemPOJO.paramObj.id != 0) {
                    demendId = itemPOJO.paramObj.id;
                }
                if (itemPOJO.param != null && !itemPOJO.param.equals("")) {
                    Map<String, Object> map = JsonConvertor.getMap(itemPOJO.param);
                    if (map != null && map.get("cjType") != null && !map.get("cjType").equals("")) {
                        cjType = map.get("cjType").toString();
                    }
                }
                // In this constructor the first argument is createTime rather than an id.
                MyMessageVO vo = new MyMessageVO(Long.valueOf(itemPOJO.createTime), demendId, title, Long.valueOf(0L), Long.valueOf(0L), cjType, "", itemPOJO.keytype, "", "", "");
                list.add(vo);
            } else if (itemPOJO.paramObj != null) {
                MyMessageVO vo;
                // The person shown is inputername when the title contains the fixed marker text,
                // otherwise join_real_name. City and location are joined with no separator.
                vo = new MyMessageVO(Long.valueOf(itemPOJO.createTime), itemPOJO.paramObj.id, itemPOJO.title, Long.valueOf(itemPOJO.paramObj.begin), Long.valueOf(itemPOJO.paramObj.end), itemPOJO.paramObj.subject, StringUtils.getString(itemPOJO.paramObj.city) + StringUtils.getString(itemPOJO.paramObj.location), itemPOJO.keytype, "", itemPOJO.paramObj.typeid, itemPOJO.title.contains("邀请") ? itemPOJO.paramObj.inputername : itemPOJO.paramObj.join_real_name);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Builds the same row shapes as the notice overload but reads ifQueues, with two differences.
     * The compact branch accepts the five keytypes from any source, and the detailed branch
     * requires a non-null source equal to INTERACTION. cjType and demendId are worked out for
     * every item first, though only compact rows use cjType.
     */
    public static ArrayList<MyMessageVO> getInteraction(ConfsListResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.ifQueues == null) {
            return list;
        }
        for (int i = 0; i < result.ifQueues.size(); i++) {
            MyMessageVO vo;
            MessageNoticeItemPOJO itemPOJO = result.ifQueues.get(i);
            int demendId = 0;
            String cjType = "";
            if (itemPOJO.paramObj != null && itemPOJO.paramObj.id != 0) {
                demendId = itemPOJO.paramObj.id;
            }
            if (itemPOJO.param != null && !itemPOJO.param.equals("")) {
                Map<String, Object> map = JsonConvertor.getMap(itemPOJO.param);
                if (map != null && map.get("cjType") != null && !map.get("cjType").equals("")) {
                    cjType = map.get("cjType").toString();
                }
            }
            if (itemPOJO.keytype != null && (itemPOJO.keytype.equals("ROADSHOW") || itemPOJO.keytype.equals("COMMENTS") || itemPOJO.keytype.equals("OPENID") || itemPOJO.keytype.equals("CJNEWS") || itemPOJO.keytype.equals("SELLERROADSHOW"))) {
                String title = itemPOJO.title;
                if (itemPOJO.keytype.equals("COMMENTS")) {
                    title = itemPOJO.paramObj.message;
                }
                vo = new MyMessageVO(Long.valueOf(itemPOJO.createTime), demendId, title, Long.valueOf(0L), Long.valueOf(0L), cjType, "", itemPOJO.keytype, "", "", "");
                list.add(vo);
            } else if (itemPOJO.paramObj != null && itemPOJO.source != null && itemPOJO.source.equals("INTERACTION")) {
                vo = new MyMessageVO(Long.valueOf(itemPOJO.createTime), itemPOJO.paramObj.id, itemPOJO.title, Long.valueOf(itemPOJO.paramObj.begin), Long.valueOf(itemPOJO.paramObj.end), itemPOJO.paramObj.subject, StringUtils.getString(itemPOJO.paramObj.city) + StringUtils.getString(itemPOJO.paramObj.location), itemPOJO.keytype, "", itemPOJO.paramObj.typeid, itemPOJO.title.contains("邀请") ? itemPOJO.paramObj.inputername : itemPOJO.paramObj.join_real_name);
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Flattens paramObj.ggList exactly as getBondgg does; items with no paramObj or ggList add no
     * rows.
     */
    private static ArrayList<MyMessageVO> getNotice(MessageNoticeResult result) {
        ArrayList<MyMessageVO> list = new ArrayList<>();
        if (result.queues == null) {
            return list;
        }
        for (int i = 0; i < result.queues.size(); i++) {
            MessageNoticeItemPOJO itemPOJO = result.queues.get(i);
            if (itemPOJO.paramObj != null && itemPOJO.paramObj.ggList != null) {
                for (int j = 0; j < itemPOJO.paramObj.ggList.size(); j++) {
                    MyMessageVO vo = new MyMessageVO(itemPOJO.id, itemPOJO.paramObj.ggList.get(j).id, itemPOJO.paramObj.ggList.get(j).title, Long.valueOf(itemPOJO.createTime), itemPOJO.subscribeName, "", "", "");
                    list.add(vo);
                }
            }
        }
        return list;
    }
}
