package com.obdenix.brokermarkclient.data.model.meeting;

/**
 * Only CONFDATE is kept. The other keys in the sample are not mapped.
 */
public class MeetingDate {
    /**
     * conddt : 2016-09-25
     * cond : 5
     * closetime : 2016-07-12
     * status : 1
     * CONFDATE : 2016-7-14
     * id : 1
     * conittime : 9:00
     * conpertime : 2:30
     */

    public String CONFDATE;
}
