package com.obdenix.brokermarkclient.mqttClient;

import android.os.Binder;

/**
 * Binder object used to return a reference of the service to components in the
 * same process
 */
public class MainServiceBinder extends Binder {
	/**
	 * Holds the service that created it, for callers in the same process.
	 */
	private MainService mainService = null;

	MainServiceBinder(MainService service) {
		super();
		mainService = service;
	}

	/**
	 * Get the instance of MainService
	 * */
	public MainService getService() {
		return mainService;
	}
}
