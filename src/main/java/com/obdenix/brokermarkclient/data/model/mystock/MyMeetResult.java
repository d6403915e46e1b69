/*
 * Response that lists brokers and events. Brokers is an inner class with upper-case fields giving
 * each broker an id, a name, a date string and a CC count.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.List;

public class MyMeetResult extends HttpResult{

    public List<Brokers> brokers;

    public List<MyMeetItemPOJO> events;

    public class Brokers implements Serializable{

        private static final long serialVersionUID = -8885158048976331273L;

        public int BROKERID;
        public String BROKERNAME;
        public String LASTDATE;
        public int CC;

    }
}
