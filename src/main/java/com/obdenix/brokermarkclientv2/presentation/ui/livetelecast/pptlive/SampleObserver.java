/*
 * Shows a document's download progress on a ring progress bar and, at 100 percent, opens the
 * document in a BDocView. Each update stores the item's local directory on the shared BDocInfo
 * when the doc ids match, then posts the view changes to the main thread. The BDocInfo given to
 * the constructor is therefore changed in place and later handed to loadDoc.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.pptlive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.baidu.bdocreader.downloader.DocDownloadObserver;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.obdenix.brokermarkclientv2.widget.RingProgressBar;

public class SampleObserver extends DocDownloadObserver {

    RingProgressBar tv;
    private BDocView dvDoc;
    Handler handler = new Handler(Looper.getMainLooper());

    BDocInfo externDocInfo;

    public SampleObserver(RingProgressBar tv, BDocInfo info, BDocView docView) {
        this.tv = tv;
        this.externDocInfo = info;
        this.dvDoc = docView;
    }

    @Override
    public void update(DocDownloadableItem downloadable) {
        final float progress = downloadable.getProgress();
        final String status = getStatusForUI(downloadable.getStatus());
        downloadable.getFailReason();
        downloadable.getErrorCode();

        //获取本地目录
        final String locaDirForThisDoc = downloadable.getLocalAbsolutePath();

        // The doc id on externDocInfo must be non-null, since equals is called on it. Updates for
        // other documents, or with an empty path, leave the info untouched.
        if (externDocInfo.getDocId().equals(downloadable.getDocId())
                && !TextUtils.isEmpty(locaDirForThisDoc)) {// 文档目录
            externDocInfo.setLocalFileDir(locaDirForThisDoc);// 外部传递进来的DocInfo，可修改内容，方便观察者进行后续展示
        }

        final StringBuilder sbuilder = new StringBuilder();
        if (null != status) {
            sbuilder.append(status).append("\n");
        }
        sbuilder.append(progress).append("%");

        // The handler is bound to the main looper, so view changes run on the UI thread whichever
        // thread calls update.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    // The cast truncates, so 42.7 shows as 42.
                    tv.setProgress((int) progress);
                }
                // Only an exact 100 loads the document, and the bar is hidden again in the same
                // run, so it never shows at that point.
                if (progress == 100f) {
                    if (tv != null)
                        tv.setVisibility(View.GONE);
                    dvDoc.loadDoc(externDocInfo);
                }
            }
        });
    }

    /**
     * Pending and downloading share one label, and paused and error share another. Any other
     * status falls back to its enum name.
     */
    public static String getStatusForUI(DocDownloadableItem.DownloadStatus status) {
        String statusForUI = null;
        if (status == DocDownloadableItem.DownloadStatus.PENDING || status == DocDownloadableItem.DownloadStatus.DOWNLOADING) {
            statusForUI = "下载中...";
        } else if (status == DocDownloadableItem.DownloadStatus.PAUSED || status == DocDownloadableItem.DownloadStatus.ERROR) {
            statusForUI = "已暂停";
        } else if (status == DocDownloadableItem.DownloadStatus.COMPLETED) {
            statusForUI = "已完成";
        } else {
            statusForUI = status.name();
        }

        return statusForUI;
    }
}
