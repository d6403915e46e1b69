/*
 * Dismisses the EditDialog's inner, displayed dialog when clicked, which also triggers that
 * dialog's dismiss listener.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final EditDialog dialog;
  CloseClickListener(EditDialog _dialog){
    dialog =_dialog;
  }
    @Override
    public void onClick(View v) {
            dialog.dialog.dismiss();
    }
}
