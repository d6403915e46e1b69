/*
 * Extends the older FileUtils with a lazily created shared instance, attachment type checks, and a
 * way to turn a picker Uri into a local path. getAttachPath passes non-content paths through. For
 * content Uris it reads the data whole with toByteArray and writes it to a cache file named after
 * the display name. deleteFiles removes a whole tree depth first.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：目录与 sd 卡的判断来自 brokermarkclient.util.FileUtils
 */
public class FileUtils extends com.obdenix.brokermarkclient.util.FileUtils {
    private static FileUtils instance;
    /** 可作会议、路演附件的文件类型 */
    private static final String[] ATTACH_TYPES = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized FileUtils instance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** 文件的字节数，不存在为 0 */
    public static int getFileSize(String path) {
        File file = new File(path);
        // File.length() is a long cast to int, so only sizes up to Integer.MAX_VALUE come back
        // unchanged. A missing path and an empty file both give 0.
        return file.exists() ? (int) file.length() : 0;
    }

    /** 是否是可上传的附件类型（返回 true 时接受该文件） */
    public static boolean isNotAllowAttach(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String name = file.getName();
        // The type is the text after the last dot, lower-cased. "Report.PDF" gives "pdf" and
        // returns true, "a.tar.gz" gives "gz" and returns false, and a name with no dot returns
        // false.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String type = name.substring(dot + 1).toLowerCase();
        for (String t : ATTACH_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** 选择器给出的附件地址对应的文件路径：content 地址的文件先以其显示名复制到缓存目录 */
    public static String getAttachPath(Context context, Uri uri) {
        // Any scheme other than content, including file and a null scheme, returns uri.getPath()
        // unchanged.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The last path segment is the fallback name when the query gives no cursor, no row or a
        // null display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // new File(name).getName() keeps only the part after the last separator, so the copy lands
        // directly in the cache directory. A null name becomes "attach". A cached file with the
        // same name is overwritten.
        File file = new File(context.getCacheDir(), new File(name != null ? name : "attach").getName());
        try {
            // The whole content is read into memory before anything is written.
            byte[] data = toByteArray(context.getContentResolver().openInputStream(uri));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return file.getPath();
    }

    /** 读完输入流并关闭 */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read fails, so the caller must not use it
            // afterwards.
            in.close();
        }
        return out.toByteArray();
    }

    /** 删除文件或整个目录 */
    public void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, which ends the recursion. Children are deleted
        // first because File.delete removes a directory only when it is empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFiles(f);
            }
        }
        file.delete();
    }
}
