/*
 * Contract for a sink that takes one log record as an array of strings.
 */
package com.obbetia.logsdk.sendpack;

public interface ISendPack {
    public void log(String[] strArray);
}
