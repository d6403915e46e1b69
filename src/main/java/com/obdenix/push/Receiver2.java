/*
 * Another broadcast receiver with an empty onReceive, so each intent has no effect.
 */
package com.obdenix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
