package com.obdenix.brokermarkclient.util.bean;

import java.io.Serializable;

/**
 * Carries an object (such as a map of maps) through an Intent extra.
 */
public class SerializableObject implements Serializable {
	private Object object;

	public SerializableObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
