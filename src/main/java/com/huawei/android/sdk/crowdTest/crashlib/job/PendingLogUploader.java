/*
 * A background job that resends queued log records. It first calls the store's purgeExpired, then
 * continues only on Wi-Fi and only when records are present. It makes sure each record has an
 * uploaded file path, packs the records into one msgpack request, and deletes every record the
 * server acknowledges. Records the server does not answer ok for stay in the store for a later
 * run.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.shareprefrence.LogStore;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.HttpRequest;
import com.huawei.android.sdk.crowdTest.crashlib.codec.RequestEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.events.CreateLogRequest;
import com.huawei.android.sdk.crowdTest.crashlib.events.LogFileEntry;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class PendingLogUploader extends Job {
    private static final String TAG = PendingLogUploader.class.getSimpleName();
    private Context context;
    List pendingEvents;
    LogStore prefStore;

    public PendingLogUploader(Context context) {
        super(TAG);
        this.context = context;
        this.prefStore = new LogStore(this.context);
    }

    /**
     * Records without a file path have their content uploaded first. On success, the returned path
     * is saved back so later runs skip that upload. On an empty result, the record is left out of
     * this batch but kept in the store.
     */
    private List loadPendingEvents() {
        List result = new ArrayList();
        List all = this.prefStore.getRecords();
        if (all != null && all.size() > 0) {
            for (LogFileEntry evt : (List<LogFileEntry>) all) {
                if (TextUtils.isEmpty(evt.getFilePath())) {
                    String filePath = AppUtils.uploadImage(evt.getContent());
                    if (!TextUtils.isEmpty(filePath)) {
                        evt.setFilePath(filePath);
                        this.prefStore.save(evt);
                        result.add(evt);
                    }
                } else {
                    result.add(evt);
                }
            }
        }
        return result;
    }

    /**
     * Checks the raw store map so that the Wi-Fi check and record loading are skipped when nothing
     * is stored.
     */
    private boolean hasPendingLogs() {
        Map rcds = this.prefStore.getAll();
        return rcds != null && rcds.size() > 0;
    }

    @Override
    protected int getJobId() {
        return 0;
    }

    /**
     * Synchronized on this job instance, so calls through one instance post one at a time. It
     * always returns an empty string, and a null or empty map sends nothing.
     */
    public synchronized String uploadLogs(Map requestMap) {
        if (!(requestMap == null || requestMap.size() <= 0)) {
            RequestEncoder encoder = new MsgPackEncoder();
            Map headermap = new HashMap();
            headermap.put("Content-Type", "application/x-msgpack");
            headermap.put("Content-Encoding", "UTF-8");
            HttpEntity httpEntity = encoder.encode(requestMap);
            HttpRequest httpRequest = HttpRequest.create(DevEcoBetaInnerClass.getHost(DevEcoBetaInnerClass.getAppID(), this.context), headermap, httpEntity);
            MsgPackDecoder decoder = new MsgPackDecoder();
            try {
                // 8000 is the timeout passed to HttpRequest; an IOException here is only logged
                // and leaves all records stored.
                HttpResponse response = httpRequest.execute2(8000);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    try {
                        Map res = decoder.decode(response.getEntity());
                        if (!(res == null || res.size() <= 0)) {
                            for (Object key : res.keySet()) {
                                String keystr = key == null ? "" : key.toString();
                                Object value = res.get(key);
                                // Response keys name records, and each key whose value prints as
                                // ok is removed, so a reply {a=ok, b=error} deletes only a. A null
                                // key or value is treated as an empty string.
                                if ((value == null ? "" : value.toString()).equals("ok")) {
                                    LogStore logStore = this.prefStore;
                                    logStore.remove(keystr);
                                }
                            }
                        }
                    } catch (DecodeException decodeException) {
                        Log.e(TAG, "Decode response exception");
                    }
                } else {
                    System.out.println("createLog fail!!!");
                    // A non-200 reply is drained without touching the store.
                    EntityUtils.consume(response.getEntity());
                }
            } catch (IOException e) {
                Log.e(TAG, "do request exception");
            }
        }
        return "";
    }

    @Override
    protected void execute() {
        // purgeExpired runs on every run, even when offline or when nothing is sent afterwards.
        clearCache();
        if (hasPendingLogs() && AppUtils.isWifiConnected(this.context)) {
            this.pendingEvents = loadPendingEvents();
            if (this.pendingEvents != null && this.pendingEvents.size() > 0) {
                uploadLogs(new CreateLogRequest(this.pendingEvents).toMap());
            }
        }
    }

    private void clearCache() {
        this.prefStore.purgeExpired();
    }
}
