package com.obbetia.logsdk;

import com.obbetia.logsdk.appstore.LogAPIForAppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The log SDK as an app uses it: init, a page shown for a second, a click, stop. Not a test (its
 * name does not match surefire's patterns); run it with
 * mvn -B test -Dtest=LogSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 * It prints the records the default sender (LogPackImpl) logs under "logsdk", topic first, and the
 * analytics side's events under "Umeng".
 */
@RunWith(RobolectricTestRunner.class)
public class LogSdkExample {

	@Test
	public void run() throws Exception {
		LogAPIForAppStore.appInit(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55", "cpu1", "1.0",
				"store", "brand", "tv1");
		LogAPIForAppStore.pageResume("Home");
		Thread.sleep(1000);
		LogAPIForAppStore.btnClick("Home", 7, "Music", "open");
		LogAPIForAppStore.pagePause("Home");
		LogAPIForAppStore.appStop();
		for (int t = 0; t < 50 && ShadowLog.getLogsForTag("logsdk").size() < 4; t++)
			Thread.sleep(100);
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("logsdk") || item.tag.equals("Umeng"))
				System.out.println(item.tag + ": " + item.msg);
		}
	}
}
