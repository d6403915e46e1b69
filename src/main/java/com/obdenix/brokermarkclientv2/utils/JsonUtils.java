/*
 * Turns server JSON text, and one list of already-parsed entities, into maps and model lists that
 * callers read by string key. Each method builds its result from scratch and shares no state with
 * the others, so they can be called in any order. Absent or JSON-null fields mostly become empty
 * strings or 0. Any exception inside a method is swallowed and reported as a null return, so
 * callers must tell null (failure) apart from an empty map or list. The two message-list parsers
 * run the same per-message mapping and have to be kept in step.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.data.model.demand.DemandListEntity;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json解析工具
 */
public class JsonUtils {

    /**
     * Returns a map with errcode and errmsg as strings and data as the raw JSONObject, which
     * callers must cast and cannot read as a map. If any of the three keys is missing, if data is
     * not an object, or if parsing fails, the catch turns the exception into a null return, so
     * there is never a partial map.
     */
    public static Map<String, Object> jsionEnumerate(String result) {
        Map<String, Object> jsionmap = new HashMap<String, Object>();
        try {
            JSONObject jsonobject = new JSONObject(result);
            String errcode = jsonobject.getString("errcode");
            jsionmap.put("errcode", errcode);
            String errmsg = jsonobject.getString("errmsg");
            jsionmap.put("errmsg", errmsg);
            JSONObject data = jsonobject.getJSONObject("data");
            jsionmap.put("data", data);
            return jsionmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析返回数据是true or false
     */
    public static Map<String, Object> jsionIsOk(String result) {
        // There are three outcomes: an empty map when StringUtils.isStrEmpty accepts the input,
        // null when parsing fails or 'ret' is missing, and otherwise a map with 'ret' and
        // 'message'. In the empty-map case get("ret") also yields null, so a caller checking only
        // that key cannot tell it apart from a reply without 'ret'.
        Map<String, Object> jsionmap = new HashMap<String, Object>();
        JSONObject jsonobject = null;
        try {
            if (StringUtils.isStrEmpty(result))
                return jsionmap;
            jsonobject = new JSONObject(result);
            String errcode = jsonobject.getString("ret");
            jsionmap.put("ret", errcode);
            // isNull covers both an absent key and a JSON null, so message becomes '' in either
            // case and nothing is thrown.
            jsionmap.put("message", jsonobject.isNull("message") ? "" : jsonobject.getString("message"));
            return jsionmap;
        } catch (Exception e) {
        }
        // This line is reached only after an exception, because the try block returns on every
        // other path.
        return null;
    }
    /**
     * Copies each DemandListEntity into a new MicroShowInfo in the same order, one per entity, so
     * an empty input gives an empty list. Two ids become strings by concatenation with '', the
     * counters and several text fields pass through Tool helpers, and the remaining fields are
     * copied unchanged.
     */
    public static List<MicroShowInfo> jsionMicroShowList(List<DemandListEntity> result) {
        List<MicroShowInfo> jsionmap = new ArrayList<>();
        try {
            for (int i = 0; i < result.size(); i++){
                MicroShowInfo microShowInfo = new MicroShowInfo();
                DemandListEntity demand = result.get(i);
                // Concatenating with '' turns the id into its string form; if the field is a
                // reference that holds null, the result is the text 'null', not an empty string.
                microShowInfo.setRoadshowid(""+demand.roadshowid);
                microShowInfo.setTitle(demand.title);
                microShowInfo.setPublishtime(demand.publishtime);
                microShowInfo.setExpiretime(demand.expiretime);
                // The counters go through Tool.instance().getInt, so each setter receives that
                // helper's int result and not the raw entity field.
                microShowInfo.setMessagenum(Tool.instance().getInt(demand.messagenum));
                microShowInfo.setNewmessagenum(Tool.instance().getInt(demand.newmessagenum));
                microShowInfo.setStarter(demand.starter);
                microShowInfo.setStarterid(""+demand.starterid);
                microShowInfo.setExpirestatus(demand.expirestatus);
                microShowInfo.setBuyercorpid(demand.buyercorpid);
                microShowInfo.setBuyercorpsimplename(demand.buyercorpsimplename);
                microShowInfo.setLastreplycustomername(demand.lastreplycustomername);
                microShowInfo.setCustomerreplynum(demand.customerreplynum);
                microShowInfo.setOpenname(demand.openname);
                microShowInfo.setBuyercustomername(demand.buyercustomername);
                microShowInfo.setTotalnewmessagenum(Tool.instance().getInt(demand.totalnewmessagenum));
                microShowInfo.setClosestatus(demand.closestatus);
                microShowInfo.setBrokernum(Tool.instance().getInt(demand.brokernum));
                microShowInfo.setBrokerreplynum(Tool.instance().getInt(demand.brokerreplynum));
                microShowInfo.setBrokercorpid(demand.brokercorpid);
                microShowInfo.setStartTime(Tool.instance().getString(demand.startTime));
                microShowInfo.setEndTime(Tool.instance().getString(demand.endTime));
                microShowInfo.setStatus(Tool.instance().getString(demand.status));
                microShowInfo.setTypename(Tool.instance().getString(demand.typename));
                microShowInfo.setType(Tool.instance().getInt(demand.type));
                microShowInfo.setOnair(Tool.instance().getInt(demand.onair));
                jsionmap.add(microShowInfo);
            }
        } catch (Exception e) {
            // Any exception, such as the one result.size() throws on a null list, throws away the
            // entities converted so far and returns null instead of a partial list.
            jsionmap = null;
        }
        return jsionmap;
    }

    /**
     * 解析MicroShowNewMessage
     */
    public static Map<String, Object> jsionMicroShowNewMessage(String result) {
        // The result is null on any exception, an empty map when 'object' is absent or JSON null,
        // and otherwise 'hasmore' and 'cancelmsgids' as strings plus 'msglist' as a
        // List<MicroShowMessage>. For example {"object":{"hasmore":"3","msglist":[{"msgid":7}]}}
        // gives hasmore "3", cancelmsgids "" and one message with msgid 7, empty strings elsewhere
        // and readstatus, cancelstatus and openid of 0.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject objectObject = null;
            if (!jsonObject.isNull("object")) {
                objectObject = jsonObject.getJSONObject("object");
            }
            if (objectObject != null) {

                // hasmore is kept as text, not parsed as a number, so no conversion can fail on it
                // here.
                String hasmore = objectObject.isNull("hasmore") ? "" : objectObject.getString("hasmore");//剩余消息数
                String cancelmsgids = objectObject.isNull("cancelmsgids") ? "" : objectObject.getString("cancelmsgids");//被撤销消息id集合，用逗号分隔，可为空

                // roadshowid and brokercorpid come from the outer object and are set on every
                // message built below; they are never read from the message entries themselves.
                String roadshowid = objectObject.isNull("roadshowid") ? "" : objectObject.getString("roadshowid");//需求id
                String buyercorpid = objectObject.isNull("buyercorpid") ? "" : objectObject.getString("buyercorpid");//买方机构id
                String brokercorpid = objectObject.isNull("brokercorpid") ? "" : objectObject.getString("brokercorpid");//卖方机构id

                map.put("hasmore", hasmore);
                map.put("cancelmsgids", cancelmsgids);

                List<MicroShowMessage> tempReportList = new ArrayList<MicroShowMessage>();
                JSONArray tempReportArray = null;
                // A missing or null msglist leaves the array null, so 'msglist' still maps to an
                // empty list instead of being absent.
                if (!objectObject.isNull("msglist")) {
                    tempReportArray = objectObject.getJSONArray("msglist");
                }
                if (tempReportArray != null) {
                    int limit = tempReportArray.length();
                    for (int i = 0; i < limit; i++) {

                        JSONObject msglist = tempReportArray.getJSONObject(i);

                        // If getInt cannot convert a value it throws, and the catch then drops the
                        // whole result, so one malformed message loses every message in the
                        // response.
                        int msgid = msglist.isNull("msgid") ? 0 : msglist.getInt("msgid");//消息id
                        String corpsimplename = msglist.isNull("corpsimplename") ? "" : msglist.getString("corpsimplename");//机构名称
                        String corpid = msglist.isNull("corpid") ? "" : msglist.getString("corpid");//机构id
                        String analystid = msglist.isNull("analystid") ? "" : msglist.getString("analystid");//分析师id
                        String analystname = msglist.isNull("analystname") ? "" : msglist.getString("analystname");//分析师名称
                        String analystimgurl = msglist.isNull("analystimgurl") ? "" : msglist.getString("analystimgurl");//分析师图片链接
                        int contenttype = msglist.isNull("contenttype") ? 0 : msglist.getInt("contenttype");//消息类型
                        String content = msglist.isNull("content") ? "" : msglist.getString("content");//消息内容
                        String contentsize = msglist.isNull("contentsize") ? "" : msglist.getString("contentsize");//音频长度
                        String contenturl = msglist.isNull("contenturl") ? "" : msglist.getString("contenturl");//文件链接，图片或音频用到
                        String contenttime = msglist.isNull("contenttime") ? "" : msglist.getString("contenttime");//发送时间
                        int readstatus = msglist.isNull("readstatus") ? 0 : msglist.getInt("readstatus");//已读标志，1已读，0未读
                        int cancelstatus = msglist.isNull("cancelstatus") ? 0 : msglist.getInt("cancelstatus");//撤销标志，1撤销，0未撤销
                        int openid = msglist.isNull("openid") ? 0 : msglist.getInt("openid");
                        String thumbnailurl = msglist.isNull("thumbnailurl") ? "" : msglist.getString("thumbnailurl");//小视频图片链接
                        String duration = msglist.isNull("duration") ? "" : msglist.getString("duration");//时长

                        String customerName = msglist.isNull("customername") ? "" : msglist.getString("customername");//发送人姓名

                        // Every field is set from the parsed locals, so the defaults come from the
                        // fallbacks above and not from the MicroShowMessage constructor.
                        MicroShowMessage report = new MicroShowMessage();
                        report.setMsgid(msgid);
                        report.setCorpsimplename(corpsimplename);
                        report.setCorpid(corpid);
                        report.setAnalystid(analystid);
                        report.setAnalystname(analystname);
                        report.setAnalystimgurl(analystimgurl);
                        report.setContenttype(contenttype);
                        report.setContent(content);
                        report.setContentsize(contentsize);
                        report.setContenturl(contenturl);
                        report.setContenttime(contenttime);
                        report.setReadstatus(readstatus);
                        report.setCancelstatus(cancelstatus);
                        report.setRoadshowid(roadshowid);
                        report.setBrokercorpid(brokercorpid);
                        report.setThumbnailurl(thumbnailurl);
                        report.setDuration(duration);
                        report.setCustomername(customerName);
                        report.setOpenid(openid);

                        tempReportList.add(report);

                    }
                }
                map.put("msglist", tempReportList);
            }
        } catch (Exception e) {
            // Setting map to null instead of returning the half-filled map means callers never see
            // keys from a partly parsed response.
            map = null;
        }
        return map;
    }

    /**
     * 解析MicroShowHistoryMessage
     */
    public static Map<String, Object> jsionMicroShowHistoryMessage(String result) {
        // Works like jsionMicroShowNewMessage, but the map carries 'status', 'title',
        // 'buyercustomerid', 'buyercustomername' and 'brokercustomerid' in place of 'hasmore' and
        // 'cancelmsgids'. An absent 'object' gives an empty map and any exception gives null.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject objectObject = null;
            if (!jsonObject.isNull("object")) {
                objectObject = jsonObject.getJSONObject("object");
            }
            if (objectObject != null) {
                String status = objectObject.isNull("status") ? "" : objectObject.getString("status");
                String roadshowid = objectObject.isNull("roadshowid") ? "" : objectObject.getString("roadshowid");//需求id
                String buyercorpid = objectObject.isNull("buyercorpid") ? "" : objectObject.getString("buyercorpid");//买方机构id
                // The map keys written below follow the JSON spelling without an underscore, not
                // the names of these locals.
                String buyer_customerid = objectObject.isNull("buyercustomerid") ? "" : objectObject.getString("buyercustomerid");//买方客户id
                String buyercustomername = objectObject.isNull("buyercustomername") ? "" : objectObject.getString("buyercustomername");//买方客户名称
                String broker_customerid = objectObject.isNull("brokercustomerid") ? "" : objectObject.getString("brokercustomerid");//卖方客户id
                String brokercorpid = objectObject.isNull("brokercorpid") ? "" : objectObject.getString("brokercorpid");//卖方机构id
                String title = objectObject.isNull("title") ? "" : objectObject.getString("title");//需求标题

                map.put("status", status);
                map.put("title", title);
                map.put("buyercustomerid", buyer_customerid);
                map.put("buyercustomername", buyercustomername);
                map.put("brokercustomerid", broker_customerid);
                List<MicroShowMessage> tempReportList = new ArrayList<MicroShowMessage>();
                JSONArray tempReportArray = null;
                if (!objectObject.isNull("msglist")) {
                    tempReportArray = objectObject.getJSONArray("msglist");
                }
                if (tempReportArray != null) {
                    int limit = tempReportArray.length();
                    for (int i = 0; i < limit; i++) {

                        // Per-message parsing repeats the new-message parser field for field, so a
                        // field added or renamed in one must also be changed in the other for both
                        // lists to stay alike.
                        JSONObject msglist = tempReportArray.getJSONObject(i);

                        int msgid = msglist.isNull("msgid") ? 0 : msglist.getInt("msgid");//消息id
                        String corpsimplename = msglist.isNull("corpsimplename") ? "" : msglist.getString("corpsimplename");//机构名称
                        String corpid = msglist.isNull("corpid") ? "" : msglist.getString("corpid");//机构id
                        String analystid = msglist.isNull("analystid") ? "" : msglist.getString("analystid");//分析师id
                        String analystname = msglist.isNull("analystname") ? "" : msglist.getString("analystname");//分析师名称
                        String analystimgurl = msglist.isNull("analystimgurl") ? "" : msglist.getString("analystimgurl");//分析师图片链接
                        int contenttype = msglist.isNull("contenttype") ? 0 : msglist.getInt("contenttype");//消息类型
                        String content = msglist.isNull("content") ? "" : msglist.getString("content");//消息内容
                        String contentsize = msglist.isNull("contentsize") ? "" : msglist.getString("contentsize");//音频长度
                        String contenturl = msglist.isNull("contenturl") ? "" : msglist.getString("contenturl");//文件链接，图片或音频用到
                        String contenttime = msglist.isNull("contenttime") ? "" : msglist.getString("contenttime");//发送时间
                        int readstatus = msglist.isNull("readstatus") ? 0 : msglist.getInt("readstatus");//已读标志，1已读，0未读
                        int cancelstatus = msglist.isNull("cancelstatus") ? 0 : msglist.getInt("cancelstatus");//撤销标志，1撤销，0未撤销
                        int openid = msglist.isNull("openid") ? 0 : msglist.getInt("openid");
                        String thumbnailurl = msglist.isNull("thumbnailurl") ? "" : msglist.getString("thumbnailurl");//小视频图片链接
                        String duration = msglist.isNull("duration") ? "" : msglist.getString("duration");//时长

                        String customerName = msglist.isNull("customername") ? "" : msglist.getString("customername");//发送人姓名

                        MicroShowMessage report = new MicroShowMessage();
                        report.setMsgid(msgid);
                        report.setCorpsimplename(corpsimplename);
                        report.setCorpid(corpid);
                        report.setAnalystid(analystid);
                        report.setAnalystname(analystname);
                        report.setAnalystimgurl(analystimgurl);
                        report.setContenttype(contenttype);
                        report.setContent(content);
                        report.setContentsize(contentsize);
                        report.setContenturl(contenturl);
                        report.setContenttime(contenttime);
                        report.setReadstatus(readstatus);
                        report.setCancelstatus(cancelstatus);
                        // Here too, the outer roadshowid and brokercorpid are copied onto each
                        // message.
                        report.setRoadshowid(roadshowid);
                        report.setBrokercorpid(brokercorpid);
                        report.setThumbnailurl(thumbnailurl);
                        report.setDuration(duration);
                        report.setCustomername(customerName);
                        report.setOpenid(openid);

                        tempReportList.add(report);

                    }
                }
                map.put("msglist", tempReportList);
            }
        } catch (Exception e) {
            // Any exception, including one raised by a single bad message, replaces the whole
            // result with null.
            map = null;
        }
        return map;
    }

    /**
     * 解析消息发送结果
     */
    public static Map<String, Object> jsionMicroShowSend(String resultStr) {
        // Returns null if parsing fails or 'ret' is missing. Otherwise 'ret' and 'message' are
        // always present, and 'thumbnailid' and 'attachids' are added only when 'object' is
        // present and not JSON null.
        Map<String, Object> jsionmap = new HashMap<String, Object>();
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(resultStr);

            // getString throws on a missing 'ret', which sends control to the catch and gives a
            // null result even if 'object' held ids.
            String errcode = jsonobject.getString("ret");
            jsionmap.put("ret", errcode);
            String message = jsonobject.isNull("message") ? "" : jsonobject.getString("message");
            jsionmap.put("message", message);
            JSONObject objectObject = null;
            if (!jsonobject.isNull("object")) {
                objectObject = jsonobject.getJSONObject("object");
            }
            if (objectObject != null) {
                // Unlike the other parsers, these two default to null and not '', so a map lookup
                // returns null both when the key was added as null and when it was never added.
                String thumbnailid = objectObject.isNull("thumbnailid") ? null : objectObject.getString("thumbnailid");//缩略图id
                jsionmap.put("thumbnailid", thumbnailid);
                String attachids = objectObject.isNull("attachids") ? null : objectObject.getString("attachids");//附件id
                jsionmap.put("attachids", attachids);
            }
            return jsionmap;
        } catch (Exception e) {
        }
        // This line is reached only through the empty catch.
        return null;
    }

    /**
     * 解析消息发送返回的消息id
     */
    public static Map<String, Object> jsionMicroShowSendId(String resultStr) {
        // No 'ret' is read, so a reply without it still parses; only a parse failure returns null.
        Map<String, Object> jsionmap = new HashMap<String, Object>();
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(resultStr);

            String message = jsonobject.isNull("message") ? "" : jsonobject.getString("message");
            jsionmap.put("message", message);
            String objectObject = null;
            // 'object' is read with getString and stored under 'msgid'. The key is always put and
            // holds null when 'object' is absent or JSON null, so callers must check the value for
            // null, not just whether the key exists.
            if (!jsonobject.isNull("object")) {
                objectObject = jsonobject.getString("object");
            }
            jsionmap.put("msgid", objectObject);
            return jsionmap;
        } catch (Exception e) {
        }
        return null;
    }
}
