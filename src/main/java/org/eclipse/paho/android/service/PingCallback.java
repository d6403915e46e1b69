/*
 * Lets an implementer receive a Status plus a Bundle of extra data.
 */
package org.eclipse.paho.android.service;

import android.os.Bundle;

public interface PingCallback {
	void callbackToActivity(Status status, Bundle data);
}
