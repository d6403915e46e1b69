/*
 * Opens a local file with an ACTION_VIEW intent whose MIME type comes from the given extension
 * through MimeTypeMap.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按附件类型（扩展名，如 doc、xls、jpg）交给系统中能打开它的应用
 */
public class OpenFile {

    /** 打开文件，没有能打开它的应用时返回 false */
    public static boolean openFile(Context context, String path, String type) {
        String ext = type == null ? "" : type.toLowerCase();
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        try {
            // Only ActivityNotFoundException is turned into false; other exceptions from
            // startActivity reach the caller.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
