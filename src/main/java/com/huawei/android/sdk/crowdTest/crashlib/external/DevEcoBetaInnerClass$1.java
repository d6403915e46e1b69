package com.huawei.android.sdk.crowdTest.crashlib.external;

import com.huawei.android.sdk.crowdTest.crashlib.job.AppStateListener;

/**
 * 应用前后台监听接口，注册成功后，切换到后台需要主动处理数据的发送和体验报告的上传
 */
final class DevEcoBetaInnerClass$1 implements AppStateListener {

  @Override
  public void onStateChange(boolean inForeground) {
    // Only a move to the background acts. After registration it queues the session job and pending
    // log uploads, skipping any job cleared by doCleanUp.
    if (inForeground) {
      return;
    }
    //if app state change，upload checkpoint and cxperience report
    if (DevEcoBetaInnerClass.sAppidRegisterSucessed) {
      if (DevEcoBetaInnerClass.sJobScheduler != null && DevEcoBetaInnerClass.sSessionJob != null
          && DevEcoBetaInnerClass.sUploadFileJob != null) {
        DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sSessionJob);
        DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sUploadFileJob);
      }
    }
  }
}
