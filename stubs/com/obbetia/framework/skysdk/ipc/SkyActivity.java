// Stand-in for the TV system's app SDK (ipc): the activity base class joined to the command connector.
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * An activity that is a party of the command connector. onCreate sets SkyContext.context and, once
 * the subclass's onCreate has finished, the connector is ready and onCmdConnectorInit() is called
 * on the main thread. Commands from other apps are delivered by the host through onHandler.
 */
public abstract class SkyActivity extends Activity implements SkyApplication.SkyCmdConnectorListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkyContext.context = this;
		// Posted, so it runs after the subclass's onCreate returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onCmdConnectorInit();
			}
		});
	}
}
