package com.obbetia.logsdk.sky;

import com.obbetia.logsdk.sendpack.ASendPack;

/**
 * One queued log record: its topic, the sender to use (null when the topic has none cached yet)
 * and the record's fields.
 */
public class Entity {
    private final String topic;
    private final ASendPack impl;
    private final String[] log;

    public Entity(String topic, ASendPack impl, String[] log) {
        this.topic = topic;
        this.impl = impl;
        this.log = log;
    }

    public String getTopic() {
        return topic;
    }

    public ASendPack getImpl() {
        return impl;
    }

    public String[] getLog() {
        return log;
    }
}
