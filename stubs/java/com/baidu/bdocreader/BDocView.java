package com.baidu.bdocreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for Baidu's document reader view BDocView. It renders nothing: it shows the document's
 * id and the number of pages downloaded into its folder, or an error when there are none.
 */
public class BDocView extends TextView {

    public BDocView(Context context) {
        this(context, null);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadDoc(BDocInfo info) {
        String dir = info.getLocalFileDir();
        File[] pages = dir == null ? null : new File(dir).listFiles();
        if (pages == null || pages.length == 0) {
            setText("文档打开失败：" + info.getDocId());
        } else {
            setText(info.getDocId() + "\n共" + pages.length + "页");
        }
    }
}
