/*
 * Sends a user feedback report as two chained HTTP form posts on a background thread. startUpload
 * hands the instance to UploadRunnable, which calls uploadDeviceInfo. Only when that post is
 * answered with status ok does uploadFeedback run: it uploads each picture and an optional log
 * file, then posts the feedback fields. Both requests carry the same hash of the device-info map.
 * The outcome reaches the caller as message 1 (success) or 2 (failure) on the ResultHandler, sent
 * from the worker thread, and every failure path sends 2 and logs the cause.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.BitmapUtils;
import com.huawei.android.sdk.crowdTest.common.DeviceId;
import com.huawei.android.sdk.crowdTest.common.DeviceIdProvider;
import com.huawei.android.sdk.crowdTest.common.FileUtils2;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.SystemInfo;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.MultipartUploader;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUploader {
    private static final String logTag = FeedbackUploader.class.getSimpleName();
    /**
     * Package-private so UploadRunnable can pass them back into uploadDeviceInfo; they are set
     * once in the constructor and only read afterwards.
     */
    Context context;
    ResultHandler resultHandler;
    String title;
    String content;
    /**
     * Raw list whose elements are cast to String file paths during the upload; null means no
     * pictures, and empty or missing paths are skipped.
     */
    private List picPaths;
    /**
     * Optional log file to attach; when it is set and the file exists, it is uploaded and then
     * deleted.
     */
    private String logFilePath;

    /**
     * Stores the arguments as given, including the caller's list itself; nothing is checked until
     * the upload thread runs.
     */
    public FeedbackUploader(Context context, List picPaths, String title, String content, ResultHandler handler) {
        this.title = title;
        this.picPaths = picPaths;
        this.content = content;
        this.context = context;
        this.resultHandler = handler;
    }

    /**
     * Returns at once; each call starts a new thread running the full chain, so repeated calls
     * send duplicate reports in parallel.
     */
    public void startUpload() {
        new Thread(new UploadRunnable(this)).start();
    }

    /**
     * Builds a map of device properties and posts it with the user id. On an ok reply it continues
     * into uploadFeedback on the same thread, and the handler argument receives the final result
     * code.
     */
    public void uploadDeviceInfo(Context context, String title, String content, Handler handler) {
        Map deviceInfo = new HashMap();
        deviceInfo.put("deviceId", DeviceId.getDeviceUuid(context).toString());
        deviceInfo.put("osName", "Android");
        deviceInfo.put("osVersion", DeviceIdProvider.getOsVersion());
        deviceInfo.put("model", DeviceIdProvider.getModel());
        deviceInfo.put("vendor", DeviceIdProvider.getVendor());
        deviceInfo.put("deviceType", DeviceIdProvider.getDeviceType(context) + "");
        deviceInfo.put("apiLevel", DeviceIdProvider.getApiLevel() + "");
        deviceInfo.put("opengl", SystemInfo.getGlEsVersion(DevEcoBetaInnerClass.getsApp()));
        deviceInfo.put("totalInternalStorage", DeviceIdProvider.getTotalInternalStorage());
        deviceInfo.put("totalRam", SystemInfo.getTotalMemory(DevEcoBetaInnerClass.getsApp()));
        deviceInfo.put("totalDisk", SystemInfo.getRootTotalSize());
        deviceInfo.put("cpuType", DeviceIdProvider.getCpuType());
        deviceInfo.put("cpuCores", DeviceIdProvider.getCpuCores() + "");
        deviceInfo.put("cpuMaxFrequency", DeviceIdProvider.getCpuMaxFrequency());
        deviceInfo.put("resolution", DeviceIdProvider.getResolution(context));
        if ("".equals("")) {}
        deviceInfo.put("carrier", DeviceIdProvider.getCarrier(context));
        deviceInfo.put("location", "");
        deviceInfo.put("language", DeviceIdProvider.getLanguage() + "_" + DeviceIdProvider.getCountry());
        deviceInfo.put("totalExternalStorage", DeviceIdProvider.getTotalExternalStorage());
        deviceInfo.put("network", DeviceIdProvider.getNetworkType(context));
        deviceInfo.put("macAddr", DeviceIdProvider.getMacAddress(context));
        deviceInfo.put("timeZone", DeviceIdProvider.getTimeZone());
        deviceInfo.put("timeZoneNumber", DeviceIdProvider.getTimeZoneNumber() + "");
        // The hash is taken before the hashcode key itself is added, so it covers only the
        // properties above; for example, a hash of -1540 is stored as the string "-1540" and
        // passed on to uploadFeedback unchanged.
        int hashcode = deviceInfo.hashCode();
        deviceInfo.put("hashcode", hashcode + "");
        HttpPost request = new HttpPost("http://app.crowdtest.example/TestCenter/newui/CrowdTest/CrowdTestApp/devices?isApp=true");
        List nameValuePairs = new ArrayList();
        // Sent as Map.toString text, that is {key=value, ...} in HashMap iteration order, not as
        // JSON.
        nameValuePairs.add(new BasicNameValuePair("deviceInfo", deviceInfo.toString()));
        // The user id falls back from the account id to the SDK user name and, when both are
        // empty, to a fixed literal, so this request always carries a userId.
        String userAccount = AppUtils.getUserId(DevEcoBetaInnerClass.getsApp());
        if (!"".equals(userAccount)) {
            nameValuePairs.add(new BasicNameValuePair("userId", userAccount));
        } else if (!"".equals(DevEcoBetaInnerClass.getUserName(DevEcoBetaInnerClass.getsApp()))) {
            nameValuePairs.add(new BasicNameValuePair("userId", DevEcoBetaInnerClass.getUserName(DevEcoBetaInnerClass.getsApp())));
        } else {
            nameValuePairs.add(new BasicNameValuePair("userId", "匿名"));
        }
        HttpClient httpClient = null;
        try {
            // Built inside the try because UrlEncodedFormEntity can throw
            // UnsupportedEncodingException, an IOException subclass caught below.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            httpClient = new DefaultHttpClient();
            // Connection and read timeouts are 10 seconds each; a timeout surfaces as an
            // IOException and so ends as failure code 2.
            httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
            httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
            HttpResponse response = httpClient.execute(request);
            // The body is read before the status check, so it is consumed on both branches.
            String returnResult = AppUtils.readResponseContent(response.getEntity());
            // Success needs all three conditions: HTTP 200, a non-empty body, and a JSON status
            // field equal to ok. A body that is not JSON throws JSONException and ends as failure.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (!"".equals(returnResult)) {
                    JSONObject jn = new JSONObject(returnResult);
                    String status = jn.optString("status");
                    if (status.equals("ok")) {
                        // The nested upload runs inside this try, so this request's connection
                        // manager is shut down only after the feedback upload has finished.
                        uploadFeedback(context, title, content, hashcode + "", handler);
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
                BaseLogger.error(logTag, "upload devices info failed,the request status is false");
            } else {
                handler.sendEmptyMessage(2);
                BaseLogger.error(logTag, "upload devices info status failed  , status code is " + response.getStatusLine().getStatusCode());
            }
        } catch (IOException e2) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload devices info failed " + e2.getMessage());
        } catch (JSONException e3) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload devices info failed " + e3.getMessage());
        } finally {
            // Runs on every exit, including the return after the nested call; httpClient stays
            // null if building the entity failed.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Uploads the pictures and the log file one at a time, then posts the feedback form and sends
     * 1 on an ok reply or 2 otherwise. All of these calls block, and here they run on the thread
     * started by startUpload.
     */
    public void uploadFeedback(Context context, String title, String content, String hashcode, Handler handler) {
        // Stays empty unless a log file is uploaded; it is sent as the logFilePath field.
        String uploadBmpPath = "";
        StringBuilder allImages = new StringBuilder();
        if (this.picPaths != null) {
            MultipartUploader uploader = new MultipartUploader();
            // The loop index names the re-encoded copy, so file names follow list position even
            // when earlier entries are skipped.
            for (int i = 0; i < this.picPaths.size(); i++) {
                String picPath = (String) this.picPaths.get(i);
                if (!TextUtils.isEmpty(picPath)) {
                    File file = new File(picPath);
                    if (file.exists()) {
                        // A null bitmap means decoding failed; the original file is then uploaded
                        // as it is.
                        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(picPath);
                        File bmpFile = null;
                        String uploadedFileIp;
                        if (bitmap != null) {
                            bmpFile = new File(ScreenshotHelper.getFeedbackEditImagePath(i + ""));
                            BitmapUtils.saveBitmap(context, bitmap, bmpFile);
                        }
                        // Fall back to the original picture when no re-encoded copy was written
                        if (bmpFile != null && bmpFile.exists()) {
                            uploadedFileIp = uploader.uploadFile(bmpFile, "http://app.crowdtest.example/TestCenter/newui/ImageServer/uploadImage");
                            if (!(uploadedFileIp == null || uploadedFileIp.equals(""))) {
                                // Each non-empty upload result is followed by a colon, so results
                                // a and b give "a:b:" with a trailing colon; a failed upload just
                                // drops that picture.
                                allImages.append(uploadedFileIp).append(":");
                            }
                        } else {
                            uploadedFileIp = uploader.uploadFile(file, "http://app.crowdtest.example/TestCenter/newui/ImageServer/uploadImage");
                            if (!(uploadedFileIp == null || uploadedFileIp.equals(""))) {
                                allImages.append(uploadedFileIp).append(":");
                            }
                        }
                    }
                }
            }
        }
        // The log file is deleted right after the upload call, whatever that call returned, so a
        // failed log upload is not tried again.
        if (!TextUtils.isEmpty(this.logFilePath)) {
            File logFile = new File(this.logFilePath);
            if (logFile.exists()) {
                uploadBmpPath = new MultipartUploader().uploadFile(logFile, "http://app.crowdtest.example/TestCenter/newui/ImageServer/uploadImage");
                FileUtils2.deleteFile(this.logFilePath);
            }
        }
        Map headermap = new HashMap();
        headermap.put("Content-Type", "application/x-msgpack");
        headermap.put("Content-Encoding", "UTF-8");
        HttpClient httpClient = null;
        try {
            List nameValuePairList = new ArrayList();
            String userAccount = AppUtils.getUserId(DevEcoBetaInnerClass.getsApp());
            // Uses the same id fallback as the device-info request, except that with no account id
            // and no user name the feedback is not posted at all. In that case failure 2 is sent,
            // even though the device info was already accepted.
            if (!"".equals(userAccount)) {
                nameValuePairList.add(new BasicNameValuePair("userId", userAccount));
                nameValuePairList.add(new BasicNameValuePair("userAccount", userAccount));
            } else if (!"".equals(DevEcoBetaInnerClass.getUserName(DevEcoBetaInnerClass.getsApp()))) {
                userAccount = DevEcoBetaInnerClass.getUserName(DevEcoBetaInnerClass.getsApp());
                nameValuePairList.add(new BasicNameValuePair("userId", userAccount));
                nameValuePairList.add(new BasicNameValuePair("userAccount", userAccount));
            } else {
                nameValuePairList.add(new BasicNameValuePair("userId", ""));
                nameValuePairList.add(new BasicNameValuePair("userAccount", ""));
                handler.sendEmptyMessage(2);
                return;
            }
            nameValuePairList.add(new BasicNameValuePair("crowdTestAppVersion", ""));
            nameValuePairList.add(new BasicNameValuePair("type", "advice"));
            nameValuePairList.add(new BasicNameValuePair("content", content));
            // Colon-joined picture upload results, or empty when none succeeded.
            nameValuePairList.add(new BasicNameValuePair("picPath", allImages.toString()));
            String deviceid = DeviceId.getDeviceUuid(ActivityTracker.getCurrentActivity()).toString();
            nameValuePairList.add(new BasicNameValuePair("deviceId", deviceid));
            nameValuePairList.add(new BasicNameValuePair("logFilePath", uploadBmpPath));
            nameValuePairList.add(new BasicNameValuePair("title", title));
            nameValuePairList.add(new BasicNameValuePair("source", "SDK"));
            HashMap deviceInfo = new HashMap();
            DeviceInfoCollector.putStaticDeviceInfo(ActivityTracker.getCurrentActivity(), deviceInfo);
            // The same hash string that was sent inside the device-info map.
            nameValuePairList.add(new BasicNameValuePair("hashcode", hashcode));
            String applicationId = AppUtils.getMetaData("DEVECO_APPKEY", DevEcoBetaInnerClass.getsApp());
            nameValuePairList.add(new BasicNameValuePair("appId", applicationId));
            // Version name of the current activity's package; a failed package lookup is caught
            // below as NameNotFoundException and reported as failure.
            String appVersion=DevEcoBetaInnerClass.getsApp().getPackageManager().getPackageInfo(ActivityTracker.getCurrentActivity().getPackageName(),0).versionName;
            nameValuePairList.add(new BasicNameValuePair("version", appVersion));
            nameValuePairList.add(new BasicNameValuePair("appVersion", appVersion));
            HttpPost request = new HttpPost("http://app.crowdtest.example/TestCenter/newui/CrowdTest/CrowdTestApp/feedbacks?isApp=true");
            request.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");
            request.setEntity(entityRequest);
            httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
            httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
            HttpResponse response = httpClient.execute(request);
            // Unlike the device-info request, the body is read only on HTTP 200; the same ok check
            // then decides between code 1 and code 2.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String returnResult = AppUtils.readResponseContent(response.getEntity());
                JSONObject statusJson;
                String status;
                if (!"".equals(returnResult)) {
                    statusJson = new JSONObject(returnResult);
                    status = statusJson.optString("status");
                    if (status.equals("ok")) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
                BaseLogger.error(logTag, "upload feedback info failed , the status is false");
            } else {
                handler.sendEmptyMessage(2);
                BaseLogger.error(logTag, "upload feedback info failed , the status code is" + response.getStatusLine().getStatusCode());
            }
        } catch (UnsupportedEncodingException e2) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload feedback info failed , UnsupportedEncodingException");
        } catch (IOException e3) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload feedback info failed , IOException");
        } catch (JSONException e4) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload feedback info failed , JSONException");
        } catch (PackageManager.NameNotFoundException e5) {
            handler.sendEmptyMessage(2);
            BaseLogger.error(logTag, "upload feedback info failed , NameNotFoundException");
        } finally {
            // Releases connections on every exit path once the client has been created.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
