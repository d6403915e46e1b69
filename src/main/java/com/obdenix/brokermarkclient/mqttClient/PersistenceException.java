/*
 * Checked exception that carries only a message, passed straight to Exception's constructor.
 */
package com.obdenix.brokermarkclient.mqttClient;

/**
 * Exception raised by persistence operations.
 */
public class PersistenceException extends Exception {
	private static final long serialVersionUID = 5326458803268855071L;

	public PersistenceException(String msg) {
		super(msg);
	}
}
