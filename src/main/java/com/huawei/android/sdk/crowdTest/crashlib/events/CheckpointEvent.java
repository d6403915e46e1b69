/*
 * Builds a "checkpoint" session event that records a named point with a class name and line
 * number, and adds all three to the base event map when serialized.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import java.util.Map;

/**
 * 打断点事件，checkpoint
 */
public class CheckpointEvent extends SessionEvent {

    private final String checkpointName;

    private String className;

    private String lineNumber;

    public CheckpointEvent(String checkpointName, String className,
            String lineNumber) {
        super("checkpoint");
        this.checkpointName = checkpointName;
        this.className = className;
        this.lineNumber = lineNumber;

    }

    @Override
    public Map toMap() {
        final Map map = super.toMap();

        // Names longer than 128 characters are cut to their first 128, so a 200-character name
        // keeps characters 0 to 127.
        if (checkpointName.length() > 128) {
            map.put("checkpointName", checkpointName.substring(0, 128));
        } else {
            map.put("checkpointName", checkpointName);
        }

        map.put("className", className);
        map.put("lineNumber", lineNumber);

        return map;
    }
}
