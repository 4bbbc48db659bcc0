package com.obbetia.logsdk.logpack;

import com.obbetia.logsdk.logger.Logger;
import com.obbetia.logsdk.sendpack.ASendPack;

/**
 * The local log pack: writes each record through Logger as one line, the topic first, then the
 * fields in order, separated by commas.
 */
public class LogPackImpl extends ASendPack {
	private static final String TAG = "logsdk";

	public LogPackImpl(String topic) {
		super(topic);
	}

	@Override
	public void log(String[] log) {
		StringBuilder line = new StringBuilder(moduleName);
		for (String field : log) {
			line.append(',').append(field);
		}
		Logger.i(TAG, line.toString());
	}
}
