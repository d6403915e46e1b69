package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for MuPDF's viewer MuPDFActivity. It renders nothing: it shows the name of the PDF
 * file that the intent's data names and its page count (its "/Type /Page" objects), or an error
 * when the file can't be read or holds no pages.
 */
public class MuPDFActivity extends Activity {

    /**
     * Unlike MuPDF, which parses the document, this only finds page objects written as plain text.
     * Pages kept in compressed object streams are not counted, so such a file shows the error
     * text.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : uri.getPath();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        TextView pages = new TextView(this);
        root.addView(name);
        root.addView(pages);
        setContentView(root);

        name.setText(path == null ? "" : new File(path).getName());
        int count = path == null ? 0 : countPages(new File(path));
        pages.setText(count > 0 ? "共" + count + "页" : "无法打开该文档");
    }

    private static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                Matcher m = PAGE.matcher(new String(bytes, 0, read, "ISO-8859-1"));
                int count = 0;
                while (m.find()) {
                    count++;
                }
                return count;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
