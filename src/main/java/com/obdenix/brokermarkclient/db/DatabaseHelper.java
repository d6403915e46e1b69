/*
 * Opens the app's local SQLite database through SQLiteOpenHelper and defines its schema as
 * create-table strings held in instance fields. onCreate executes all of them when the database
 * file does not exist yet, while onUpgrade, which SQLiteOpenHelper calls when the stored version
 * is below the version constant, executes only the click-log statement. Each statement uses IF NOT
 * EXISTS, so re-running one against a database that already has the table leaves it unchanged.
 * Most columns are declared varchar(255); SQLite does not enforce that length, so longer text is
 * stored as given.
 */
package com.obdenix.brokermarkclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Only the bare file name; the constructor prefixes it with the files directory path, so
     * getDbName does not return a full path.
     */
    private static final String dbName = "KanYanBaoDB.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower number;
     * onUpgrade branches on this value.
     */
    private static final int version = 25;

    public DatabaseHelper(Context context) {
        // The path is the files directory's absolute path with dbName appended directly, and null
        // selects the default cursor factory.
        super(context, context.getFilesDir().getAbsolutePath() + dbName, null, version);
    }

    public static String getDbName() {
        return dbName;
    }

    /**
     * 下载pdf表
     */
    final String CREATE_DOWNLOAD_TABLE_SQL = "create table IF NOT EXISTS download_pdf_info(id integer primary key" +
            " , objid varchar(255), title varchar(255), type varchar(255), createtime varchar(255), fileSize varchar(255), pageSize varchar(255), isread varchar(255), docid varchar(255))";
    /**
     * 搜索历史表
     */
    final String CREATE_SEARCHHISTORY_TABLE_SQL = "create table IF NOT EXISTS search_history(objid" +
            " integer primary key , url varchar(255) , input varchar(255) , condition varchar(255))";
    /** 已阅
     *
     */
    final String CREATE_READHISTORY_TABLE_SQL = "create table IF NOT EXISTS read_history(objid" +
            " integer primary key, writetime varchar(255), title varchar(255), broker varchar(255), summary varchar(255), docid varchar(255))";
    /**
     * 下载pdf临时表
     */
    final String CREATE_DOWNLOADING_TABLE_SQL = "create table if not exists downloading_info(" +
            " id interger primary key, objid varchar(255), docid varchar(255), name varchar(255), " +
            "contentsize varchar(255), createtime varchar(255), updatetime varchar(255), pagenum varchar(255), sync varchar(255)," +
            " isdownloading varchar(255), isread varchar(255))";
    /**
     * 错误日志表
     */
    final String CRASH_LOG_TABLE_SQL = "create table if not exists crash_info( id long key, filename varchar(255), createtime varchar(255), isupload varchar(255))";

    /**
     * 聊天表
     */
    final String CHAT_ROOM_USER_TABLE_SQL = "create table if not exists chat_room_user_info( loginId varchar(255), userId varchar(255), realName varchar(255), appId varchar(255), connectionId varchar(255), offlineMsgCount varchar(255), online varchar(255), unreadMessageCount varchar(255), isGroup varchar(255), groupId varchar(255), groupMemberName varchar(255), isJoinGroup varchar(255), groupCreateTime varchar(255), publicGroup varchar(255), joinApprove varchar(255), hasCover varchar(255), requstlog_id varchar(255), lastFrom varchar(255), lastFromName varchar(255), lastContent varchar(255), offlineMsgTime varchar(255), lastMsgType varchar(255))";
    /**
     * Every column here, including id and createtime, is text, so ordering by them compares
     * strings rather than numbers.
     */
    final String CHAT_MESSAGE_TABLE_SQL = "create table if not exists chat_message_info( userId varchar(255), loginuserid varchar(255), groupid varchar(255), sequenceid varchar(255), content varchar(255), contenttype varchar(255), attachmentpath varchar(255), length varchar(255), size varchar(255), createtime varchar(255), status varchar(255), send varchar(255), type varchar(255), isdisplaytime varchar(255), id varchar(255), nickname varchar(255), encrypt varchar(255), contentUrl varchar(255))";
    final String CHAT_NEWSFRIENDS_TABLE_SQL = "create table if not exists chat_newsfriends_info( userId varchar(255), realName varchar(255), sequenceid varchar(255), isprocess varchar(255), remark varchar(255))";
    final String CHAT_ADDRESS_BOOK_TABLE_SQL = "create table if not exists chat_address_book_info( userId varchar(255), peerUserId varchar(255), realName varchar(255), peerRealName varchar(255), peerCustomerId varchar(255), peerCustomerName varchar(255), sortLetters varchar(255), remark varchar(255))";
    final String CHAT_GROUP_MEMBERS_TABLE_SQL = "create table if not exists chat_group_members_info( id varchar(255), groupId varchar(255), userId varchar(255), realName varchar(255), accepted varchar(255), owner varchar(255))";
    /**
     * 栏目点击记录Log表
     */
    final String COLUMN_NAME_CLICKLOG_TABLE_SQL = "create table if not exists column_name_clicklog( id interger primary key, userId varchar(255), createTime varchar(255), columnId varchar(255), columnName varchar(255), remark varchar(255))";

    /**
     * Runs once, when the database file does not exist; these tables have no foreign keys, so the
     * order of the statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DOWNLOAD_TABLE_SQL);
        db.execSQL(CREATE_SEARCHHISTORY_TABLE_SQL);
        db.execSQL(CREATE_READHISTORY_TABLE_SQL);
        db.execSQL(CREATE_DOWNLOADING_TABLE_SQL);
        db.execSQL(CRASH_LOG_TABLE_SQL);
        //聊天相关表
        db.execSQL(CHAT_ROOM_USER_TABLE_SQL);
        db.execSQL(CHAT_MESSAGE_TABLE_SQL);
        db.execSQL(CHAT_NEWSFRIENDS_TABLE_SQL);
        db.execSQL(CHAT_ADDRESS_BOOK_TABLE_SQL);
        db.execSQL(CHAT_GROUP_MEMBERS_TABLE_SQL);
        db.execSQL(COLUMN_NAME_CLICKLOG_TABLE_SQL);
    }

    /**
     * SQLiteOpenHelper passes the version constant as newVersion, so with it at 25 every upgrade,
     * from any older version, takes the case-25 branch and creates only the click-log table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (newVersion){
            case 25: db.execSQL(COLUMN_NAME_CLICKLOG_TABLE_SQL);break;
            default:break;
        }
    }
}
