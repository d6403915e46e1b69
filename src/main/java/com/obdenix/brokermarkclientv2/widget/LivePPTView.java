/*
 * Stacks a document view, a centred download ring, a top-left title and a top-right live tag in
 * one frame, and runs the document download from the fields that initView stores. Call initView
 * first: startOrResumeDownloader and deleteDownloader read docId and totalPage from it. Until then
 * docId is null, so the first only shows a no-document message and the second does nothing. Taps
 * on the document view come to this frame's onClick, which toggles the control bar and hands the
 * frame itself to the item listener.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.pptlive.SampleObserver;

/**
 * 直播文档（PPT）：下载文档后在 BDocView 中显示，下载时显示进度环；标题栏显示文档名与页数，
 * 直播中（onair 为 2）时标出“直播中”。点击文档显示或隐藏直播控制栏，并告知 OnClickItemListener。
 */
public class LivePPTView extends FrameLayout implements View.OnClickListener {
    private final BDocView docView;
    private final RingProgressBar progressBar;
    private final TextView titleView;
    private final TextView onairView;
    private String docId;
    private int totalPage;
    private View controlLayout;
    private View.OnClickListener onClickItemListener;

    public LivePPTView(Context context) {
        this(context, null);
    }

    public LivePPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels for this screen, used as both the ring's width and height; at density 2
        // this gives 120 px.
        int ringSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        docView = new BDocView(context);
        // The frame itself takes the document's taps, so they reach onClick below.
        docView.setOnClickListener(this);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new RingProgressBar(context);
        // Stays hidden until a download starts.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ringSize, ringSize, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        onairView = new TextView(context);
        onairView.setText("直播中");
        onairView.setTextColor(Color.WHITE);
        onairView.setBackgroundColor(Color.RED);
        onairView.setVisibility(View.GONE);
        addView(onairView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * 设置要显示的文档：文档 id、总页数、当前页、标题、直播会话 id，以及点击文档时显示或隐藏的控制栏（可为 null）
     */
    public void initView(String docId, int totalPage, int currentPage, String docTitle, int sessionid, View controlLayout) {
        this.docId = docId;
        this.totalPage = totalPage;
        this.controlLayout = controlLayout;
        // A null title becomes empty, so page 3 of 10 reads "  3/10"; currentPage is only shown
        // here and is not kept.
        titleView.setText((docTitle == null ? "" : docTitle) + "  " + currentPage + "/" + totalPage);
    }

    /** 开始或继续下载文档，完成后显示 */
    public void startOrResumeDownloader() {
        // A null or empty id never starts a download, and the ring stays hidden.
        if (docId == null || docId.length() == 0) {
            docView.setText("没有直播文档");
            return;
        }
        // Reset to 0 so the ring starts empty on each call.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // The observer gets the ring, the document view and a BDocInfo for the same id; the page
        // count comes from initView.
        DocDownloadManager.getInstance(getContext()).startOrResumeDownloader(docId, totalPage,
                new SampleObserver(progressBar, new BDocInfo(docId), docView));
    }

    /** 停止下载并删除已下载的文档 */
    public void deleteDownloader() {
        // Skipped only while docId is null; an empty id still reaches the manager.
        if (docId != null) {
            DocDownloadManager.getInstance(getContext()).deleteDownloader(docId);
        }
    }

    /** 0 未直播，1 连接中，2 直播中 */
    public void setOnair(int onair) {
        // Only 2 shows the tag; 0, 1 or any other value hides it.
        onairView.setVisibility(onair == 2 ? View.VISIBLE : View.GONE);
    }

    public void setOnClickItemListener(View.OnClickListener listener) {
        this.onClickItemListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (controlLayout != null) {
            // An INVISIBLE bar counts as not visible, so a tap makes it VISIBLE.
            controlLayout.setVisibility(controlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        if (onClickItemListener != null) {
            // The listener receives this frame, not the tapped document view.
            onClickItemListener.onClick(this);
        }
    }
}
