package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header shared by RefreshListView, RefreshExpListView and RefreshScrollView:
 * it follows the finger while pulled down, and carries the states done, pull, release and refreshing.
 * A pull is counted at a third of the finger's way; past the header's height it releases to refresh.
 */
class RefreshHeader extends LinearLayout {
    static final int DONE = 0;
    static final int PULL_TO_REFRESH = 1;
    static final int RELEASE_TO_REFRESH = 2;
    static final int REFRESHING = 3;
    private static final int RATIO = 3;

    final int headHeight;
    /** The content's refresh listener's onRefresh. */
    Runnable onRefresh;
    private final TextView tipsText;
    private final TextView lastUpdatedText;
    private final ProgressBar progressBar;
    private int state = DONE;
    private boolean recorded;
    private float startY;

    RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.DKGRAY);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setTextColor(Color.GRAY);
        lastUpdatedText.setTextSize(12);
        texts.addView(tipsText);
        texts.addView(lastUpdatedText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, headHeight);
        lp.leftMargin = headHeight / 4;
        addView(texts, lp);
        lastUpdatedText.setText("最近更新:" + now());
        setState(DONE);
    }

    int getState() {
        return state;
    }

    void setState(int newState) {
        state = newState;
        progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case PULL_TO_REFRESH:
                tipsText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                tipsText.setText("松开刷新");
                break;
            case REFRESHING:
                tipsText.setText("正在刷新...");
                setPadding(0, 0, 0, 0);
                break;
            default:
                tipsText.setText("下拉刷新");
                setPadding(0, -headHeight, 0, 0);
                break;
        }
    }

    /** The refresh came back: hide the header and note the time. */
    void done() {
        lastUpdatedText.setText("最近更新:" + now());
        recorded = false;
        setState(DONE);
    }

    /**
     * Follows a touch on the content; atTop tells whether the content shows its top now. Letting go
     * past the header's height runs onRefresh, where the content has a refresh listener. Returns true
     * while the header takes a move (the content should not scroll then).
     */
    boolean touch(MotionEvent ev, boolean atTop) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (atTop) {
                    down(ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return move(ev.getY(), atTop);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (up() && onRefresh != null) {
                    onRefresh.run();
                }
                break;
        }
        return false;
    }

    /** A finger touches down where pulling may start. */
    void down(float y) {
        recorded = true;
        startY = y;
    }

    /**
     * The finger moves; atTop tells whether the content shows its top now.
     * Returns true while the header takes the move (the content should not scroll then).
     */
    boolean move(float y, boolean atTop) {
        if (state == REFRESHING) {
            return false;
        }
        if (!recorded) {
            if (!atTop) {
                return false;
            }
            down(y);
        }
        int offset = (int) ((y - startY) / RATIO);
        if (state == DONE && offset > 0 && atTop) {
            setState(PULL_TO_REFRESH);
        }
        if (state == PULL_TO_REFRESH) {
            if (offset >= headHeight) {
                setState(RELEASE_TO_REFRESH);
            } else if (offset <= 0) {
                setState(DONE);
                return false;
            }
        } else if (state == RELEASE_TO_REFRESH && offset < headHeight) {
            setState(offset > 0 ? PULL_TO_REFRESH : DONE);
        }
        if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
            setPadding(0, offset - headHeight, 0, 0);
            return true;
        }
        return false;
    }

    /** The finger lifts: returns true when this starts a refresh. */
    boolean up() {
        recorded = false;
        if (state == RELEASE_TO_REFRESH) {
            setState(REFRESHING);
            return true;
        }
        if (state == PULL_TO_REFRESH) {
            setState(DONE);
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
