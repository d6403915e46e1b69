/*
 * Checks a version file on the server for a newer build and offers to download it. checkUpdate
 * reads the file on a new thread through readVersion, then posts the result to the main-thread
 * handler. There the version code is compared with the installed one, and the result is either
 * showUpdateDialog or a toast. readVersion signals any network, parse or number failure by
 * throwing, which checkUpdate turns into a null result.
 */
package com.obdenix.brokermarkclient.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.widget.Toast;

import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.HttpUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查新版本：读取服务器上的版本文件
 * (&lt;update&gt;&lt;version&gt;版本号&lt;/version&gt;&lt;name&gt;版本名&lt;/name&gt;&lt;url&gt;安装包地址&lt;/url&gt;&lt;/update&gt;)，
 * 版本号大于本机时提示下载。ConVaule.UPDATE_APK_AUTO 为 true 时是自动检查，没有新版本或检查失败时不提示。
 */
public class UpdateManager {

    private Context mContext;
    /**
     * Bound to the main looper so the toast and the dialog, which need the UI thread, run there
     * even though the check itself runs on a background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate(final String url) {
        // A null flag counts as a manual check, so both the "failed" and the "latest" toasts are
        // shown.
        final boolean auto = ConVaule.UPDATE_APK_AUTO != null && ConVaule.UPDATE_APK_AUTO;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] info = null;
                try {
                    info = readVersion(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can read it; it stays null when
                // readVersion threw.
                final String[] version = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (version == null) {
                            if (!auto) {
                                Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Integer.parseInt(version[0].trim()) > HttpUtil.getAppVersionCode(mContext)) {
                            showUpdateDialog(version[1], version[2]);
                        } else if (!auto) {
                            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Version code, name and package address from the version file.
     */
    private static String[] readVersion(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Defaults: a file without a version tag yields 0, and missing name or url tags yield
        // empty strings.
        String[] version = new String[]{"0", "", ""};
        InputStream in = null;
        try {
            in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Tags are matched by name at any depth; if a tag appears twice, the later text
            // overwrites the earlier one.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("version".equals(parser.getName())) {
                        version[0] = parser.nextText();
                    } else if ("name".equals(parser.getName())) {
                        version[1] = parser.nextText();
                    } else if ("url".equals(parser.getName())) {
                        version[2] = parser.nextText();
                    }
                }
            }
        } finally {
            // Runs on success and on failure, so the stream and connection are released either
            // way.
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
        // The result is discarded. The call only throws NumberFormatException for a non-numeric
        // version, which checkUpdate reports as a failed check instead of failing later on the
        // main thread.
        Integer.parseInt(version[0].trim());
        return version;
    }

    private void showUpdateDialog(String name, final String apkUrl) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("新版本 " + name + " 已发布，是否现在下载更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the package URL to whatever app handles ACTION_VIEW, which does
                        // the download; the negative button only closes the dialog.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
