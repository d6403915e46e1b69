/*
 * Serializable marker subclass of To that adds no fields or methods of its own.
 */
package com.obdenix.chat.socket.param;

import java.io.Serializable;

public class Action extends To implements Serializable {

}
