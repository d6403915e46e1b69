/*
 * Binder interface with two remote calls, one to start a service and one to stop it; Stub returns
 * itself from asBinder, so an implementation is its own binder.
 */
package com.obdenix.brokermarkclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务互相拉起的接口：XnPushService 用它启动或停止 HelpService
 */
public interface StrongService extends IInterface {

    void startService() throws RemoteException;

    void stopService() throws RemoteException;

    abstract class Stub extends Binder implements StrongService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
