/*
 * Declares an activity type that adds nothing to BaseActivity's behavior.
 */
package com.obdenix.brokermarkclient.activity;

public class Analyst extends BaseActivity {
}
