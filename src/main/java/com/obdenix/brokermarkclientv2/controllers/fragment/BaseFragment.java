/*
 * Inflates a layout chosen by the subclass, hands setup to subclass hooks, and offers helpers for
 * a reusable waiting dialog, toasts and acting on the host activity. onCreate stores the host
 * activity as mContext. onCreateView inflates getLayoutId() without attaching it, keeps the root
 * for findViewById, and then calls initParams before initViews. Each visibility report through
 * setUserVisibleHint becomes a call to onFragmentSelected or onFragmentUnselected.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    //Activity Result Flag
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCELED = 0;
    protected boolean isInitEnd = false;
    protected boolean isStart = false;
    protected Context mContext;
    private Dialog mWaitingDialog;
    private TextView mWaitingText;
    private View view;

    public BaseFragment() {
    }

    protected void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    // //////////////////////////////////////////////////////////////////////////////////////////////

    protected View findViewById(int resId) {
        // Only valid after onCreateView has stored the inflated root; before that, view is null.
        return view.findViewById(resId);
    }

    protected void finish() {
        // Needs the fragment to be attached, since getActivity() returns null when it is not.
        getActivity().finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog and toast helpers build views from this context, so they need onCreate to
        // have run first.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layout, ViewGroup parent, Bundle savedInstanceState) {
        view = layout.inflate(getLayoutId(), parent, false);
        // initParams runs before initViews, so anything it prepares is ready when the views are
        // wired.
        initParams(savedInstanceState);
        initViews(layout);
        return view;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }


    protected void setResult(int resultCode) {
        getActivity().setResult(resultCode);
    }

    /**
     * 设置 Fragment 是否可见，可见与不可见时分别回调选中与取消选中
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility report, even when the value has not changed, so either hook can
        // fire several times in a row.
        if (isVisibleToUser) {
            onFragmentSelected();
        } else {
            onFragmentUnselected();
        }
    }

    protected void showWaitingDialog() {
        // -1 means no message: the text line is hidden and only the spinner shows.
        showWaitingDialog(-1);
    }

    protected void showWaitingDialog(int resid) {
        // Created once and reused; later calls only update the message and show it again.
        if (mWaitingDialog == null) {
            mWaitingDialog = new Dialog(mContext);
            mWaitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(mContext);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.addView(new ProgressBar(mContext));
            mWaitingText = new TextView(mContext);
            content.addView(mWaitingText);
            mWaitingDialog.setContentView(content);
            mWaitingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mWaitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog, but returning false lets the key go on to the
                    // dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mWaitingDialog.dismiss();
                    }
                    return false;
                }
            });
        }
        // With a resource id the text is shown and replaced; without one it is hidden, so a
        // message from an earlier call does not linger.
        mWaitingText.setVisibility(resid == -1 ? View.GONE : View.VISIBLE);
        if (resid != -1) {
            mWaitingText.setText(resid);
        }
        mWaitingDialog.show();
    }

    protected abstract void onFragmentSelected();

    protected abstract void onFragmentUnselected();

    public void update() {
    }

    protected abstract int getLayoutId();

    protected abstract void initParams(Bundle savedInstanceState);

    protected abstract void initViews(LayoutInflater layout);

    protected void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
