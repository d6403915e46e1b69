/*
 * Watches the activity's decor view through a global layout listener and compares each visible
 * height with the last height it accepted. setListener is the only entry point: it builds an
 * instance whose layout listener stays registered on the decor view. The instance is reached only
 * through that listener.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.service;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the height of the window's visible part:
 * a drop of more than 200 px is the keyboard showing, a rise of as much is it hiding.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline height and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // The baseline moves only when a change passes 200 px, so smaller shifts are
                // ignored; 1800 to 1100 reports keyBoardShow(700) and 1100 becomes the new
                // baseline.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The layout listener is never removed, so each call adds one more watcher to the same
        // window.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
