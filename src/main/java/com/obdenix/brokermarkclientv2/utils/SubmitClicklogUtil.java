/*
 * Records clicks on numbered columns into a local SQLite table, and later uploads the current
 * user's rows to a server, deleting them once the server accepts them. statisticsLog and
 * uploadDataToServer each start a new thread. The worker methods are synchronized on the single
 * shared instance, and the upload callback's delete locks that same monitor, so inserts, reads and
 * deletes on the shared DatabaseHelper run one at a time. A click is stored only if the same user
 * and column has no row from the last minute. An upload reads the user's rows, builds a JSON array
 * by hand and posts it with Retrofit. On a positive ret it deletes the rows up to the newest
 * uploaded createTime.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.util.UserHabit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询本地和上传数据到服务器
 */
public class SubmitClicklogUtil {
    private static final String TAG = "SubmitClicklogUtil";
    /**
     * Single shared instance, created on the first call to instance(); its monitor guards all
     * database work in this class.
     */
    private static SubmitClicklogUtil submitClicklogUtil = null;
    /**
     * Created from the first Context that reaches a worker method and reused for every later call.
     */
    private DatabaseHelper databaseHelper;
    public static SubmitClicklogUtil instance() {
        if (submitClicklogUtil == null) {
            submitClicklogUtil = new SubmitClicklogUtil();
        }

        return submitClicklogUtil;
    }

    /**
     * type is a 1-based column id: it is matched as columnId, and insertClick reads array[type -
     * 1], so type 1 maps to the first entry of column_name_array. Exceptions on the worker thread
     * are printed and not rethrown.
     */
    public void statisticsLog(final Context context, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    insertClickLog(context, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private synchronized void insertClickLog(final Context context, int type) {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);
        String[] array = context.getResources().getStringArray(R.array.column_name_array);
        long nowTime = System.currentTimeMillis();
        // With no host user, the id stays empty, so those clicks are stored and later uploaded
        // under the user id "".
        String userid = "";
        if (UserHabit.getHostUserInfo() != null) {
            userid = UserHabit.getHostUserInfo().getUserId();
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cusor = db.rawQuery(
                "select * from column_name_clicklog where userId=? and columnId=? order by createTime desc limit 1",
                new String[]{userid, "" + type});

        if (cusor != null && cusor.getCount() > 0) {
            cusor.moveToFirst();
            // Index 2 is the third value written by insertClick: the createTime in milliseconds,
            // stored as a string.
            String lastTime = cusor.getString(2);
            // Example: last click at 1,000,000 ms and now 1,045,000 gives 45,000, which is under
            // 60,000, so nothing is stored; at 1,060,000 the click is recorded.
            long compareTime = nowTime - Tool
                    .instance().getLong(lastTime);
            // The read handle is closed before insertClick opens a writable one.
            db.close();
            cusor.close();

            // 同一栏目一分钟内只记录一次
            if (compareTime >= 1000 * 60) {
                insertClick(userid, type, array);
            }
        } else {
            // There is no earlier row for this user and column, so the first click is always
            // stored.
            if (cusor != null)
                cusor.close();
            insertClick(userid, type, array);
        }
    }

    /**
     * Writes six values in table column order. If type is out of range, array[type - 1] throws;
     * the exception is caught here and only printed, so the click is dropped.
     */
    private void insertClick(String userid, int type, String[] array) {
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.execSQL(
                    "insert into column_name_clicklog values(?,?,?,?,?,?)",
                    new String[]{null, userid,
                            "" + System.currentTimeMillis(), type + "",
                            array[type - 1], ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadDataToServer(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
               queryLocalData(context);
            }
        }).start();
    }

    /**
     * Reads every stored row for the current user and turns each one into a map in the shape the
     * upload JSON needs.
     */
    private synchronized void queryLocalData(final Context context) {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);
        String userid = "";
        if (UserHabit.getHostUserInfo() != null) {
            userid = UserHabit.getHostUserInfo().getUserId();
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cusor = db.rawQuery(
                "select * from column_name_clicklog where userId=?",
                new String[]{userid});
        if (cusor != null && cusor.getCount() > 0) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            while (cusor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                // Every row is sent with the same appId, "20".
                map.put("appId", "20");
                map.put("userId", userid);
                map.put("createTime",cusor.getString(2));
                // Joins the column id and the stored name: columnId 3 with name "News" gives
                // "3.News".
                map.put("columnName",cusor.getString(3) + "." + cusor.getString(4));
                list.add(map);
            }
            db.close();
            cusor.close();
            if (list.size() > 0) {
                UploadLocalClickLog(list,userid);
            }

        } else {
            if (cusor != null)
                cusor.close();
            db.close();
        }
    }

    /**
     * 使用Retrofit2上传点击记录，成功后删除本地记录
     */
    private void UploadLocalClickLog(List<Map<String, String>> list, final String userid) {
        // The newest createTime among the uploaded rows becomes the delete bound. For rows at 1000
        // and 2500 it is "2500", so a click stored later with a larger time survives the delete.
        long maxTime = 0;
        for (Map<String, String> map : list) {
            maxTime = Math.max(maxTime, Tool.instance().getLong(map.get("createTime")));
        }
        final String lastTime = "" + maxTime;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, ListToJso(list));

        HomeDataService homeDataService = HttpReqBaseApi.getInstance().createService(HomeDataService.class);
        Call<ResponseBody> response = homeDataService.getUploadClickLogData(body);
        // enqueue returns at once and the callback runs later, outside queryLocalData's lock. That
        // is why the delete takes the instance monitor itself.
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any error while reading, parsing or deleting is caught and printed, and the
                    // local rows stay in place for the next upload.
                    String string = response.body().string();
                    Log.d(TAG, "RetroFit2.0 :RetroGetLogin: " + string);
                    if (string != null && !string.equals("")) {
                        Gson gson = new Gson();
                        HttpResult http = gson.fromJson(string, HttpResult.class);
                        // Only a ret greater than zero counts as accepted; any other result keeps
                        // the rows.
                        if (http != null && http.ret > 0) {
                            synchronized (SubmitClicklogUtil.this) {
                                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                // Deletion matches on user id and createTime, so it removes only
                                // rows no newer than the last uploaded click.
                                db.delete("column_name_clicklog",
                                        "userId=? and createTime<=?", new String[]{userid, lastTime});
                                db.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the JSON text by string concatenation. Only columnName has its double quotes removed.
     * Two maps give "[{...},{...}]" and an empty list gives "[]".
     */
    private String ListToJso(List<Map<String, String>> list) {
        StringBuffer jsonStr = new StringBuffer("");
        jsonStr.append("[");
        if (list.size() > 0) {
            for (Map<String, String> map : list) {
                jsonStr.append("{\"appId\":\"" + map.get("appId")
                        + "\",\"userId\":\"" + map.get("userId")
                        + "\",\"createTime\":\"" + map.get("createTime")
                        + "\",\"columnName\":\"" + map.get("columnName").replaceAll("\"","") + "\"},");
            }
            // 去掉最后一个逗号
            jsonStr = new StringBuffer(jsonStr.substring(0,jsonStr.length()-1));
        }
        jsonStr.append("]");
        return jsonStr.toString();
    }
}
