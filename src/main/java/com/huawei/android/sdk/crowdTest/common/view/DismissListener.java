/*
 * Releases the EditDialog's bitmaps whenever its displayed dialog is dismissed, however the
 * dismissal happens.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
  final EditDialog dialog;
  DismissListener(EditDialog _dialog){
    dialog =_dialog;
  }
  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    dialog.releaseBitmaps();

  }
}
