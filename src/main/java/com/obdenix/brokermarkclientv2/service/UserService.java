/*
 * Handles login and loads shared lookup data into GlobalCache. login either posts the credentials
 * through httpLogin, which happens only when LOGIN_MODE is "2", or reports -11; it then turns the
 * resulting status into a Handler message. httpLogin installs a new UserInfo before userJsron
 * fills it from the reply, so callers read the logged-in user from GlobalCache afterwards.
 * getOutOfAppointmentPermission and getuserauth clear their GlobalCache lists, then refill them
 * from POST replies, and they log or print any failure instead of throwing.
 */
package com.obdenix.brokermarkclientv2.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.UserInfo;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.GlobalConstant;
import com.obdenix.brokermarkclientv2.utils.HttpClientUtil;
import com.obdenix.brokermarkclientv2.utils.HttpValues;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {
	public static void login(final Handler handler,Map<String, String> params,String action){
		Map<String, Object> returnMap = new HashMap<String, Object>();
		

			if ("2".equals(GlobalConstant.LOGIN_MODE)) {
				returnMap = httpLogin(params,action);
			} else {
				// Nothing is sent in any other mode, so the handler gets -11, as for an empty reply.
				returnMap.put("loginStatus", -11);
			}
			// Status 0 sends a bare message with what set to 0; any other status becomes what,
			// with errmsg attached as obj only when httpLogin supplied one.
			if (Integer.decode(returnMap.get("loginStatus").toString()) == 0) {
				Message m = new Message();
				m.what = 0;
				handler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = Integer.decode(returnMap.get("loginStatus").toString());
				if (returnMap.get("errmsg") != null) {
					m.obj = returnMap.get("errmsg").toString();
				}
				handler.sendMessage(m);
			}
	}
	
	
	public static Map<String, Object> httpLogin(Map<String, String> params,String action) {

		Map<String, Object> returnMap = new HashMap<String, Object>();
		Map<String, String> map = new HashMap<String, String>();

		HttpClientUtil clientUtil = HttpClientUtil.getInstance();
		Message message = clientUtil.sendPostRequest(params, 9047, action);
		// A fresh UserInfo is installed before parsing, so userJsron fills this object and no
		// field from a previous user carries over.
		GlobalCache.setCurrentUser(new UserInfo());
		map = userJsron(message.obj.toString());
		String errcode = map.get("errcode");

		// errcode is null when the reply was not valid JSON and empty when the reply had no
		// errcode; every branch sets loginStatus to message.what, and only a non-zero errcode adds
		// errmsg.
		if (errcode == "" || errcode == null) {
			returnMap.put("loginStatus", message.what);
		} else {
			if (!errcode.equals("0")) {
				returnMap.put("errmsg", map.get("errmsg"));
				returnMap.put("loginStatus", message.what);
			} else {
				returnMap.put("loginStatus", message.what);
			}
		}

		return returnMap;
	}

	/**
	 * 获取当前用户信息
	 */
	private static Map<String, String> userJsron(String json) {

		// Only errcode and errmsg are returned; the user fields under data go straight into the
		// cached UserInfo.
		Map<String, String> map = new HashMap<String, String>();
		UserInfo userInfo = GlobalCache.getCurrentUser();
		try {

			JSONObject jsonObject = new JSONObject(json);
			String errcode = jsonObject.isNull("errcode") ? ""
					: jsonObject.getString("errcode");
			String errmsg = jsonObject.isNull("errmsg") ? "" : jsonObject
					.getString("errmsg");

			// With no current user in GlobalCache, the reply is parsed only to build the returned
			// map.
			if (userInfo != null) {
				userInfo.setErrmsg(errmsg);
			}

			map.put("errcode", errcode);
			map.put("errmsg", errmsg);
			if (!jsonObject.isNull("data")) {
				JSONObject jObject = jsonObject.getJSONObject("data");

				// Each missing or JSON-null field is stored as an empty string rather than null.
				String androidversion = jObject.isNull("androidversion") ? ""
						: jObject.getString("androidversion");
				if (userInfo != null) {
					userInfo.setSessionId(jObject.isNull("accesstoken") ? ""
							: jObject.getString("accesstoken"));
					userInfo.setUserId(jObject.isNull("userid") ? "" : jObject
							.getString("userid"));
					userInfo.setEmpname(jObject.isNull("empname") ? "" : jObject
							.getString("empname"));
					userInfo.setMobilePhone(jObject.isNull("mobile") ? ""
							: jObject.getString("mobile"));
					userInfo.setEmail(jObject.isNull("email") ? "" : jObject
							.getString("email"));
					userInfo.setRole(jObject.isNull("role") ? "" : jObject
							.getString("role"));
					userInfo.setType(jObject.isNull("type") ? "" : jObject
							.getString("type"));
					userInfo.setCorpsimplename(jObject
							.isNull("corpsimplename") ? "" : jObject
							.getString("corpsimplename"));
					userInfo.setCorpid(jObject.isNull("corpid") ? "" : jObject
							.getString("corpid"));
					userInfo.setHaspwd(jObject.isNull("haspwd") ? "" : jObject
							.getString("haspwd"));
					userInfo.setAndroidversion(androidversion);
				}
			}

		} catch (JSONException e) {

			Log.e("ERROR", e.toString());
		}

		return map;
	}
	/**
	 * 获取预约状态及类型
	 */
	public static void getOutOfAppointmentPermission(Context context) {
			// The lists are emptied before the request, so a failed or empty reply leaves them
			// empty rather than holding earlier values.
			GlobalCache.listMacroscopicItem.clear();
			GlobalCache.listDateitem.clear();
			GlobalCache.listIndustryrank.clear();
			GlobalCache.listInvestrank.clear();
			GlobalCache.listMacroscopicItem.clear();
			GlobalCache.roadShowType.clear();
			try {
			Map<String, String> params = new HashMap<String, String>();
			String messages = HttpUtil.getPostRequest(context,
					HttpValues.GET_ENUMS_URL, params, false);
			// The Message only wraps the reply string; it is never sent.
			Message message = new Message();

			message.what = 0;
			message.obj = messages;

			if (message.obj != null && !"".equals(message.obj)) {
				Map<String, Object> map = JsonConvertor.getMap(message.obj
						.toString());
				if(map !=null && map.size() > 0){
					// The enums sit under object in the converted map; a missing type array is
					// caught on its own, so dateitem entries still load, while a missing dateitem
					// throws to the outer catch.
					JSONObject json = (JSONObject) map.get("object");
					JSONArray dateitem = json.getJSONArray("dateitem");
					JSONArray type = null;
					try {
                        type= json.getJSONArray("type");
                    } catch (Exception e) {
						e.printStackTrace();
					}

					if(dateitem !=null ){
						for (int i = 0; i < dateitem.length(); i++) {
							json = dateitem.getJSONObject(i);
							String id = json.getString("id");
							String name = json.getString("name");
							// Entries with an empty id or name are skipped.
							if (id != null && !id.equals("") && name != null
									&& !name.equals("")) {

								Map<Integer, Object> map1 = new HashMap<Integer, Object>();
								// Date items are keyed by view ids, and only the entry named 全部
								// also gets txtIsOK set to "1".
								map1.put(R.id.id, id);
								map1.put(R.id.name, name);
								if("全部".equals(name))
									map1.put(R.id.txtIsOK, "1");
								GlobalCache.listDateitem.add(map1);
							}
						}
					}
					if(type!=null) {
						for (int i = 0; i < type.length(); i++) {
							JSONObject json1 = type.getJSONObject(i);
							String ids = json1.getString("id");
							String name = json1.getString("name");
							if (ids != null && !ids.equals("") && name != null
									&& !name.equals("")) {
								// Type entries use the plain string keys id and name instead of
								// view ids.
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("id", ids);
								map1.put("name", name);
								GlobalCache.roadShowType.add(map1);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("错误:获取状态/类型错误", e.toString());
		}
	}

	/**
	 * 获取用户可访问的路演信息
	 */
	public static void getuserauth() {
		
		// Both lists are cleared first; a reply then fills only one of them, depending on whether
		// it contains selfOpenInfo.
		GlobalCache.userOpenList.clear();
		GlobalCache.selfOpenInfo.clear();
		try {

			Map<String, String> params = new HashMap<String, String>();

			String messages = HttpUtil
					.getPostRequest(MyApplication.getAppContext(),
							HttpValues.USER_OPEN_LIST_URL, params, false);
			Message message = new Message();

			message.what = 0;
			message.obj = messages;

			if (message.obj != null
					&& !"".equals(message.obj)) {

				String jsonStr;
				// The text after the last "}]," up to the final character is removed, so
				// {"a":[{"x":1}],"b":1} becomes {"a":[{"x":1}]}, and the slice from the first [ to
				// just before the last } is parsed as [{"x":1}].
				if(message.obj.toString().contains("selfOpenInfo")){
					jsonStr = message.obj.toString();
					jsonStr = message.obj.toString().replace(jsonStr.substring(
							jsonStr.lastIndexOf("}],")+2,
							jsonStr.length()-1),"");
					if (jsonStr.contains("[")) {
						List<Map<String, Object>> list = JsonConvertor
								.jsonArray2List(jsonStr.substring(jsonStr.indexOf("["),
								jsonStr.lastIndexOf("}")));
						if (list != null && list.size() > 0) {
							GlobalCache.selfOpenInfo.addAll(list);
						}
					}
				}else{
					// The same slice from the first [ to just before the last } goes into
					// userOpenList; a reply without [ makes substring throw, which is caught below
					// and leaves the list empty.
					jsonStr = message.obj.toString();
					List<Map<String, Object>> list = JsonConvertor
							.jsonArray2List(jsonStr.substring(jsonStr.indexOf("["),
							jsonStr.lastIndexOf("}")));
					if (list != null && list.size() > 0) {
						GlobalCache.userOpenList.addAll(list);
					}
				}

				// Reads the value following the "isManager" key directly from the raw response
				if (message.obj.toString().contains("isManager")) {
					jsonStr = message.obj.toString();
					// Example: "isManager":true, yields the 9 characters ":true,"x, which contain
					// true. If fewer than 9 characters remain, the rest of the response is used.
					GlobalCache.isManager = jsonStr.substring(jsonStr.indexOf("isManager")+"isManager".length(),Math.min(jsonStr.indexOf("isManager")+"isManager".length()+9, jsonStr.length())).contains("true");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
