/*
 * Base support-library fragment for MVP screens: it stores the shared executor, main-thread handle
 * and host activity context, inflates a layout chosen by the subclass and hands setup to abstract
 * hooks. onCreate must run before onCreateView and onStop, because isAppOnForeground reads
 * mContext. onCreateView inflates getLayoutId, then calls initParams with the saved state and
 * initViews, so subclasses can use findViewById inside both. backstage is set in onStop when the
 * app is no longer a foreground process, and this class only ever sets it to true.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import java.util.List;

public abstract class BaseMVPFragment extends Fragment {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    /**
     * Becomes true once the fragment stops while no process of this app has foreground importance.
     */
    protected boolean backstage = false;
    protected Context mContext;
    private View view;

    /**
     * Valid only after onCreateView has stored the inflated root; an earlier call dereferences a
     * null view.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExecutor = ThreadExecutor.getInstance();
        mMainThread = MainThreadImpl.getInstance();
        mContext=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // A stop caused by another screen of this app covering the fragment leaves backstage
        // unchanged, since the app process is still foreground.
        if (! isAppOnForeground()) {
            backstage = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Scans the running processes for one whose name equals this app's package name and whose
     * importance is foreground; a null process list counts as not in foreground.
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

    protected abstract int getLayoutId();

    protected abstract void initViews(LayoutInflater inflater);

    protected abstract void initParams(Bundle params);

    protected abstract void onFragmentSelected();

    protected abstract void onFragmentUnselected();
}
