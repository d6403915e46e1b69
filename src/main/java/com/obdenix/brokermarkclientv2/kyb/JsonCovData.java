/*
 * Turns JSON quote messages into lists of PathDao points (a time, a value and sometimes prices)
 * for index and rate charts. Three input shapes are handled: a "PERC" envelope whose data is an
 * array of [time, value] pairs, a single object mapped by Gson onto NewestKyb, and a data array of
 * objects whose "quote" entry is matched against a stock code. The helpers getMap, getObject and
 * jsonArray2ListNewest do the raw parsing, and theTimeIsRight drops points from today that fall
 * outside the 9:30–11:30 and 13:00–15:00 sessions. Every method is static and keeps no state
 * between calls; failures give an empty list rather than an exception.
 */
package com.obdenix.brokermarkclientv2.kyb;

import android.util.Log;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.index.NewestKyb;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 脚本数据转化
 */
public class JsonCovData {

    /**
     * 解析 PERC 数据
     *
     * @param jsonStr
     * @return
     */
    public static ArrayList<PathDao> getIndexData(String jsonStr) {
        // Returns an empty list when the JSON is invalid, when the command is not "PERC", or when
        // the data array fails to parse.
        String command;
        String result;
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        Map<String, Object> leve1 = getMap(jsonStr);
        if (leve1 != null) {
            command = Tool.instance().getString(leve1.get("command"));
            if (command.equals("PERC")) {
                result = Tool.instance().getString(leve1.get("data"));
                try {
                    // If getStringArray2 throws partway through, the points it had already built
                    // are discarded and the empty list created above is returned.
                    pathDaoArrayList = getStringArray2(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pathDaoArrayList;
    }

    /**
     * 解析最新 PERC 数据
     *
     * @param jsonStr
     * @return
     */
    public static ArrayList<PathDao> getIndexNewestData(String jsonStr) {
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        // getObject returns null when Gson cannot parse the string, and in that case the list
        // stays empty.
        NewestKyb kybNewestEntity = getObject(jsonStr, NewestKyb.class);
        if (kybNewestEntity != null) {
            PathDao pathDao = new PathDao();
            // The rate is scaled by 100, so 0.0123 becomes 1.23.
            pathDao.setData(kybNewestEntity.nvChangeRate * 100);  //抓获涨跌率
            pathDao.setTime(kybNewestEntity.rt.tradeDate);        // 最新时间
            // The point is kept only if it is not from today, or if it is from today and falls
            // inside a trading session.
            boolean tradeDate = theTimeIsRight(pathDao.getTime());
            if (tradeDate) {
                pathDaoArrayList.add(pathDao);
            }
        }
        return pathDaoArrayList;
    }

    /**
     * Unlike getIndexNewestData, this applies no trading-time filter, and it also sets avgPrice to
     * rt.nv times 1000; for example, nv 1.2345 gives 1234.5.
     */
    public static ArrayList<PathDao> getMianIndexNewestData(String jsonStr) {
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        NewestKyb kybNewestEntity = getObject(jsonStr, NewestKyb.class);
        if (kybNewestEntity != null) {
            PathDao pathDao = new PathDao();
            pathDao.setData(kybNewestEntity.nvChangeRate * 100);        //抓获涨跌率
            pathDao.setTime(kybNewestEntity.rt.tradeDate);              // 最新时间
            pathDao.setAvgPrice(Tool.instance().getFloat(kybNewestEntity.rt.nv * 1000.0)); // 最新点位
            pathDaoArrayList.add(pathDao);
        }
        return pathDaoArrayList;
    }


    /**
     * 解析最新指数数据
     *
     * @param jsonStr
     * @param stkcode
     * @return
     */
    public static ArrayList<PathDao> getIndexNewestSZGEMData(String jsonStr, String stkcode) {
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        String data;
        Map<String, Object> leve1 = getMap(jsonStr);
        if (leve1 != null) {
            data = Tool.instance().getString(leve1.get("data"));
            // jsonArray2ListNewest always returns a list; an unparseable data string yields an
            // empty one, and then nothing is added.
            List<Map<String, Object>> newestSZlist = jsonArray2ListNewest(data);
            if (newestSZlist != null && newestSZlist.size() > 0) {
                for (int i = 0; i < newestSZlist.size(); i++) {
                    // getMap leaves nested objects as JSONObject values, so the quote is turned
                    // back into a string and parsed again; an element whose quote is not a JSON
                    // object gives null and is skipped.
                    Map<String, Object> quote = getMap(Tool.instance().getString(newestSZlist.get(i).get("quote")));
                    if (quote != null) {
                        String key = Tool.instance().getString(quote.get("key"));  //stkcode
                        // Every element whose key matches is added, so a code that appears twice
                        // produces two points.
                        if (key.equals(stkcode)) {
                            PathDao pathDao = new PathDao();
                            pathDao.setData(Tool.instance().getFloat(quote.get("priceChangeRate2")) * 100); //抓获涨跌率
                            pathDao.setTime(Tool.instance().getLong(quote.get("tradeDate")));
                            boolean tradeDate = theTimeIsRight(pathDao.getTime());
                            if (tradeDate) {
                                pathDaoArrayList.add(pathDao);
                            }
                        }
                    }
                }
            }
        }
        return pathDaoArrayList;
    }
    /**
     * 解析主页指数数据
     * @param jsonStr
     * @param stkcode
     * @return
     */
    public static ArrayList<PathDao> getMainIndexNewestSZGEMData(String jsonStr, String stkcode) {
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        String data;
        Map<String, Object> leve1 = getMap(jsonStr);
        if (leve1 != null) {
            data = Tool.instance().getString(leve1.get("data"));
            List<Map<String, Object>> newestSZlist = jsonArray2ListNewest(data);
            if (newestSZlist != null && newestSZlist.size() > 0) {
                for (int i = 0; i < newestSZlist.size(); i++) {
                    Map<String, Object> quote = getMap(Tool.instance().getString(newestSZlist.get(i).get("quote")));
                    if (quote != null) {
                        String key = Tool.instance().getString(quote.get("key"));  //stkcode
                        if (key.equals(stkcode)) {
                            PathDao pathDao = new PathDao();
                            // Unlike getIndexNewestSZGEMData, the rate is used as given without
                            // scaling by 100, no time filter is applied, and the price and
                            // previous close are stored as well.
                            pathDao.setData(Tool.instance().getFloat(quote.get("priceChangeRate2"))); //抓获涨跌率
                            pathDao.setTime(Tool.instance().getLong(quote.get("tradeDate")));
                            pathDao.setAvgPrice(Tool.instance().getFloat(quote.get("price")));//最新点位
                            pathDao.setPriceLast(Tool.instance().getFloat(quote.get("priceLast")));//昨收
                            pathDaoArrayList.add(pathDao);
                        }
                    }
                }
            }
        }
        return pathDaoArrayList;
    }

    /**
     * 验证时间：当日的数据须在交易时段内，非当日的数据直接通过
     *
     * @param tradeDate
     * @return
     */
    private static boolean theTimeIsRight(long tradeDate) {
        String dateAMStartHour;
        String dateAMEndHour;
        String datePMStartHour;
        String datePMEndHour;
        boolean isRight = false;
        String dateTime = Tool.instance().toDate(System.currentTimeMillis() + "");
        if (dateTime.equals(Tool.instance().toDate(tradeDate + ""))) {
            dateAMStartHour = Tool.instance().toDate(System.currentTimeMillis() + "") + " 9:30:00";
            dateAMEndHour = Tool.instance().toDate(System.currentTimeMillis() + "") + " 11:30:00";
            datePMStartHour = Tool.instance().toDate(System.currentTimeMillis() + "") + " 13:00:00";
            datePMEndHour = Tool.instance().toDate(System.currentTimeMillis() + "") + " 15:00:00";
            long dateAMStartInMillis = Tool.instance().getTimeLongS(dateAMStartHour, "yyyy-MM-dd HH:mm:ss");
            long dateAMEndInMillis = Tool.instance().getTimeLongS(dateAMEndHour, "yyyy-MM-dd HH:mm:ss");
            long datePMStartInMillis = Tool.instance().getTimeLongS(datePMStartHour, "yyyy-MM-dd HH:mm:ss");
            long datePMEndInMillis = Tool.instance().getTimeLongS(datePMEndHour, "yyyy-MM-dd HH:mm:ss");
            if ((tradeDate >= dateAMStartInMillis && tradeDate <= dateAMEndInMillis) || (tradeDate >= datePMStartInMillis && tradeDate <= datePMEndInMillis)) {
                isRight = true;
            } else {
                isRight = false;
            }
        } else {
            isRight = true;
        }
        return isRight;
    }

    /**
     * Copies only the top-level keys into a HashMap; nested objects and arrays stay as JSONObject
     * or JSONArray values. Returns null when the string is not a valid JSON object.
     */
    public static Map<String, Object> getMap(String jsonString) {
        try {
            JSONObject jsonObjectTemp = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObjectTemp.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObjectTemp.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json字符串转换成javabean对象
     *
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T getObject(String jsonString, Class<T> cls) {
        // Any exception from Gson is caught and printed, and the method then returns null.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析PERC数据
     *
     * @param result
     * @return
     * @throws Exception
     */
    public static ArrayList<PathDao> getStringArray2(String result) throws Exception {
        // Each element, such as [1600000000000,1.5], has its brackets stripped and is split on
        // commas: the first part is a millisecond time moved back 8 hours (1600000000000 −
        // 28800000 = 1599971200000) and the second part is the value. A malformed element throws
        // out of this method.
        ArrayList<PathDao> pathDaoArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            String stringTemp = jsonArray.get(i).toString();
            String[] split = stringTemp.replace("[", "").replace("]", "").split(",");
            PathDao pathDao = new PathDao();
            pathDao.setTime(Long.parseLong(split[0]) - 8 * 60 * 60 * 1000);
            pathDao.setData(Float.parseFloat(split[1]));
            boolean tradeDate = theTimeIsRight(pathDao.getTime());
            if (tradeDate) {
                pathDaoArrayList.add(pathDao);
            }
        }
        Log.i("", "");
        return pathDaoArrayList;
    }


    /**
     * 验证是否为 PERC 数据，true 为 PERC 数据
     *
     * @param jsonString
     * @return
     */
    public static boolean isPERC(String jsonString) {
        // Uses the same command check as getIndexData, so it returns false for invalid JSON as
        // well as for other commands.
        boolean bResult = false;
        String data;
        Map<String, Object> level = JsonCovData.getMap(jsonString);
        if (level != null) {
            data = Tool.instance().getString(level.get("command"));
            if (data.equals("PERC")) {
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * Each array element must be a JSON object. A non-object element or an invalid array raises a
     * JSONException that ends the loop, and the entries added before it are returned.
     */
    public static List<Map<String, Object>> jsonArray2ListNewest(String jsonStr) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                Map<String, Object> map = getMap(temp.toString());

                list.add(map);
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        return list;
    }
}
