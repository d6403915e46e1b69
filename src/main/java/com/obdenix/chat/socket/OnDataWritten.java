package com.obdenix.chat.socket;

/**
 * Told when a message has been written to the server.
 */
public interface OnDataWritten {
}
