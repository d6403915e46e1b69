/*
 * Saves a group's settings and member list by turning the arguments into a hand-built JSON string
 * and posting it as the body of one Retrofit call. A server ret of zero or more closes the calling
 * screen with result code 100 and the extra "data" set to "OK". A negative ret, an exception or a
 * network failure shows a toast instead. The context passed in is cast to Activity, and the
 * progress indicator is hidden only for two screens, matched by class name.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MyGroupMaintainService;
import com.obdenix.brokermarkclientv2.presentation.ui.group.GroupMemberAnalystShowActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.group.MyGroupSelectCustomerActivity;
import com.obdenix.brokermarkclientv2.widget.ToastView;

import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMemberUtil {
    /**
     * Created on first use by instance() and reused afterwards; the object keeps no per-call
     * state.
     */
    private static SelectMemberUtil selectMemberUtil;

    public static SelectMemberUtil instance() {
        if (selectMemberUtil == null) {
            selectMemberUtil = new SelectMemberUtil();
        }
        return selectMemberUtil;
    }

    public  void saveSelectMember(final Context context ,String id , Set<String> list , int type ,
                                  String userId, String groupName, String groupDescription, int shareLevel ,
                                  Set<String> openIds ,int groupType ,int allType   ){
        // A null or empty id sends 0. Otherwise the text must parse as an int, e.g. "12" gives 12,
        // or parseInt throws before any request is made.
        int groupId = 0;
        if(id!=null&&!id.equals("")){
            groupId = Integer.parseInt(id);
        }
        String jsoo = ListToJso(type,groupId,list,userId,groupName,groupDescription,shareLevel,openIds,groupType,allType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsoo);
        Call<ResponseBody> call =HttpReqBaseApi.getInstance().createService(MyGroupMaintainService.class).selectCustomerSaveMemberContact(body);
        if(call!=null){
            call.enqueue(new Callback<ResponseBody>() {

                public Context mContext = context;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String json = null;
                    try {
                        if (response != null && response.body() != null) {
                            json = response.body().string();
                        }

                        // An empty or missing body leaves the screen open with no message; only
                        // the progress indicator is hidden.
                        if (json != null && !json.equals("")) {
                            Gson gson = new Gson();
                            HttpResult datas = gson.fromJson(json, HttpResult.class);
                            //解析json数据
                            if (datas != null) {
                                // ret 0 counts as success, so only negative values show the
                                // server's message or the fallback failure text.
                                if (datas.ret >= 0) {
                                    // The caller receives resultCode 100 and can read "data" from
                                    // the intent in its activity-result handler.
                                    Intent intent = new Intent();
                                    intent.putExtra("data", "OK");
                                    ((Activity) context).setResult(100, intent);
                                    ((Activity) context).finish();
                                } else {
                                    ToastView.showToast(mContext.getApplicationContext(), datas.message == null ? "操作失败" : datas.message, 1600);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including a body read error or a JSON parse error,
                        // ends in the same failure toast.
                        e.printStackTrace();
                        ToastView.showToast(mContext.getApplicationContext(), "操作失败", 1600);
                    }
                    // Runs on every onResponse path. On success it runs after finish(), so the
                    // indicator is hidden before the screen goes away.
                    hideProgress(context);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastView.showToast(mContext.getApplicationContext(), "操作失败", 1600);
                    hideProgress(context);
                }
            });
        }
    }

    private static void hideProgress(Context context) {
        // Matching is by simple class name, so renaming either screen, or calling from any other
        // Activity, leaves the indicator untouched.
        if (((Activity) context).getClass().getSimpleName().equals("MyGroupSelectCustomerActivity")){
            ((MyGroupSelectCustomerActivity)context).hideProgress();
        }else if(((Activity) context).getClass().getSimpleName().equals("GroupMemberAnalystShowActivity")){
            ((GroupMemberAnalystShowActivity)context).hideProgress();
        }
    }

    /**
     * {"userId":"myUserId","groupName":"groupname",
     * "groupDescription":"dd",
     * "shareLevel":"1",
     * "id":"1",
     * "groupMemberList":[
     *              * {"allId":"id1"},
     *              * {"allId":"id2"},
     *              * {"allId":"id3"}
     *              * ],
     * "openIds":[1,2,3]}
     */
    private String ListToJso(int type, int id, Set<String> list, String userId, String groupName, String groupDescription, int shareLevel, Set<String> openIds ,int groupType ,int allType) {
        // Every scalar, including the numbers shareLevel, allType, groupType and id, is written as
        // a quoted JSON string.
        StringBuffer jsonStr = new StringBuffer("{");
        // A null userId passes through escapeJson as null and is concatenated as the text null,
        // giving "userId":"null".
        jsonStr.append("\"userId\":\"" + escapeJson(userId) + "\",");
        jsonStr.append("\"groupName\":\"" + escapeJson(groupName) + "\",");
        jsonStr.append("\"shareLevel\":\"" + shareLevel + "\",");
        jsonStr.append("\"allType\":\"" + allType + "\",");
        jsonStr.append("\"groupType\":\"" + groupType + "\",");
        jsonStr.append("\"groupDescription\":\"" + escapeJson(groupDescription) + "\",");
        jsonStr.append("\"id\":\"" + id + "\",");

        //自选分组修改成员
        jsonStr.append("\"groupMemberList\":[");
        // list and openIds must not be null, since size() is called on them; an empty set gives
        // [].
        if (list.size() > 0){
            for (String s : list) {
                jsonStr.append("{\"allId\":\"" + s + "\"},");
            }
            // Drops the trailing comma left by the loop: {"allId":"a"},{"allId":"b"}, becomes
            // {"allId":"a"},{"allId":"b"}.
            jsonStr = new StringBuffer(jsonStr.substring(0, jsonStr.length() - 1));
        }
        jsonStr.append("],");
        //自选分组修改成员over
        jsonStr.append("\"openIds\":[");
        if (openIds.size() > 0) {
            for (String s : openIds) {
                // openIds are written without quotes, in the set's iteration order. A set holding
                // "1" and "2" gives [1,2], so each entry must already be a valid JSON value.
                jsonStr.append(s + ",");
            }
            jsonStr.deleteCharAt(jsonStr.toString().length() - 1);
        }
        jsonStr.append("]");
        jsonStr.append("}");
        Log.i("TAGGG", "jsonStr" + jsonStr);
        return jsonStr.toString();
    }

    /* 转义 JSON 字符串值中的特殊字符 */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled; a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
