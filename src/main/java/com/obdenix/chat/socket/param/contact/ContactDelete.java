/*
 * Serializable subclass of Contact that declares no fields or methods of its own.
 */
package com.obdenix.chat.socket.param.contact;

import java.io.Serializable;

public class ContactDelete extends Contact implements Serializable {

}
