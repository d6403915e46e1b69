/*
 * Chat room listing made of allRooms entries plus an int sessionId.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import java.util.ArrayList;

public class MyChatResult {
    public ArrayList<AllRoomsEntity> allRooms;
    public int sessionId;
}
