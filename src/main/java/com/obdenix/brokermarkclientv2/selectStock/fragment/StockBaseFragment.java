/*
 * Base class for the stock-list tabs. It keeps one MaterialDialog progress indicator and requires
 * each tab to implement search(), which the tabs use to switch group and reload.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragment;

public abstract class StockBaseFragment extends BaseMVPFragment {
    private MaterialDialog loadingDialog;

    /**
     * Argument key whose value the tabs parse as a group id in initParams.
     */
    public static final String KEY_SEARCH="key_search";



    public void hideProgressv() {
        if(loadingDialog!=null){
        loadingDialog.dismiss();}
    }
    protected void showProgress(String message) {
      
        // Only the first call's message is used; later calls show the same dialog again.
        if(loadingDialog==null) {
            loadingDialog=Dialog(message);
        }else{
            loadingDialog.show();
        }
    }
    protected MaterialDialog Dialog(String loading){
          MaterialDialog dialog= new MaterialDialog.Builder(mContext)
                .content(loading)
                .progress(true, 0)
                .theme(Theme.LIGHT)
                .show();
        return dialog;
    }
    public abstract void search(String str);
}
