/*
 * Keeps road-show chat messages in a local SQLite table, syncs them with the server over HTTP and
 * loads their pictures and voice data. Callers share one instance obtained through getInstantce.
 * The query methods page through the table. queryNewMessageList and queryHistoryMessageList merge
 * server replies into the table and hand back an android.os.Message whose arg1 is a packet type
 * and whose obj is either the raw reply string or a list of messages. sendMessage first uploads
 * any attachment, then posts the message, then stores it locally. bindThub and bindImage look in
 * the memory cache first; on a miss they load on a pool thread through loadThumb or loadImage and
 * set the bitmap on the main thread through mHandler.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.db.DBHelper;
import com.obdenix.brokermarkclientv2.db.DataRow;
import com.obdenix.brokermarkclientv2.db.DataTable;
import com.obdenix.brokermarkclientv2.utils.HttpClientUtil;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;
import com.obdenix.brokermarkclientv2.utils.NumberTool;
import com.obdenix.brokermarkclientv2.utils.PacketConstant;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.imageCache.DiskLruCache;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageLoader;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtil;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadShowMessageService {
    public static final String TABLE_NAME = "m_roadshowmessage";
    private static final String TAG = "RoadShowMessageService";
    /**
     * Created by the first getInstantce call and kept from then on, so every caller shares one set
     * of caches and one chatType.
     */
    public static RoadShowMessageService instantce;
    /**
     * Holds the context from the first getInstantce call for as long as the instance lives; the
     * constructor uses it to open the disk cache.
     */
    private Context mContext;

    /**
     * Any value equal to "CONF" makes queryNewMessageList, queryHistoryMessageList and
     * revokeMesssage use the conference URLs and a confid parameter; any other value uses the
     * road-show URLs and roadshowid. sendMessage uses the road-show URL whatever this holds.
     */
    private String chatType = "ROADSHOW";//ROADSHOW和CONF

    /**
     * The (int) cast applies to maxMemory() before the divisions, so this is one eighth of the
     * maximum heap in kilobytes; a 256 MB heap gives 262144 / 8 = 32768.
     */
    private static final int MEMORY_CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 1024 / 8;
    /**
     * 200 MB, that is 209715200 bytes, which still fits in int arithmetic before widening to long.
     */
    private static final long DISK_CACHE_SIZE = 200 * 1024 * 1024;
    private static final String CACHE_DIR_NAME = "message";
    /**
     * Keys are "thumb" + msgid and "image" + msgid; the disk cache uses the same keys, so an entry
     * can be found in either cache.
     */
    private final LruCache<String, Bitmap> mLruCache;
    private DiskLruCache mDiskCache;
    /**
     * Maps a cache key to the ImageView that most recently asked for it. The key is present only
     * while a load task for it is pending, so a second bind for the same key adds no task and only
     * redirects the result to the newer view.
     */
    private Map<String, ImageView> loadMap = Collections.synchronizedMap(new HashMap<String, ImageView>());
    /**
     * Bound to the main looper, so setImageBitmap runs on the UI thread even though the bitmaps
     * are decoded on pool threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the bind methods post to this handler, and they always pass a LoadResult as
            // obj.
            LoadResult result = (LoadResult) msg.obj;
            ImageView imageView = result.imageView;
            if (imageView != null) {
                // bindThub and bindImage store the msgid in this tag before loading, with 0 as the
                // fallback. A view that has been rebound to another message in the meantime
                // carries a different id, and its stale bitmap is dropped.
                int msgId = NumberTool.safeToInteger(imageView.getTag(R.id.ivImageContent), 0);
                if (msgId == result.msgId) {
                    imageView.setImageBitmap(result.bitmap);
                } else {
                    Log.w(TAG, "set image bitmap ,but url has changed , ignored");
                }
            }
        }
    };

    /**
     * Used both as the local page limit in findLastMessageList and as wantnum in the server
     * requests, so local and remote pages hold the same number of messages.
     */
    public static final int pageSize = 20;

    /**
     * Private so that instances only come from getInstantce; both caches are opened once, here.
     */
    private RoadShowMessageService(Context mContext) {
        this.mContext = mContext;
        mLruCache = ImageUtil.openLruCache(MEMORY_CACHE_SIZE);
        mDiskCache = ImageUtil.openDiskLruCache(mContext, DISK_CACHE_SIZE, CACHE_DIR_NAME);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static RoadShowMessageService getInstantce(Context mContext) {
        if (instantce == null) {
            instantce = new RoadShowMessageService(mContext);
        }
        return instantce;
    }

    /**
     * 添加一条信息
     *
     * @param message 实体类
     */
    public long add(MicroShowMessage message) {
        // Writes every column, including the contentFile and thumbnailFile blobs, and returns what
        // DBHelper.insertData returns.
        ContentValues contantValue = new ContentValues();
        contantValue.put("msgid", message.getMsgid());
        contantValue.put("corpsimplename", message.getCorpsimplename());
        contantValue.put("corpid", message.getCorpid());
        contantValue.put("analystid", message.getAnalystid());
        contantValue.put("analystname", message.getAnalystname());
        contantValue.put("analystimgurl", message.getAnalystimgurl());
        contantValue.put("contenttype", message.getContenttype());
        contantValue.put("content", message.getContent());
        contantValue.put("contentsize", message.getContentsize());
        contantValue.put("contenturl", message.getContenturl());
        contantValue.put("contenttime", message.getContenttime());
        contantValue.put("readstatus", message.getReadstatus());
        contantValue.put("cancelstatus", message.getCancelstatus());
        contantValue.put("contentFile", message.getContentFile());
        contantValue.put("roadshowid", message.getRoadshowid());
        contantValue.put("brokercorpid", message.getBrokercorpid());
        contantValue.put("thumbnailFile", message.getThumbnailFile());
        contantValue.put("thumbnailurl", message.getThumbnailurl());
        contantValue.put("removestatus", message.getRemovestatus());
        contantValue.put("duration", message.getDuration());
        long count = DBHelper.insertData(TABLE_NAME, contantValue);
        return count;

    }

    /**
     * Reads only the contentFile blob of the first row with this msgid. It returns null when no
     * row matches; loadVoice uses it before falling back to a download.
     */
    private byte[] getMessageContent(int msgid) {
        String sql = "select contentFile from " + TABLE_NAME + " where msgid = ?";
        SQLiteDatabase db = DBHelper.getDataBaseInstance();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgid)});
        byte[] bytes = null;
        if (cursor.moveToNext()) {
            bytes = cursor.getBlob(cursor
                    .getColumnIndex("contentFile"));
        }
        cursor.close();
        return bytes;
    }

    /**
     * Same lookup as getMessageContent, but for the thumbnailFile blob; null when no row matches.
     */
    private byte[] getMessageThumb(int msgid) {
        String sql = "select thumbnailFile from " + TABLE_NAME + " where msgid = ? ";
        SQLiteDatabase db = DBHelper.getDataBaseInstance();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgid)});
        byte[] bytes = null;
        if (cursor.moveToNext()) {
            bytes = cursor.getBlob(cursor
                    .getColumnIndex("thumbnailFile"));
        }
        cursor.close();
        return bytes;
    }

    /**
     * 根据id获取一条信息信息
     *
     * @return
     */
    public MicroShowMessage get(int msgid) {
        // Returns null when no row matches. The blob columns are not read, so contentFile and
        // thumbnailFile stay unset on the result.
        String sql = "select * from " + TABLE_NAME + " where msgid = ?";
        SQLiteDatabase db = DBHelper.getDataBaseInstance();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgid)});
        MicroShowMessage message = null;
        if (cursor.moveToNext()) {
            message = new MicroShowMessage();
            message.setMsgid(cursor.getInt(cursor.getColumnIndex("msgid")));
            message.setCorpsimplename(cursor.getString(cursor
                    .getColumnIndex("corpsimplename")));
            message.setCorpid(cursor.getString(cursor.getColumnIndex("corpid")));
            message.setAnalystid(cursor.getString(cursor
                    .getColumnIndex("analystid")));
            message.setAnalystname(cursor.getString(cursor
                    .getColumnIndex("analystname")));
            message.setAnalystimgurl(cursor.getString(cursor
                    .getColumnIndex("analystimgurl")));
            message.setContenttype(cursor.getInt(cursor
                    .getColumnIndex("contenttype")));
            message.setContent(cursor.getString(cursor
                    .getColumnIndex("content")));
            message.setContentsize(cursor.getString(cursor
                    .getColumnIndex("contentsize")));
            message.setContenturl(cursor.getString(cursor
                    .getColumnIndex("contenturl")));
            message.setContenttime(cursor.getString(cursor
                    .getColumnIndex("contenttime")));
            message.setReadstatus(cursor.getInt(cursor
                    .getColumnIndex("readstatus")));
            message.setCancelstatus(cursor.getInt(cursor
                    .getColumnIndex("cancelstatus")));
            message.setRemovestatus(cursor.getInt(cursor
                    .getColumnIndex("removestatus")));
            message.setRoadshowid(cursor.getString(cursor
                    .getColumnIndex("roadshowid")));
            message.setBrokercorpid(cursor.getString(cursor
                    .getColumnIndex("brokercorpid")));
            message.setThumbnailurl(cursor.getString(cursor
                    .getColumnIndex("thumbnailurl")));
            message.setDuration(cursor.getString(cursor
                    .getColumnIndex("duration")));
        }

        cursor.close();
        return message;
    }

    /**
     * 批量更新信息信息，如果存在则更新，不存在则添加
     *
     * @param messageList
     */
    public void updateMessageList(List<MicroShowMessage> messageList) {
        // Each message costs one lookup through get plus one update or insert, so a message
        // already in the table is rewritten rather than duplicated.
        for (MicroShowMessage message : messageList) {
            MicroShowMessage dbmessage = get(message.getMsgid());
            if (dbmessage != null) {
                update(message);
            } else {
                add(message);
            }
        }
    }

    /**
     * 批量添加
     *
     * @param messageList
     */
    public void addMessageList(List<MicroShowMessage> messageList) {
        // Builds one ContentValues per message and hands them all to DBHelper.batchInsertData.
        // Unlike add, contentFile is not put, while thumbnailFile is.
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (MicroShowMessage message : messageList) {
            ContentValues contantValue = new ContentValues();
            contantValue.put("msgid", message.getMsgid());
            contantValue.put("corpsimplename", message.getCorpsimplename());
            contantValue.put("corpid", message.getCorpid());
            contantValue.put("analystid", message.getAnalystid());
            contantValue.put("analystname", message.getAnalystname());
            contantValue.put("analystimgurl", message.getAnalystimgurl());
            contantValue.put("contenttype", message.getContenttype());
            contantValue.put("content", message.getContent());
            contantValue.put("contentsize", message.getContentsize());
            contantValue.put("contenturl", message.getContenturl());
            contantValue.put("contenttime", message.getContenttime());
            contantValue.put("readstatus", message.getReadstatus());
            contantValue.put("cancelstatus", message.getCancelstatus());
            contantValue.put("roadshowid", message.getRoadshowid());
            contantValue.put("brokercorpid", message.getBrokercorpid());
            contantValue.put("thumbnailFile", message.getThumbnailFile());
            contantValue.put("thumbnailurl", message.getThumbnailurl());
            contantValue.put("removestatus", message.getRemovestatus());
            contantValue.put("duration", message.getDuration());
            cvs.add(contantValue);
        }
        DBHelper.batchInsertData(TABLE_NAME, cvs);
    }

    /**
     * 删除，实际上是修改状态为removestatus = 1
     *
     * @param msgId
     */
    public void deleteMessage(int msgId) {
        // Soft delete: the row stays, so get still returns it, while findLastMessageList and
        // findPictureMessageList skip rows whose removestatus is 1.
        ContentValues contantValue = new ContentValues();
        contantValue.put("removestatus", 1);
        DBHelper.updateData(TABLE_NAME, contantValue, "msgid=?",
                new String[]{String.valueOf(msgId)});
    }

    /**
     * 更新信息信息
     *
     * @param message 信息实体
     */
    public long update(MicroShowMessage message) {
        // msgid appears only in the where clause. Every other non-blob column is written from the
        // message, so fields left unset on it overwrite stored values with null. The two blobs are
        // written only when non-null, so a message read through get or a list query keeps its
        // stored files.
        ContentValues contantValue = new ContentValues();
        contantValue.put("corpsimplename", message.getCorpsimplename());
        contantValue.put("corpid", message.getCorpid());
        contantValue.put("analystid", message.getAnalystid());
        contantValue.put("analystname", message.getAnalystname());
        contantValue.put("analystimgurl", message.getAnalystimgurl());
        contantValue.put("contenttype", message.getContenttype());
        contantValue.put("content", message.getContent());
        contantValue.put("contentsize", message.getContentsize());
        contantValue.put("contenturl", message.getContenturl());
        contantValue.put("contenttime", message.getContenttime());
        contantValue.put("readstatus", message.getReadstatus());
        contantValue.put("cancelstatus", message.getCancelstatus());
        contantValue.put("removestatus", message.getRemovestatus());
        contantValue.put("roadshowid", message.getRoadshowid());
        contantValue.put("brokercorpid", message.getBrokercorpid());
        contantValue.put("duration", message.getDuration());
        if (message.getContentFile() != null) {
            contantValue.put("contentFile", message.getContentFile());
        }
        if (message.getThumbnailFile() != null) {
            contantValue.put("thumbnailFile", message.getThumbnailFile());
        }
        contantValue.put("thumbnailurl", message.getThumbnailurl());
        return DBHelper.updateData(TABLE_NAME, contantValue, "msgid=?",
                new String[]{String.valueOf(message.getMsgid())});
    }

    /**
     * 更新文件信息
     */
    public long updateFile(MicroShowMessage message) {
        // Writes only the blob columns that are non-null on the message and leaves every other
        // column as stored.
        ContentValues contantValue = new ContentValues();
        if (message.getContentFile() != null) {
            contantValue.put("contentFile", message.getContentFile());
        }
        if (message.getThumbnailFile() != null) {
            contantValue.put("thumbnailFile", message.getThumbnailFile());
        }

        return DBHelper.updateData(TABLE_NAME, contantValue, "msgid=?",
                new String[]{String.valueOf(message.getMsgid())});
    }

    /**
     * 获取信息
     *
     * @param lastMsgId   以lastmsgid消息开始往前取的信息
     * @param roadshowid  请求聊天室
     * @param brokercorpid 券商针对客户
     * @return
     */
    public List<MicroShowMessage> findLastMessageList(Integer lastMsgId,
                                                     String roadshowid, String brokercorpid) {
        // The inner query takes the newest pageSize rows below lastMsgId, highest msgid first; the
        // list is returned oldest first, as its callers take the last entry for the newest. For
        // example, lastMsgId 100 with ids contiguous gives 80 up to 99. Blob columns are not read.
        String sql = "select * from (select msgid, corpsimplename, corpid, analystid, analystname, analystimgurl, contenttype, content," +
                "contentsize, contenturl, contenttime, readstatus, cancelstatus, removestatus, thumbnailurl," +
                "duration from " + TABLE_NAME
                + " where removestatus != 1 and roadshowid = ? and brokercorpid = ?";

        // A null lastMsgId drops the upper bound, giving the newest page; the value is an Integer,
        // so it is appended to the SQL as a number.
        if (lastMsgId != null) {
            sql += " and msgid < " + lastMsgId;
        }
        sql += " order by msgid desc ) limit " + pageSize;
        DataTable dataTable = DBHelper.queryData(
                sql,
                new String[]{roadshowid, brokercorpid});

        List<MicroShowMessage> list = new ArrayList<MicroShowMessage>();
        // A null DataTable yields an empty list rather than null.
        if (dataTable != null) {
            for (DataRow dataRow : dataTable.getRows()) {
                MicroShowMessage message = new MicroShowMessage();
                message.setMsgid(dataRow.getInt("msgid"));
                message.setCorpsimplename(dataRow.getString("corpsimplename"));
                message.setCorpid(dataRow.getString("corpid"));
                message.setAnalystid(dataRow.getString("analystid"));
                message.setAnalystname(dataRow.getString("analystname"));
                message.setAnalystimgurl(dataRow.getString("analystimgurl"));
                message.setContenttype(dataRow.getInt("contenttype"));
                message.setContent(dataRow.getString("content"));
                message.setContentsize(dataRow.getString("contentsize"));
                message.setContenturl(dataRow.getString("contenturl"));
                message.setContenttime(dataRow.getString("contenttime"));
                message.setReadstatus(dataRow.getInt("readstatus"));
                message.setCancelstatus(dataRow.getInt("cancelstatus"));
                message.setRemovestatus(dataRow.getInt("removestatus"));
                message.setThumbnailurl(dataRow.getString("thumbnailurl"));
                message.setDuration(dataRow.getString("duration"));
                // Taken from the arguments instead of the row, because the where clause already
                // fixes both values.
                message.setRoadshowid(roadshowid);
                message.setBrokercorpid(brokercorpid);
                list.add(message);
            }
        }
        Collections.reverse(list);

        return list;
    }

    /**
     * 获取图片列表，只取图片，用于查看大图时，同时查看之前和之后的图片
     *
     * @param roadshowid   请求聊天室
     * @param brokercorpid 券商针对客户
     * @return
     */
    public List<MicroShowMessage> findPictureMessageList(
            String roadshowid, String brokercorpid) {
        // contenttype 2 is the picture type in sendMessage, and cancelstatus 0 leaves out revoked
        // messages. The result is ordered by ascending msgid with no page limit, so a viewer can
        // step to earlier and later pictures. Only msgid, contentsize, contenturl and thumbnailurl
        // are filled.
        String sql = "select msgid,contentsize, contenturl, thumbnailurl from "
                + TABLE_NAME
                + " where removestatus != 1 and roadshowid = ? and brokercorpid = ? and contenttype = 2 and cancelstatus = 0";
        sql += " order by msgid asc";
        DataTable dataTable = DBHelper.queryData(
                sql,
                new String[]{roadshowid, brokercorpid});
        List<MicroShowMessage> list = new ArrayList<MicroShowMessage>();
        if (dataTable != null) {
            for (DataRow dataRow : dataTable.getRows()) {
                MicroShowMessage message = new MicroShowMessage();
                message.setMsgid(dataRow.getInt("msgid"));
                message.setContenturl(dataRow.getString("contenturl"));
                message.setThumbnailurl(dataRow.getString("thumbnailurl"));
                message.setContentsize(dataRow.getString("contentsize"));
                list.add(message);
            }
        }

        return list;
    }

    /**
     * 获取最新的信息，如果参数lastmessagelist有数据，以其为基础，往后新增的列表
     *
     * @param roadshowid          请求聊天室
     * @param sessionid           登陆回话id
     * @param brokercorpid        券商针对客户
     * @return
     */
    public Message queryNewMessageList(String roadshowid,
                                       int sessionid, String brokercorpid, List<MicroShowMessage> lastMessageList, int waitNum) {
        String msgs = "";
        MicroShowMessage lastMessage = null;
        Log.d("xx", waitNum + "");
        // Works on a copy, so removing and appending entries below does not change the caller's
        // list.
        List<MicroShowMessage> tempMessageList = new ArrayList<>(lastMessageList);
        // With nothing cached in memory, the newest local page serves as the base.
        if (tempMessageList == null || tempMessageList.size() == 0) {
            tempMessageList = findLastMessageList(null,
                    roadshowid, brokercorpid);
        }
        // Drops waitNum entries from the end, so the server resends them. For example, with ids 1
        // to 10 and waitNum 2, ids 9 and 10 go and lastmsgid becomes 8. waitNum must not exceed
        // the list size, or remove is called with index -1.
        if (waitNum > 0) {
            for (int i = 0; i < waitNum; i++) {
                tempMessageList.remove(tempMessageList.size() - 1);
            }
        }
        // With an empty base, lastmsgid 0 is sent.
        int lastMsgId = 0;
        if (tempMessageList.size() > 0) {
            lastMessage = tempMessageList.get(tempMessageList.size() - 1);
            lastMsgId = lastMessage.getMsgid();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("wantnum", String.valueOf(pageSize));
        params.put("lastmsgid", String.valueOf(lastMsgId));
        params.put("sessionid", String.valueOf(sessionid));
        // A failed request is only printed; msgs stays "", so the caller gets a Message whose obj
        // is that empty string.
        try {
            if (chatType.equals("CONF")) {
                params.put("confid", roadshowid);
                msgs = HttpUtil.getPostRequest(
                        MyApplication.getAppContext(), HttpValues.CONF_NEWLOGS_URL, params,
                        false);
            } else {
                params.put("roadshowid", roadshowid);
                msgs = HttpUtil.getPostRequest(
                        MyApplication.getAppContext(), HttpValues.ROADSHOW_NEWLOGS_URL, params,
                        false);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The caller must check the type of obj: it stays the reply string when the reply is
        // empty, "ERROR" or parses to nothing, and becomes a List only on a parsed reply.
        Message msg = new Message();
        msg.obj = msgs;
        // The packet-type constant is a String, so it is parsed to fit arg1.
        msg.arg1 = Integer.parseInt(PacketConstant.PacketType_4216);

        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
            String json = (String) msg.obj;
            // The parsed map supplies msglist, cancelmsgids and hasmore; an empty or null map
            // returns the Message with the raw string still in obj.
            Map<String, Object> dataMap = JsonUtils.jsionMicroShowNewMessage(json);
            if (dataMap == null || dataMap.size() <= 0) {
                return msg;
            }
            List<MicroShowMessage> messageList = (List<MicroShowMessage>) dataMap
                    .get("msglist");
            // Revocations are applied only to the in-memory entries through updateCancleState;
            // this method writes no cancelstatus to the table apart from what updateMessageList
            // stores.
            String cancelmsgids = Tool.instance().getString(dataMap.get("cancelmsgids"));
            String hasmore = Tool.instance().getString(dataMap.get("hasmore"));
            //插入新消息
            updateMessageList(messageList);
            //应用缓存的撤回
            updateCancleState(tempMessageList, cancelmsgids);
            //返回的数据
            messageList = (List<MicroShowMessage>) dataMap.get("msglist");
            // On "N" the new page is appended to the trimmed base and the whole list is returned;
            // any other value returns only the server's page, without the earlier entries.
            if (hasmore.equals("N")) {
                tempMessageList.addAll(messageList);
                msg.obj = tempMessageList;
            } else {
                msg.obj = messageList;
            }
        }

        return msg;
    }

    /**
     * 查找最后一条信息的MsgId
     *
     * @param roadshowid          请求聊天室
     * @param brokercorpid        券商针对客户
     * @return
     */
    private int findLastMsgId(String roadshowid,
                              String brokercorpid) {
        // max(msgid) also counts rows with removestatus 1, since the where clause does not filter
        // on it; the method returns 0 when no table or row comes back.
        String sql = "select max(msgid) msgid from "
                + TABLE_NAME
                + " where  roadshowid = ? and brokercorpid = ?";
        DataTable dataTable = DBHelper.queryData(sql, new String[]{
                roadshowid, brokercorpid});
        return dataTable != null && dataTable.getRows().size() > 0 ? NumberTool
                .safeToInteger(dataTable.getRows().get(0).getString("msgid"),
                        0) : 0;
    }

    /**
     * 检查缓存列表，是否有撤回的信息，如果有，修改状态
     *
     * @param messageList   缓存列表
     * @param cancelmsgids 撤回的Id字符串，格式1,2,3
     */
    public void updateCancleState(List<MicroShowMessage> messageList,
                                  String cancelmsgids) {
        // Both strings are wrapped in commas so that only whole ids match. With cancelmsgids
        // "3,12", id 12 matches ",12," inside ",3,12,", while id 2 does not. Only the objects
        // change; nothing is written to the table.
        for (MicroShowMessage message : messageList) {
            if (("," + cancelmsgids + ",").contains("," + message.getMsgid()
                    + ",")) {
                message.setCancelstatus(1);
            }
        }
    }

    /**
     * 撤回后，需要对历史消息进行修改
     *
     * @param cancelmsgids
     */
    private void updateRevoke(String cancelmsgids) {
        String sql = "update m_roadshowmessageset cancelstatus = 1 where msgid in ("
                + cancelmsgids + ")";
        DBHelper.executeSql(sql);
    }

    /**
     * 历史消息查询
     *
     * @param roadshowid
     * @param sessionid
     * @param brokercorpid
     * @param messageList  已缓存消息
     * @return
     */
    public Message queryHistoryMessageList(String roadshowid,
                                           int sessionid, String brokercorpid, List<MicroShowMessage> messageList) {
        // Returns null when messageList is empty, so callers must check for it. Otherwise obj is
        // the string reply or the list, as in queryNewMessageList, and a failed or unparsed reply
        // leaves obj as the unchanged copy of the current list.
        Message msg;
        List<MicroShowMessage> tempMessageList = new ArrayList<>(messageList);
        if (tempMessageList != null && tempMessageList.size() > 0) {
            // The current list is oldest first, so element 0 is the oldest message shown and
            // bounds both the local and the remote history query.
            int firstMsgId = tempMessageList.get(0).getMsgid();

            //取本地缓存的消息
            List<MicroShowMessage> lastMessageList = findLastMessageList(
                    firstMsgId, roadshowid, brokercorpid);

            String msgs = "";
            // Each entry reports one cached message as {"id": msgid, "cancelstatus": value}, and
            // the list is sent as cachemsglist.
            List<Map<String, Integer>> cacheMsgList = new ArrayList<Map<String, Integer>>();
            Map<String, Integer> map;
            for (MicroShowMessage imMsg : lastMessageList) {
                map = new HashMap<String, Integer>();
                map.put("id", imMsg.getMsgid());
                map.put("cancelstatus", imMsg.getCancelstatus());
                cacheMsgList.add(map);
            }

            // Values are mixed types, including the nested list, which is why this request goes
            // out as JSON through getPostJsonRequest rather than as form fields.
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("wantnum", pageSize);
            params.put("firstmsgid", firstMsgId);
            params.put("cachemsglist", cacheMsgList);
            params.put("sessionid", sessionid);
            try {
                if (chatType.equals("CONF")) {
                    params.put("confid", roadshowid);
                    msgs = HttpUtil
                            .getPostJsonRequest(
                                    MyApplication.getAppContext(), HttpValues.CONF_MSG_HISTORYLOGS_URL,
                                    (Map) params, false);
                } else {
                    params.put("roadshowid", roadshowid);
                    msgs = HttpUtil
                            .getPostJsonRequest(
                                    MyApplication.getAppContext(), HttpValues.ROADSHOW_HISTORYLOGS_URL,
                                    (Map) params, false);
                }

            } catch (Exception exception) {

                exception.printStackTrace();
            }

            msg = new Message();
            msg.obj = msgs;
            // History replies are tagged with packet type 4215, new-message replies with 4216.
            msg.arg1 = Integer.parseInt(PacketConstant.PacketType_4215);

            if (msg.obj != null && !"".equals(msg.obj)
                    && !"ERROR".equals(msg.obj)) {
                String json = (String) msg.obj;
                Map<String, Object> dataMap = JsonUtils
                        .jsionMicroShowHistoryMessage(json);
                if (dataMap != null) {
                    List<MicroShowMessage> messageHistoryList = (List<MicroShowMessage>) dataMap
                            .get("msglist");
                    String status = dataMap.get("status").toString();
                    // On status "F" the server's msglist is stored and placed before the current
                    // list. Any other status reuses lastMessageList, which findLastMessageList
                    // already returns oldest first, so prepending it keeps the whole list in
                    // ascending order.
                    if ("F".equals(status)) {
                        updateMessageList(messageHistoryList);// 批量更新
                        tempMessageList.addAll(0, messageHistoryList);
                        msg.obj = tempMessageList;
                    } else {// 使用本地缓存的消息
                        tempMessageList.addAll(0, lastMessageList);
                        msg.obj = tempMessageList;
                    }
                } else {
                    msg.obj = tempMessageList;
                }
            } else {
                msg.obj = tempMessageList;
            }
        } else {
            msg = null;
        }
        return msg;
    }

    /**
     * Runs the network calls on the calling thread in two steps. Non-text content is uploaded
     * first to get attachment ids, and then the message referencing those ids is posted. On a
     * parsed reply the message takes the server msgid, is inserted into the table and is returned
     * as obj; otherwise obj holds the reply string. arg1 is packet type 4217.
     */
    public Message sendMessage(MicroShowMessage microShowMessage) {
        int contentType = microShowMessage.getContenttype();
        String msgAttach = "";
        //上传图片/音频
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "MSGTYPE");
        Map<String, String> mapPath = new HashMap<String, String>();
        mapPath.put("file", microShowMessage.getContentPath());
        mapPath.put("thumbnail", microShowMessage.getThumbnailFilePath());
        // Type 1, marked as text below, skips the upload, so msgAttach stays "", the parse block
        // is skipped and both ids remain -1.
        if (contentType != 1) {
            try {
                msgAttach = HttpUtil.uploadFile(MyApplication.getAppContext(),
                        HttpValues.ROADSHOW_UPLOADATTACH_URL, null,
                        param, mapPath);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        Message msgAttachs = new Message();
        msgAttachs.obj = msgAttach;
        int msgids = -1;
        int msgThumbsids = -1;
        if (msgAttachs.obj != null && !"".equals(msgAttachs.obj)) {
            String json = (String) msgAttachs.obj;
            Map<String, Object> dataMap = JsonUtils.jsionMicroShowSend(json);
            if (dataMap != null) {
                String msgidGroup = Tool.instance().getString(dataMap.get("attachids"));
                msgThumbsids = Tool.instance().getInt(dataMap.get("thumbnailid"));
                if (msgidGroup.length() > 0) {
                    // Drops the first and last character of attachids before parsing, so a value
                    // of [57] yields 57.
                    msgids = Tool.instance().getInt(msgidGroup.substring(1, msgidGroup.length() - 1));
                    // Local files are deleted only once an id other than the initial -1 has been
                    // parsed.
                    if (msgThumbsids != -1) {
                        doDeleteFile(microShowMessage.getThumbnailFilePath());
                    }
                    if (msgids != -1) {
                        doDeleteFile(microShowMessage.getContentPath());
                    }
                }
            }
        }

        Message msg = new Message();
        msg.arg1 = Integer.parseInt(PacketConstant.PacketType_4217);
        String msgs = "";
        Map<String, String> params = new HashMap<String, String>();
        // Parameters depend on the type. Type 1 sends the text, type 2 sends thumbnail and content
        // ids, type 3 sends the content id, and type 4 sends both ids plus duration.
        if (contentType == 1) {//文字
            params.put("content", microShowMessage.getContent());
        } else if (contentType == 2) {//图片
            params.put("thumbnail", String.valueOf(msgThumbsids));
            params.put("content", String.valueOf(msgids));
        } else if (contentType == 3) {//音频
            params.put("content", String.valueOf(msgids));
        } else if (contentType == 4) {
            params.put("content", String.valueOf(msgids));
            params.put("thumbnail", String.valueOf(msgThumbsids));
            params.put("duration", microShowMessage.getDuration());
        }
        params.put("contenttype", contentType + "");
        params.put("contentsize", microShowMessage.getContentsize());
        params.put("sessionid", String.valueOf(microShowMessage.getSessionid()));
        try {
            // Always posts to the road-show send URL with roadshowid, whatever chatType holds.
            params.put("roadshowid", microShowMessage.getRoadshowid());
            msgs = HttpUtil.getPostJsonRequestMap(
                    MyApplication.getAppContext(), HttpValues.ROADSHOW_SENDMSG_URL,
                    params, false);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        msg.obj = msgs;
        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
            String json = (String) msg.obj;
            Map<String, Object> dataMap = JsonUtils.jsionMicroShowSendId(json);
            if (dataMap != null) {
                // A missing msgid becomes 0, and the message is still stored under that id.
                int msgid = NumberTool
                        .safeToInteger(dataMap.get("msgid"), 0);
                if (microShowMessage.getContenttype() == 2) {//如缓存中存在缩略图,则替换缓存key值
                    // The old msgid is still on the message here, because setMsgid runs later. The
                    // thumbnail is moved from the old id's key to the server id's key, so bindThub
                    // finds it under the new id.
                    Bitmap bitmap = mLruCache.get("thumb" + microShowMessage.getMsgid());
                    if (bitmap != null) {
                        mLruCache.put("thumb" + msgid, bitmap);
                    }
                    mLruCache.remove("thumb" + microShowMessage.getMsgid());
                    //添加至diskLruCache
                    ImageUtil.put2DisLruCache("thumb" + msgid, microShowMessage.getThumbnailFile(), mDiskCache);
                    ImageUtil.put2DisLruCache("image" + msgid, microShowMessage.getContentFile(), mDiskCache);
                }
                microShowMessage.setMsgid(msgid);
                // Clearing the blobs before add means the inserted row stores null for contentFile
                // and thumbnailFile.
                microShowMessage.setContentFile(null);
                microShowMessage.setThumbnailFile(null);
                //插入新消息
                add(microShowMessage);
                msg.obj = microShowMessage;
            }
        }
        return msg;
    }

    /**
     * 删除指定文件
     *
     * @param fileName
     */
    private void doDeleteFile(String fileName) {
        // A null path or a missing file is ignored, and the result of delete is not checked.
        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Posts the msgid to the revoke URL chosen by chatType. When the parsed ret is 0 or more, the
     * message is marked cancelled and passed to update, which rewrites every non-blob column from
     * this object. obj holds the reply string and arg1 is packet type 4218.
     */
    public Message revokeMesssage(MicroShowMessage message, String roadshowid, String brokercorpid) {
        Message msg;
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgid", String.valueOf(message.getMsgid()));
        String msgs = "";
        try {
            if (chatType.equals("CONF")) {
                params.put("confid", roadshowid);
                msgs = HttpUtil.getPostRequest(
                        MyApplication.getAppContext(), HttpValues.CONF_MSG_REVOKEMSG_URL, params,
                        false);
            } else {
                params.put("roadshowid", roadshowid);
                msgs = HttpUtil.getPostRequest(
                        MyApplication.getAppContext(), HttpValues.ROADSHOW_REVOKEMSG_URL, params,
                        false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        msg = new Message();
        msg.obj = msgs;
        msg.arg1 = Integer.parseInt(PacketConstant.PacketType_4218);
        if (msg.obj != null) {
            String json = (String) msg.obj;
            Map<String, Object> dataMap = JsonUtils.jsionIsOk(json);
            if (dataMap != null) {
                if (Tool.instance().getInt(dataMap.get("ret")) >= 0) {
                    message.setCancelstatus(1);
                    update(message);
                }
            }
        }
        return msg;
    }

    /**
     * On a memory hit the bitmap is set at once. On a miss, only the first bind for a key starts a
     * pool task running loadThumb; later binds only replace the view in loadMap, so the bitmap
     * goes to the view registered last.
     */
    public void bindThub(ImageView imageView, final MicroShowMessage message, boolean getFromHttp, final int imageWidth) {
        final String key = "thumb" + message.getMsgid();
        Bitmap bitmap = mLruCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // The tag must be set before the task can finish, since mHandler compares it with the
            // msgid of the result.
            imageView.setTag(R.id.ivImageContent, message.getMsgid());
            boolean isNewTask;
            // A Collections.synchronizedMap locks on itself, so holding this lock makes the
            // containsKey check and the put one atomic step against the pool threads.
            synchronized (loadMap) {
                isNewTask = (!loadMap.containsKey(key));
                loadMap.put(key, imageView);
            }
            if (isNewTask) {
                Runnable loadBitmapTask = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = loadThumb(message, getFromHttp, imageWidth);
                        if (bitmap != null) {
                            // Looked up when the task finishes, so a view registered after the
                            // task started still receives the result.
                            ImageView imageView = loadMap.get(key);
                            LoadResult result = new LoadResult(imageView, message.getMsgid(), bitmap);
                            // Carries what = 1 with the LoadResult as obj; handleMessage reads
                            // only obj.
                            Message msg = mHandler.obtainMessage(1, result);
                            mHandler.sendMessage(msg);
                        }
                        // The key is cleared whether or not a bitmap was loaded, so a failed
                        // thumbnail can be retried by the next bind.
                        loadMap.remove(key);
                    }
                };
                ImageLoader.THREAD_POOL_EXECUTOR.execute(loadBitmapTask);
            }
        }
    }

    /**
     * Works like bindThub but uses loadImage and the "image" key, and passes a progress listener
     * to the download.
     */
    public void bindImage(ImageView imageView, final MicroShowMessage message, boolean getFromHttp, final int imageWidth, final HttpClientUtil.OnUpdateListener onUpdateListener) {
        final String key = "image" + message.getMsgid();
        Bitmap bitmap = mLruCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setTag(R.id.ivImageContent, message.getMsgid());
            boolean isNewTask;
            synchronized (loadMap) {
                isNewTask = (!loadMap.containsKey(key));
                loadMap.put(key, imageView);
            }
            if (isNewTask) {
                Runnable loadBitmapTask = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = loadImage(message, imageWidth, getFromHttp, onUpdateListener);
                        if (bitmap != null) {
                            ImageView imageView = loadMap.get(key);
                            LoadResult result = new LoadResult(imageView, message.getMsgid(), bitmap);
                            Message msg = mHandler.obtainMessage(1, result);
                            mHandler.sendMessage(msg);
                        }
                        loadMap.remove(key);
                    }
                };
                ImageLoader.THREAD_POOL_EXECUTOR.execute(loadBitmapTask);
            } else {
                // 已有下载任务，只注册进度监听
                HttpClientUtil.getInstance().addObserver(message.getContenturl(), onUpdateListener);
            }
        }
    }

    /**
     * Pending tasks still finish, but they then find no view in loadMap and post a LoadResult with
     * a null view, which mHandler skips. A later bind for the same key starts a new task.
     */
    public void clearLoadMap() {
        loadMap.clear();
    }

    /**
     * Only the exact string "CONF" switches to the conference URLs, and the value must not be
     * null, since chatType.equals is called on it.
     */
    public void setIsConf(String isConfs) {
        this.chatType = isConfs;
    }

    /**
     * Looks in order at the memory cache, the thumbnail bytes on the message, the disk cache, and
     * then the network when getFromHttp is set. A bitmap decoded from the message bytes is not put
     * into the memory cache; one from disk or the network is.
     */
    public Bitmap loadThumb(MicroShowMessage message, boolean getFromHttp, int imageWidth) {
        Bitmap bitmap = null;
        String key = "thumb" + message.getMsgid();
        bitmap = mLruCache.get(key);
        if (bitmap == null) {
            byte[] bytes = message.getThumbnailFile();
            if (bytes != null) {
                bitmap = ImageUtil.decodeSampledBitmapFromBytes(bytes, imageWidth, imageWidth);
            } else {
                bitmap = ImageUtil.getFromDiskLruCache2(key, mDiskCache, 0, 0);
                if (bitmap != null) {
                    mLruCache.put(key, bitmap);
                } else {
                    if (getFromHttp) {
                        String url = message.getThumbnailurl();
                        // With no thumbnail URL, this returns null, since bitmap is still null at
                        // this point.
                        if (StringUtils.isStrEmpty(url)) {
                            return bitmap;
                        }
                        // Downloads into the disk cache without a progress listener, then reads
                        // back from it.
                        ImageUtil.put2DisLruCache(key, url, mDiskCache, null);
                        bitmap = ImageUtil.getFromDiskLruCache2(key, mDiskCache, 0, 0);
                        if (bitmap == null) {
                            // Fetches the URL directly when reading from the disk cache gave no
                            // bitmap.
                            bitmap = ImageUtil.downLoadImage(url, 0, 0);
                        }
                        if (bitmap != null) {
                            mLruCache.put(key, bitmap);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Follows the same order as loadThumb, but decodes to imageWidth on each side and reports
     * download progress to onUpdateListener.
     */
    public Bitmap loadImage(MicroShowMessage message, int imageWidth, boolean getFromHttp, HttpClientUtil.OnUpdateListener onUpdateListener) {
        Bitmap bitmap = null;
        String key = "image" + message.getMsgid();
        bitmap = mLruCache.get(key);
        if (bitmap == null) {
            byte[] bytes = message.getContentFile();
            if (bytes != null) {
                bitmap = ImageUtil.decodeSampledBitmapFromBytes(bytes, imageWidth, imageWidth);
            } else {
                bitmap = ImageUtil.getFromDiskLruCache2(key, mDiskCache, imageWidth, imageWidth);
                if (bitmap != null) {
                    mLruCache.put(key, bitmap);
                } else {
                    if (getFromHttp) {
                        String url = message.getContenturl();
                        if (StringUtils.isStrEmpty(url)) {
                            return bitmap;
                        }
                        ImageUtil.put2DisLruCache(key, url, mDiskCache, onUpdateListener);
                        bitmap = ImageUtil.getFromDiskLruCache2(key, mDiskCache, imageWidth, imageWidth);
                        if (bitmap == null) {
                            Log.d(TAG, "DiskLrucache is not created");
                            bitmap = ImageUtil.downLoadImage(url, imageWidth, imageWidth);
                        }
                        if (bitmap != null) {
                            mLruCache.put(key, bitmap);
                            // After a network load, when no thumbnail is in memory, a 120 by 120
                            // copy is written to the disk cache under the "thumb" key, so bindThub
                            // can find it there later.
                            if (mLruCache.get("thumb" + message.getMsgid()) == null) {
                                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
                                ImageUtil.put2DisLruCache("thumb" + message.getMsgid(), ImageUtils.bitmap2Bytes(thumbBitmap), mDiskCache);
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads only the memory cache and returns null on a miss or after eviction.
     */
    public Bitmap getThumb(int msgId) {
        Bitmap bitmap = mLruCache.get("thumb" + msgId);
        return bitmap;
    }

    public void putThumb(int msgId, Bitmap bitmap) {
        // android.util.LruCache.put throws on a null value, so null bitmaps are skipped.
        if (bitmap != null) {
            mLruCache.put("thumb" + msgId, bitmap);
        }
    }

    /**
     * Looks in order at the bytes on the message, the contentFile blob in the table, and then a
     * download of contenturl. A downloaded result is kept only if non-empty: it is set on the
     * message and written back through updateFile, which stores the blob but not the readstatus
     * set here. A failed download can return an empty array.
     */
    public byte[] loadVoice(MicroShowMessage message) {
        byte[] bytes = null;
        if (message.getContentFile() != null) {
            bytes = message.getContentFile();
        } else {
            bytes = getMessageContent(message.getMsgid());
            if (bytes == null) {
                String url = message.getContenturl();
                Log.d(TAG, "下载音频，url: " + url);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                HttpClientUtil.getInstance().downLoadFile(url, outputStream);
                bytes = outputStream.toByteArray();
                if (bytes != null && bytes.length > 0) {
                    message.setContentFile(bytes);
                    message.setReadstatus(1);
                    updateFile(message);
                }
            }
        }
        return bytes;
    }

    /**
     * Carries the view, the msgid the load was started for and the decoded bitmap from the pool
     * thread to mHandler, which compares that msgid with the view's current tag.
     */
    private static class LoadResult {
        public ImageView imageView;
        public int msgId;
        public Bitmap bitmap;

        public LoadResult(ImageView imageView, int msgId, Bitmap bitmap) {
            this.imageView = imageView;
            this.msgId = msgId;
            this.bitmap = bitmap;
        }
    }

    /**
     * Empties only the memory cache; the disk cache is kept, so later loads read from disk before
     * any network fetch.
     */
    public void clearLruCache() {
        mLruCache.evictAll();
    }
}
