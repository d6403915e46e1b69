/*
 * Reconnects one MqttAndroidClient through AlarmManager. start registers a receiver for an action
 * tied to the client id, builds a PendingIntent for it and schedules a wake-up alarm. When the
 * alarm fires, AlarmReceiver holds a wake lock and asks MqttService to reconnect if the client is
 * disconnected and the service is online, or calls stop once it is connected. Each alarm fires
 * once, so another attempt needs another start or scheduleRecon call.
 */
package org.eclipse.paho.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.util.Date;

public class ReconnectClient {
	/**
	 * 输出调试的名称
	 */
	static final String TAG = "ReconnectClient";
	private MqttService service;
	private PendingIntent pendingIntent;
	/** 用来实现断线重连的广播 */
	private BroadcastReceiver alarmReceiver;

	private MqttAndroidClient client;

	/**
	 * 防止多次同时重连了, 使用这个保证，同一时刻有且只有一个AlarmManager
	 */
	private volatile boolean hasStartedRecon = false;

	/**
	 * Fails at once if the client or its service is null, because every later call goes through
	 * both.
	 */
	public ReconnectClient(MqttAndroidClient client){
		if(client == null || client.getMqttService() == null){
			throw new IllegalArgumentException("Neither service nor client can be null.");
		}
		this.client = client;
		this.service = client.getMqttService();
	}

	/**
	 * Registration happens only when the client is disconnected and no start is in effect, but
	 * scheduleRecon runs in every case. Because the same action and request code 0 give the same
	 * PendingIntent, a repeat call replaces the pending alarm instead of adding a second one.
	 */
	public void start(int seconds){
		if (!client.isConnected() && !hasStartedRecon) {
			Log.i(TAG, "start reconnect alarm!");
			if(alarmReceiver == null){
				alarmReceiver = new AlarmReceiver();
			}
			// Putting the client id in the action keeps alarms for different clients apart, since
			// each receiver's filter matches only its own action.
			String action = "MqttService.recSender." + client.getClientId();
			Log.d(TAG, "Register alarmreceiver to MqttService" + action);
			service.registerReceiver(alarmReceiver, new IntentFilter(action));
			pendingIntent = PendingIntent.getBroadcast(service, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);			
			hasStartedRecon = true;
		}else{
			Log.i(TAG, "reconnect alarm not need to start again");
		}
		scheduleRecon(seconds);
	}

	/**
	 * Cancels the alarm every time, but unregisters the receiver only while hasStartedRecon is
	 * set; an IllegalArgumentException from a receiver that is already unregistered is swallowed.
	 */
	public void stop(){
		Log.i(TAG, "cancel reconnect alarm!");
		if(pendingIntent != null){
			synchronized(this){
				AlarmManager alarmManager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
				Log.d(TAG, "Unregister alarmreceiver to MqttService" + client.getClientId());
				if(hasStartedRecon){
					try{
						service.unregisterReceiver(alarmReceiver);
					}catch (IllegalArgumentException e) {
						//Ignore unregister errors.
					}
					hasStartedRecon = false;
				}
			}
		}
	}

	/**
	 * 通过AlarmManager每隔指定秒数重连操作,调度下个Alarm
	 */
	public void scheduleRecon(long delayInSeconds) {
		Log.i(TAG, "CurrentTIme " + System.currentTimeMillis() + "+" + delayInSeconds*1000 + "\t" + new Date(System.currentTimeMillis()));
		// Absolute wall-clock time, as RTC_WAKEUP expects: a delay of 30 at now = 1,000,000 ms
		// gives 1,030,000 ms.
		long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInSeconds * 1000;
		synchronized (this) {
			Log.i(TAG, "Schedule next alarm to reconnect at " + nextAlarmInMilliseconds + "\t" + new Date(nextAlarmInMilliseconds));
			AlarmManager alarmManager = (AlarmManager) service
					.getSystemService(Context.ALARM_SERVICE);
			/** AlarmManager.RTC_WAKEUP表示闹钟在睡眠状态下会唤醒系统并执行提示功能，该状态下闹钟也使用绝对时间*/
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
		}
	}

	/**
	 * 重连闹钟触发时接收广播并执行重连
	 */
	class AlarmReceiver extends BroadcastReceiver {
		/**
		 * Created on the first alarm and reused after that; acquire and release are paired inside
		 * the same synchronized block.
		 */
		private PowerManager.WakeLock wakelock;
		private String wakeLockTag = "MqttService.recon." + client.getClientId();
		@Override
		public void onReceive(Context context, Intent intent) {
			// 该方法运行在主线程中
			synchronized (ReconnectClient.this) {
				// Falls back to -1 when the extra is absent, and is only logged.
				int count = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT,-1);
				Log.i(TAG, "Reconnect " + count + " times.");
				Log.i(TAG, "Reconnect time :" + System.currentTimeMillis() + "\t" + new Date(System.currentTimeMillis()));
				if(wakelock == null){
					/**
					 * 持有唤醒锁，保证重连期间CPU不休眠
					 */
					PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
					wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , wakeLockTag);
				}
				wakelock.acquire();
				if(client.isConnected() == false){
					// When offline, nothing is done and no further alarm is scheduled here.
					if(service.isOnline()){
						service.reconnect(client.getClientHandle());
					}
				}else{
					// Calling stop from here does not deadlock, because the monitor on
					// ReconnectClient.this is reentrant for the thread already holding it.
					ReconnectClient.this.stop();//As we are connected now, cancel all alarm reconnects.
				}
				wakelock.release();
			}
		}

	}
}
