package com.baidu.bdocreader.downloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.baidu.bdocreader.downloader.DocDownloadableItem.DownloadStatus;

/**
 * Stand-in for Baidu's document reader downloader: fetches a document's pages, one request a page,
 * from the document service (the stand-in server, http://doc.bce.example/doc/ID/N) into the app's
 * cache, telling its observer the progress after each page.
 */
public class DocDownloadManager {
    private static DocDownloadManager instance;
    private final File root;
    private final Map<String, Thread> running = new HashMap<>();

    private DocDownloadManager(Context context) {
        root = new File(context.getCacheDir(), "bdoc");
    }

    public static synchronized DocDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DocDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void startOrResumeDownloader(final String docId, final int pageCount, final DocDownloadObserver observer) {
        if (docId == null || running.containsKey(docId)) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                File dir = new File(root, docId);
                dir.mkdirs();
                int done = 0;
                String fail = null;
                for (int page = 1; page <= pageCount && !isInterrupted(); page++) {
                    File file = new File(dir, String.valueOf(page));
                    if (!file.exists() && (fail = fetch("http://doc.bce.example/doc/" + docId + "/" + page, file)) != null) {
                        break;
                    }
                    done++;
                    if (done < pageCount) {
                        observer.update(new Item(docId, dir, 100f * done / pageCount, DownloadStatus.DOWNLOADING, null));
                    }
                }
                boolean complete = fail == null && done == pageCount && pageCount > 0;
                observer.update(new Item(docId, dir, complete ? 100f : 100f * done / Math.max(1, pageCount),
                        complete ? DownloadStatus.COMPLETED : DownloadStatus.ERROR, complete ? null : fail));
                synchronized (DocDownloadManager.this) {
                    running.remove(docId);
                }
            }
        };
        running.put(docId, thread);
        thread.start();
    }

    /** Stops the document's download and deletes its pages. */
    public synchronized void deleteDownloader(String docId) {
        Thread thread = running.remove(docId);
        if (thread != null) {
            thread.interrupt();
        }
        File[] pages = new File(root, String.valueOf(docId)).listFiles();
        if (pages != null) {
            for (File page : pages) {
                page.delete();
            }
        }
    }

    private static String fetch(String url, File to) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + conn.getResponseCode();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return null;
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    private static class Item implements DocDownloadableItem {
        private final String docId;
        private final File dir;
        private final float progress;
        private final DownloadStatus status;
        private final String failReason;

        Item(String docId, File dir, float progress, DownloadStatus status, String failReason) {
            this.docId = docId;
            this.dir = dir;
            this.progress = progress;
            this.status = status;
            this.failReason = failReason;
        }

        public String getDocId() { return docId; }
        public float getProgress() { return progress; }
        public DownloadStatus getStatus() { return status; }
        public String getFailReason() { return failReason; }
        public int getErrorCode() { return failReason == null ? 0 : -1; }
        public String getLocalAbsolutePath() { return status == DownloadStatus.COMPLETED ? dir.getAbsolutePath() : null; }
    }
}
