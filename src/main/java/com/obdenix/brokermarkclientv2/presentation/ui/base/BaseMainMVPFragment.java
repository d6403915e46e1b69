/*
 * Base fragment on the framework android.app.Fragment that adds a reusable loading dialog and an
 * unread-count badge helper to the usual MVP setup. onCreate caches the shared executor, main
 * thread and activity context, and onCreateView inflates getLayoutId and then runs initParams and
 * initViews. backstage is set in onStop when the app has left the foreground and cleared in
 * onResume when it is in the foreground again. showProgress creates one MaterialDialog on first
 * use and reshows it afterwards, and hideProgress dismisses it only while it is showing.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.base;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import java.util.List;

public abstract class BaseMainMVPFragment extends Fragment {

    protected Executor mExecutor;
    protected MainThread mMainThread;
    /**
     * Created lazily by the first showProgress call and kept for the fragment's life, so the first
     * message stays as its text.
     */
    private MaterialDialog loadingDialog;

    protected boolean backstage = false;
    protected Context mContext;
    /**
     * The root view is protected here, so subclasses can reach it directly as well as through
     * findViewById.
     */
    protected View view;

    /**
     * Valid only after onCreateView has assigned view.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExecutor = ThreadExecutor.getInstance();
        mMainThread = MainThreadImpl.getInstance();
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        initParams(savedInstanceState);
        initViews(inflater);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (! isAppOnForeground()) {
            backstage = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onStop: backstage goes back to false only if this app is again a foreground
        // process when the fragment resumes.
        if (isAppOnForeground()) {
            backstage = false;
        }
    }


    /**
     * True only if a running process named like this app's package reports foreground importance;
     * a null process list counts as background.
     */
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an indeterminate progress dialog (progress(true, 0)) with the light theme and shows
     * it at once, so the returned dialog is already visible.
     */
    protected MaterialDialog Dialog(String content) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .content(content)
                .progress(true, 0)
                .theme(Theme.LIGHT)
                .show();
        return dialog;
    }

    /**
     * unReadMessage must not be null, since equals is called on it.
     */
    public void showInfoCenterNumber(String unReadMessage, TextView shockCenterShow) {

        // Only the exact text "0" hides the badge; for example "5" shows "5", "99" shows "99", and
        // "120" is longer than two characters so it shows "99+".
        if (unReadMessage.equals("0")) {
            shockCenterShow.setVisibility(View.GONE);
        } else {
            if (unReadMessage.length() > 2) {
                shockCenterShow.setText("99+");
            } else {
                shockCenterShow.setText(unReadMessage);
            }

            shockCenterShow.setVisibility(View.VISIBLE);
        }

    }

    protected void showProgress(String message) {
        // Later calls reshow the existing dialog and ignore the new message.
        if (loadingDialog == null) {
            loadingDialog = Dialog(message);
        } else {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        // The isShowing check skips dismissing a dialog that was never shown again or is already
        // hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(LayoutInflater inflater);

    protected abstract void initParams(Bundle params);

    protected abstract void onFragmentSelected();

    protected abstract void onFragmentUnselected();

}
