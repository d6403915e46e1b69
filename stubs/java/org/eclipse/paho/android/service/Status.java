package org.eclipse.paho.android.service;

/**
 * Stand-in for Paho's Android service Status: how an action (here a ping) ended.
 */
public enum Status {
    OK,
    ERROR
}
