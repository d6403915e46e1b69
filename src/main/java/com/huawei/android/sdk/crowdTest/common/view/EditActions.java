/*
 * Declares four editing callbacks: save, clear, undo and close.
 */
package com.huawei.android.sdk.crowdTest.common.view;

public abstract interface EditActions {
  void onSave();
  void onClear();
  void onUndo();
  void onClose();
}
