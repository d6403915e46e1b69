/*
 * Declares the one callback ShakeDetector fires after it detects a shake.
 */
package com.huawei.android.sdk.crowdTest.common.shake;

public abstract interface ShakeCallback {
  void onShake();
}
