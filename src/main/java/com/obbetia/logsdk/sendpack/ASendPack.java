package com.obbetia.logsdk.sendpack;

/**
 * Base of the senders: one sender per topic (module name), one record per log call.
 */
public abstract class ASendPack implements ISendPack {
    protected String moduleName;

    public ASendPack(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public abstract void log(String[] log);
}
