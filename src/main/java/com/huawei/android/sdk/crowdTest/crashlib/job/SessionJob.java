/*
 * Stores session events in a local database and uploads them in batches to a collect URL, as a job
 * that can enqueue itself again. Adding an event or regaining connectivity hands the job to its
 * listener's scheduler. Each run takes up to 50 stored events, posts them with device and package
 * info, and deletes the events the server accepted. It then enqueues itself again while more
 * events are due. shouldSend decides this from the stored count, the pending flag and the time
 * since the last successful send. The delay switches the job between one-shot runs and a 10000 ms
 * repeat after a network error.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.crashlib.ConnectionListener;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.EventDbHelper;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.EventReporter;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.RequestBuilder;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class SessionJob extends BaseJob implements ConnectionListener {

    private static final String TAG = SessionJob.class.getName();

    private Context context;

    /**
     * Forces the send check to pass while any event is stored. markPending sets it, and it is
     * cleared whenever shouldSend fails or a run ends without enqueuing again; volatile makes a
     * write on one thread visible on others.
     */
    private volatile boolean pending;

    /**
     * Time in epoch milliseconds of the last successful upload; 0 means the send timer has not
     * started, and shouldSend starts it the first time it sees a stored event.
     */
    private long lastSentTime;

    private SessionRequestListener listener;

    private EventDbHelper eventStore;

    private RequestBuilder client;

    /**
     * True only when the constructor opened the event database; every store access below is
     * guarded by it, either directly or through shouldSend.
     */
    private boolean dbOpened;

    public SessionJob(Context context, SessionRequestListener listener,
                      String collectUrl, Map packageInfo) {
        super("Session Job");
        this.listener = listener;
        client = new EventReporter(collectUrl);
        lastSentTime = 0;
        this.context = context;
        try {
            // If the database cannot be opened eventStore stays null, so every use must check
            // dbOpened first.
            eventStore = new EventDbHelper(context, "DevEco_SessionEvents", packageInfo);
            dbOpened = true;
        } catch (SQLiteException e) {
            BaseLogger.errorWithThrowable(TAG, "Could not open DevEco Session Event DB", e);
        }
    }

    @Override
    protected int getJobId() {
        return 10003;
    }

    /**
     * Add a session event to cache.
     *
     * @param event add a single session event.
     * @return result of adding session event, whether it add success or not
     */
    public boolean addEvent(SessionEvent event) {
        return addEventAndSchedule(event, true);
    }

    /**
     * Returns true only when the store reports exactly one saved row. With the database closed
     * nothing is saved and nothing is scheduled.
     */
    protected boolean addEventAndSchedule(SessionEvent event, boolean scheduleEvent) {
        int updatedRows = 0;
        if (dbOpened) {
            updatedRows = eventStore.saveEvent(event);
            BaseLogger.error(TAG, "persist events: " + event.toString());
            JobListener listener = getListener();
            // shouldSend is evaluated last, so it is skipped, and cannot clear pending, when
            // scheduling is off or no listener is set.
            if (scheduleEvent && listener != null && shouldSend()) {
                listener.enqueue(SessionJob.this);
            }
            BaseLogger.debug(TAG, "Total events: " + getEventCount());
        }
        return (updatedRows == 1);
    }

    @Override
    protected void execute() {
        BaseLogger.debug(TAG, "Running event session transmission job over Internet");
        processSessionData();
    }

    @Override
    public void onConnected() {
        JobListener scheduler = getListener();
        if (scheduler != null) {
            scheduler.enqueue(this);
        }
    }

    @Override
    public void onDisconnected() {
        JobListener scheduler = getListener();
        if (scheduler != null) {
            scheduler.cancel(this);
        }
    }

    /**
     * according to network or increment determine when can send events.
     *
     * @return return ture when can send , other ture.
     */
    protected boolean shouldSend() {
        if (dbOpened) {
            int eventCount = eventStore.getEventCount();
            if (eventCount > 0) {
                if (lastSentTime == 0) {
                    lastSentTime = System.currentTimeMillis();
                }

                // Example: with one stored event, not pending, and lastSentTime 31000 ms ago,
                // elapsedTime is 31000 and the send proceeds; at 20000 ms it waits. Right after
                // the timer starts elapsedTime is about 0, so a single event waits for a second
                // event, markPending or 30 seconds.
                final long elapsedTime = System.currentTimeMillis() - lastSentTime;

                // upload the data if:
                // - sending has been marked as pending
                // - the accumulated data for sending is over 1 event
                // - more than 30 seconds after last sent
                if (pending
                        || (eventCount > 1)
                        || (elapsedTime > 30000)) {
                    return true;
                }
            }
        }
        // Reached when no send condition held or the DB is closed. It resets pending and
        // returns false.
        pending = false;
        return false;
    }

    /**
     * get events from cache
     *
     * @return up to 50 cached session events
     */
    protected ArrayList getPendingEvents() {
        ArrayList list = new ArrayList();

        // shouldSend is called again here, so the batch is empty whenever sending is not due, and
        // its dbOpened check keeps a closed store from being read.
        if (shouldSend()) {
            // At most 50 events are read per run, by index 0 to startCount-1. Events with remote
            // id -1 are left out of the batch but stay stored, because only events that are sent
            // and accepted get removed.
            final int startCount = Math.min(50, eventStore.getEventCount());
            for (int i = 0; i < startCount; i++) {
                SessionEvent event = eventStore.getEvent(i);
                /* skip events without a remote id */
                if (event.getRemoteId() != -1) {
                    list.add(event);
                }
            }
        }
        return list;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * number of session events.
     *
     * @return number of session events
     */
    public int getEventCount() {
        return ((dbOpened) ? eventStore.getEventCount() : 0);
    }

    /**
     * clear all session events.
     */
    public void clearEvents() {
        if (dbOpened) {
            eventStore.clearEvents();
        }
    }

    /**
     * mark sending as pending.
     */
    public void markPending() {
        pending = true;
    }

    private void processSessionData() {
        if (dbOpened) {
            BaseLogger.debug(TAG, "Begin to process session data");
            ArrayList events = getPendingEvents();
            final int total = events.size();
            SessionEvent[] processedEvents;
            if (total > 0) {
                // The package info of the first event is used for the whole batch.
                Map packageInfos = eventStore.getPackageInfo((SessionEvent) events.get(0));
                SessionEvent[] allEvents = new SessionEvent[total];
                events.toArray(allEvents);
                processedEvents = sendEvents(packageInfos, allEvents);
                // A null or empty result deletes nothing and leaves lastSentTime unchanged, so
                // those events are sent again on a later run.
                if (processedEvents != null && processedEvents.length > 0) {
                    BaseLogger.debug(TAG, "has sent " + total + " events successfully");
                    eventStore.removeEvents(processedEvents);
                    lastSentTime = System.currentTimeMillis();
                }
            }
            final JobListener scheduler = getListener();
            // Enqueues immediately only for a one-shot job that still has something due, such as a
            // backlog of more than 50 events. After an IO error the delay is 10000, so this path
            // is skipped.
            if (scheduler != null && getDelay() == 0 && shouldSend()) {
                BaseLogger.debug(TAG, "send cached events...");
                scheduler.enqueue(this);
            } else {
                BaseLogger.debug(TAG, "No events need to process");
                // Also reached when no scheduler is set; clearing pending stops a forced send from
                // carrying over.
                pending = false;
            }
        }
    }

    /**
     * Returns the events to delete from the store: the whole batch when the reply has status ok,
     * otherwise only the events matched as not failed. It returns null on a non-200 status, a
     * decode error or an IOException.
     */
    private SessionEvent[] sendEvents(Map packageInfo, SessionEvent[] eventsToSend) {
        HttpResponse response;
        final int eventCount = eventsToSend.length;
        BaseLogger.debug(TAG,
                "Prepare to send " + eventCount + " events: " + Arrays.toString(eventsToSend));

        Log.e("send events total num", eventCount + "");
        HashMap eventParams = new HashMap();
        SessionEvent.putEvents(eventsToSend, eventParams);
        HashMap extendInfolist = new HashMap();
        DeviceInfoCollector.putStaticDeviceInfo(this.context, extendInfolist);
        try {
            response = client.buildRequest(extendInfolist, packageInfo, eventParams).execute2(10000);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                Map responseContent;
                try {
                    responseContent = client.decodeResponse(response.getEntity());
                    SharedPreferences sp = DevEcoBetaInnerClass.getsApp()
                            .getSharedPreferences("logShare", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    /* process response content: {status=ok} when success send events */
                    if (responseContent != null && responseContent.containsKey("status") &&
                            responseContent.get("status").equals("ok")) {
                        // Each response key that already has a non-empty logShare entry gets "__",
                        // the response value, "__" and the third "__"-separated part of the key
                        // appended. Example: key s1__7__crash with value ok and stored text t
                        // becomes t__ok__crash.
                        Iterator iter = responseContent.keySet().iterator();

                        while (iter.hasNext()) {
                            Object key = iter.next();
                            String filedMsg = sp.getString(key.toString(), "");
                            if (!filedMsg.equals("")) {
                                editor.putString(key.toString(),
                                        filedMsg + "__"
                                                + responseContent.get(key) + "__"
                                                + key.toString().split("__")[2]);
                            }
                        }
                        Log.e(TAG, "send events succssed:" + eventCount);
                        // The listener gets the full batch and a null map; the delay goes back to
                        // 0, so the job runs once per enqueue again.
                        listener.onSessionRequestFinish(this, eventsToSend, null);
                        setDelay(0);
                        BaseLogger.error(TAG, "respons:" + responseContent.toString());
                    } else { /* otherwise keep only the events the server did not report as failed */
                        List<SessionEvent> sucessList = new ArrayList();
                        if (responseContent != null) {
                            // Only the first size()-1 response entries are checked, pairing index
                            // i with eventsToSend[i] by the key sessionId__seqNo__type. Example: a
                            // reply with three entries checks events 0 and 1, and an event whose
                            // key is missing or maps to failed stays stored.
                            for (int i = 0; i < responseContent.size() - 1; i++) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(eventsToSend[i].getSessionId()).append("__")
                                        .append(eventsToSend[i].getSeqNo()).append("__")
                                        .append(eventsToSend[i].getType());

                                if (responseContent.containsKey(sb.toString()) && !responseContent
                                        .get(sb.toString())
                                        .equals("failed")) {
                                    String filedMsg = sp.getString(sb.toString(), "");
                                    if (!filedMsg.equals("")) {
                                        editor.putString(sb.toString(), filedMsg + "__"
                                                + responseContent.get(sb.toString()));
                                    }
                                    sucessList.add(eventsToSend[i]);
                                } else {
                                    Log.e(TAG, "send events faild:" + sb.toString());
                                }
                            }
                        }
                        // eventsToSend is replaced by the accepted subset; with a null reply it
                        // becomes empty and the caller deletes nothing.
                        eventsToSend = new SessionEvent[sucessList.size()];
                        sucessList.toArray(eventsToSend);
                        Log.e(TAG, "send events faild num:" + (eventCount - eventsToSend.length));
                        Log.e(TAG, "send events succssed num:" + eventsToSend.length);
                        if (responseContent != null) {
                            BaseLogger.error(TAG, "response " + responseContent.toString());
                        }
                        DeviceInfoCollector.clearHashcode();
                    }
                    // Edits from either branch are saved together, and only after a successful
                    // decode.
                    editor.commit();
                    return eventsToSend;
                } catch (DecodeException e) {
                    DeviceInfoCollector.clearHashcode();
                    return null;
                }

            }
            EntityUtils.consume(response.getEntity());
            return null;
        } catch (IOException e2) {
            /* Retry later when send events fail. */
            Log.e(TAG, "Fail to send events. " + "retry in" + 10000 + "ms", e2);
            // The delay stays at 10000 until a status ok reply resets it to 0.
            setDelay(10000);
            DeviceInfoCollector.clearHashcode();
            return null;
        }
    }
}
