package com.obdenix.brokermarkclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.data.model.index.NewestKyb;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;
import com.obdenix.brokermarkclient.util.bean.DetailTransInfo;
import com.obdenix.brokermarkclient.util.bean.EarningHistoryInfo;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserIcon;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.kyb.JsonCovData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the platform's JSON answers into maps, lists and beans; getMap, getObject and
 * getStringArray2 are JsonCovData's. As there, a map holds one level: whole numbers stay Integer
 * or Long, nested objects and arrays stay JSONObject and JSONArray (their toString() is JSON
 * again). A list is never null: text that is no JSON, or lacks the key, gives an empty one.
 */
public class JsonConvertor extends JsonCovData {

    private static final Gson GSON = new Gson();

    /**
     * The object under key, or null when the text is no JSON object.
     */
    public static Map<String, Object> getMap(String json, String key) {
        try {
            return toMap(new JSONObject(json).optJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The object under key; empty when it is missing.
     */
    public static Map<String, Object> getMapInMap(String json, String key) {
        Map<String, Object> map = getMap(json, key);
        return map == null ? new HashMap<String, Object>() : map;
    }

    /**
     * The objects of a JSON array.
     */
    public static List<Map<String, Object>> jsonArray2List(String json) {
        return jsonArray2ListNewest(json);
    }

    /**
     * The objects of the array under key.
     */
    public static List<Map<String, Object>> getList(String json, String key) {
        try {
            return toList(new JSONObject(json).optJSONArray(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<Map<String, Object>>();
        }
    }

    /**
     * The object under key, each of whose values is an object (e.g. the images of each report).
     */
    public static HashMap<String, Map<String, Object>> getMapInMapInMap(String json, String key) {
        HashMap<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
        try {
            JSONObject object = new JSONObject(json).optJSONObject(key);
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    result.put(name, toMap(object.optJSONObject(name)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An object each of whose values is an array of objects (e.g. the search results of each
     * kind).
     */
    public static Map<String, List<Map<String, Object>>> searchJsonConvertor(String json) {
        try {
            return toListMap(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<String, List<Map<String, Object>>>();
        }
    }

    /**
     * The object under key, each of whose values is an array of objects (e.g. the attachments of
     * each report, which report/search.json gives as a string that holds the array).
     */
    public static Map<String, List<Map<String, Object>>> searchJsonConvertor(String json, String key) {
        try {
            return toListMap(new JSONObject(json).optJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<String, List<Map<String, Object>>>();
        }
    }

    /**
     * An object whose values are arrays of T, in the order of its keys.
     */
    public static <T> Map<String, List<T>> groupJsonConvertor(String json, Class<T> clazz) {
        Map<String, List<T>> result = new LinkedHashMap<String, List<T>>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONArray array = object.optJSONArray(name);
                result.put(name, array == null ? new ArrayList<T>() : jsonToList(array.toString(), clazz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The keys of a JSON object, in their order.
     */
    public static List<String> getKeyString(String json) {
        List<String> result = new ArrayList<String>();
        try {
            Iterator<String> keys = new JSONObject(json).keys();
            while (keys.hasNext()) {
                result.add(keys.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A JSON array of T.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> clazz) {
        ArrayList<T> result = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return result == null ? new ArrayList<T>() : result;
    }

    public static UserInfo getUserInfo(String json) {
        return getObject(json, UserInfo.class);
    }

    public static UserContact getUserContact(String json) {
        return getObject(json, UserContact.class);
    }

    public static UserIcon getUserIcon(String json) {
        return getObject(json, UserIcon.class);
    }

    private static Map<String, Object> toMap(JSONObject object) {
        return object == null ? new HashMap<String, Object>() : getMap(object.toString());
    }

    private static List<Map<String, Object>> toList(JSONArray array) {
        return array == null ? new ArrayList<Map<String, Object>>() : jsonArray2ListNewest(array.toString());
    }

    private static Map<String, List<Map<String, Object>>> toListMap(JSONObject object) {
        Map<String, List<Map<String, Object>>> result = new HashMap<String, List<Map<String, Object>>>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                result.put(name, jsonArray2ListNewest(object.optString(name))); // an array, or a string that holds one
            }
        }
        return result;
    }

    /**
     * The user's portfolios of rt_my.json: an array of their latest values, each with its
     * portfolio. Text that is no such array gives an empty list.
     */
    public static List<CombinationInfo> getListCombinationInfo(String json) {
        List<CombinationInfo> result = new ArrayList<CombinationInfo>();
        try {
            for (NewestKyb rt : jsonToList(json, NewestKyb.class)) {
                result.add(new CombinationInfo(rt));
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The trades of one rebalancing record (its DETAIL_TRANS array).
     */
    public static List<DetailTransInfo> getListDetailTransInfo(String json) {
        try {
            return jsonToList(json, DetailTransInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return new ArrayList<DetailTransInfo>();
        }
    }

    /**
     * The rows of a combination's earnings history: a JSON array of them; empty when the text is
     * no such array.
     */
    public static List<EarningHistoryInfo> getListEarningHistoryInfo(String json) {
        try {
            return jsonToList(json, EarningHistoryInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<EarningHistoryInfo>();
        }
    }
}
