/*
 * Turns a native crash recorded in the app's files directory into one MessagePack-encoded event
 * upload. buildRequest reads a timestamp, a name and a description from ndkcrash01.info. It then
 * registers the crash log through createLog, a blocking request to CrashTombstoneJa's host, and
 * wraps a sessionBegin, a crash and a sessionEnd event together with the caller's device and
 * package maps. buildRequest only returns an HttpRequest for the configured url; sending it is up
 * to the caller, who can decode the reply with decodeResponse.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import android.content.Context;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.DeviceIdProvider;
import com.huawei.android.sdk.crowdTest.common.KeyValuePair;
import com.huawei.android.sdk.crowdTest.common.UserInfoProvider;
import com.huawei.android.sdk.crowdTest.crashlib.CrashTombstoneJa;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.RequestEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.ResponseDecoder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class CrashReportUploader implements RequestBuilder {
    private final String url;
    private final ResponseDecoder decoder;
    private final RequestEncoder encoder;
    /**
     * Shared by every instance, so the crash upload sends only the Content-Type header, while
     * createLog builds its own header map.
     */
    private final static Map HEADERS;
    private final Context context;

    public CrashReportUploader(String url, Context context) {
        this.url = url;
        this.context = context;
        this.encoder = new MsgPackEncoder();
        this.decoder = new MsgPackDecoder();
    }

    static {
        HEADERS = new HashMap();
        HEADERS.put("Content-Type", "application/x-msgpack");
    }

    public HttpRequest buildRequest(Map deviceInfo, Map packageInfo, Map appidInfo) {
        HashMap systeminfo = new HashMap();
        // The info file is read as up to three lines: a millisecond timestamp, then the crash name
        // and the crash description. A missing file or missing lines leave the matching entries
        // null.
        String infoAddr = this.context.getFilesDir().getAbsolutePath() + "/ndkcrash01.info";
        String[] info = new String[3];

        FileReader fr;
        try {
            fr = new FileReader(infoAddr);
            BufferedReader br = new BufferedReader(fr);
            for (int i = 0; i < 3; i++) {
                info[i] = br.readLine();
            }
            br.close();
            fr.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a stored timestamp the current time is used, and commonName and commonDesc stay
        // null in that case. A first line that is not a whole number makes Long.valueOf below
        // throw NumberFormatException.
        if (info[0] == null) {
            info[0] = String.valueOf(System.currentTimeMillis());
        }

        HashMap beginEvent = new HashMap();
        // Each of the three events gets its own random session id, and all three share the same
        // timestamp, a zero duration and sequence number 0.
        beginEvent.put("sessionId", UUID.randomUUID().toString());
        beginEvent.put("type", "sessionBegin");
        // Timestamps are sent in seconds: a stored 1500000000123 becomes 1500000000 by integer
        // division.
        beginEvent.put("timestamp", Long.valueOf(info[0]) / 1000);
        beginEvent.put("duration", 0L);
        beginEvent.put("sequenceNumber", 0);
        DeviceInfoCollector.putChangeableDeviceInfo(context, beginEvent);
        beginEvent.put("firstSession", true);

        HashMap crashEvent = new HashMap();
        crashEvent.put("sessionId", UUID.randomUUID().toString());
        crashEvent.put("type", "crash");
        crashEvent.put("timestamp", Long.valueOf(info[0]) / 1000);
        crashEvent.put("duration", 0L);
        crashEvent.put("sequenceNumber", 0);
        DeviceInfoCollector.putChangeableDeviceInfo(this.context, crashEvent);
        String file = this.context.getFilesDir().getAbsolutePath() + "/ndkcrash01.log";
        // createLog blocks on a network request. Its result is the log URI from the server, or an
        // empty string on any failure, and that value is attached to the crash event.
        String logUri = createLog("crash", AppUtils.uploadImageFile(file, false),
                AppUtils.uploadImageFile(file, false), "", AppUtils.uploadImageFile(file, false), "", "");
        Log.e("logRecordResult", "======>> " + logUri);
        crashEvent.put("appLogFileRecordUri", logUri);
        HashMap stackTrace = new HashMap();
        stackTrace.put("primaryThread", context.getPackageName());
        crashEvent.put("stackTrace", stackTrace);
        crashEvent.put("crashType", "exception");
        crashEvent.put("exception", "123456789");
        crashEvent.put("crashScreenshot", "crashScreenshot");
        crashEvent.put("crashSystemInfo", systeminfo);
        crashEvent.put("commonName", info[1]);
        crashEvent.put("commonDesc", info[2]);
        crashEvent.put("crashHashcode", 0);

        HashMap endEvent = new HashMap();
        endEvent.put("sessionId", UUID.randomUUID().toString());
        endEvent.put("type", "sessionEnd");
        endEvent.put("timestamp", Long.valueOf(info[0]) / 1000);
        endEvent.put("duration", 0L);
        endEvent.put("sequenceNumber", 0);
        DeviceInfoCollector.putChangeableDeviceInfo(this.context, endEvent);
        endEvent.put("appLogFileRecordUri", "");
        // The events are sent as an array in begin, crash, end order.
        Object[] events = new Object[] { beginEvent, crashEvent, endEvent };
        // TreeMap iterates its keys in sorted order, so the encoder receives the keys in sorted
        // order.
        TreeMap crashInfo = new TreeMap();
        crashInfo.put("type", "event");
        crashInfo.put("deviceInfo", deviceInfo);
        crashInfo.put("packageInfo", packageInfo);
        crashInfo.put("appidInfo", CrashTombstoneJa.getInstance().getNative_appId());
        crashInfo.put("sdkVersion", "v1.0");
        crashInfo.put("events", events);
        Log.d("produceRequest", "===>>produceRequest");
        HttpEntity postEntity = this.encoder.encode(crashInfo);
        HttpRequest request = HttpRequest.create(this.url + "", HEADERS, postEntity);
        Log.d("produceRequest", "===>>produceRequest end");
        return request;
    }

    /**
     * Registers a log record with the server at CrashTombstoneJa's host and returns the logUri it
     * reports. It returns "" when the status is not 200, the body cannot be decoded, the status
     * field is not "ok", or the request throws IOException. The test task URI is the shared-info
     * value when present and empty otherwise.
     */
    public String createLog(String logTypeStr, String filePath, String filePath1, String filePath2, String filePath3,
            String deviceName, String taskUri) {

        String logUri = "";
        MsgPackEncoder requestEncoder = new MsgPackEncoder();
        // This local map hides the static HEADERS and adds Content-Encoding.
        final Map HEADERS = new HashMap();
        HEADERS.put("Content-Type", "application/x-msgpack");
        HEADERS.put("Content-Encoding", "UTF-8");
        TreeMap sendMap = new TreeMap();
        KeyValuePair shareInfo = UserInfoProvider.queryShareInfo(this.context);
        sendMap.put("testTaskUri", shareInfo != null ? shareInfo.getValue() : "");
        sendMap.put("type", "createlog");
        sendMap.put("userId", AppUtils.getUserId(context));
        sendMap.put("deviceId", DeviceIdProvider.getDeviceId(context));
        sendMap.put("logType", logTypeStr);
        sendMap.put("logFilePath", filePath);
        sendMap.put("logFilePathExt1", filePath1);
        sendMap.put("logFilePathExt2", filePath2);
        sendMap.put("logFilePathExt3", filePath3);
        sendMap.put("extend", deviceName);
        sendMap.put("eventUri", taskUri);

        HttpEntity postEntity = requestEncoder.encode(sendMap);

        HttpRequest requestClient = HttpRequest.create(CrashTombstoneJa.getInstance().getHttpHost(), HEADERS,
                postEntity);
        MsgPackDecoder responseDecoder = new MsgPackDecoder();
        try {
            HttpResponse response = requestClient.execute2(6000);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                System.out.println("createLog fail!!!");
                // Consuming the entity releases the connection back to the shared client's pool
                // before returning.
                EntityUtils.consume(response.getEntity());
            } else {
                try {
                    Map reportMap = responseDecoder.decode(response.getEntity());
                    if ((reportMap.get("status") != null) && (reportMap.get("status").equals("ok"))) {
                        logUri = reportMap.get("logUri").toString();
                        System.out.println("createLog success!!! " + logUri);

                        return logUri;
                    } else {
                        System.out.println("===>>createLog fail!!! " + reportMap.get("message"));
                    }
                } catch (DecodeException e) {
                    // an undecodable response yields an empty log uri
                }
            }
        } catch (IOException e) {
            // a failed request yields an empty log uri
        }

        return logUri;
    }

    /**
     * Delegates to the MessagePack decoder created in the constructor.
     */
    public Map decodeResponse(HttpEntity responseEntity) throws DecodeException {
        return this.decoder.decode(responseEntity);
    }
}
