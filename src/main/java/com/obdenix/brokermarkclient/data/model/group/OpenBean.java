/*
 * Serializable pair of int ids, groupId and openId, with no behavior.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

public class OpenBean implements Serializable{

    public int groupId;

    public int openId;
}
