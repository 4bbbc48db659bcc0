/*
 * Collects app-store usage events as string arrays and sends them off the caller's thread. Each
 * static reporting method builds a record of device fields, event values and usually a timestamp.
 * It wraps the record in an Entity with a topic and an optional send pack, adds it to the shared
 * dataQueue and notifies on it. A SkyAPIForAppStore thread started by Init takes records in order
 * and passes each array to its pack's log. App, page and third-party player start and stop marks
 * go through TimelongHandler backed by LogSdkSqliteImpl, and each STOP call returns the array sent
 * as a duration record.
 */
package com.obbetia.logsdk.sky;

import android.content.Context;

import com.obbetia.logsdk.logpack.LogPackImpl;
import com.obbetia.logsdk.sendpack.ASendPack;
import com.obbetia.logsdk.sendpack.SendPackFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyAPIForAppStore extends Thread {

    /**
     * Device and build fields copied into most records. They hold these defaults until Init
     * replaces them, so records built earlier carry the defaults.
     */
    public static String MAC = "100";
    public static String UID = "100";
    public static String VERSION = "100";
    public static String CHANNEL = "obbetia";
    public static String BRAND = "obbetia";
    public static String MODEL = "E680F";
    /**
     * Per-topic send packs. When a record carries null, the worker makes a new pack from spClazz
     * and the record's topic, for that record alone. Init sets ASAppStart, and the timelong packs
     * are built once and kept by the methods that use them.
     */
    private static ASendPack ASPartClick = null;
    private static ASendPack ASSearchKey = null;
    private static ASendPack ASSearchResult = null;
    private static ASendPack ASSechResClick = null;
    private static ASendPack ASBtnClick = null;
    private static ASendPack ASAppStatus = null;
    private static ASendPack ASPageTimelong = null;
    private static ASendPack ASAppStart = null;
    private static ASendPack ASAppTimelong = null;

    private static ASendPack ASAppThirdPartyInfo = null;
    private static ASendPack ASAppThirdPartyPlayerStart = null;
    private static ASendPack ASAppThirdPartyList = null;
    private static ASendPack ASAppThirdPartyPlayerTimelong = null;

    private static ASendPack ASAppStartPath = null;
    private static ASendPack ASShortcutsAdd = null;
    private static ASendPack ASShortcutsOpen = null;
    private static ASendPack ASDesktopStartTime = null;
    private static ASendPack ASShortcutsRemove = null;
    private static ASendPack ASShortcutsCount = null;

    private static ASendPack ASInterfaceError = null;
    private static ASendPack ASAppStatusNew = null;

    private static ASendPack AUIClickCount = null;
    private static ASendPack AModuleUseTimelong = null;
    private static ASendPack ASGameCenterStart = null;
    private static ASendPack ASHandShankUse = null;
    private static ASendPack ASGameUIClickCount = null;
    private static ASendPack ASGameVideoPlay = null;
    private static ASendPack ASGameDetailPage = null;
    private static ASendPack ASGameAdClickCount = null;

    private static ASendPack ASCenterStart = null;
    private static ASendPack ASCenterStop = null;
    private static ASendPack ASCenterAppStart = null;

    
    /**
     * Shared by every producer and the worker thread. Producers add and then notify on it, and the
     * worker polls it in insertion order.
     */
    protected static ConcurrentLinkedQueue<Entity> dataQueue = new ConcurrentLinkedQueue<Entity>();
    protected boolean shutDown = false;
    /**
     * Pack class handed to SendPackFactory, so records without their own pack go through
     * LogPackImpl.
     */
    private static Class spClazz = LogPackImpl.class;
    /** Runs the START and STOP mark work off the caller's thread, one call at a time in call order. */
    private static final ExecutorService marks = Executors.newSingleThreadExecutor();
    
    @Override
    public void run(){
        while (!shutDown) {
            // poll returns null on an empty queue, which sends the loop to the wait branch instead
            // of spinning.
            Entity data = dataQueue.poll();
            if (null != data) {
                try {
                    ASendPack impl = data.getImpl();
                    String[] log = data.getLog();
                    if(impl == null){
                        // A new pack for this record only. It is not stored back, so the next
                        // record of the same topic builds another.
                        impl = SendPackFactory.getEntity(spClazz,data.getTopic());
                    }
                    // An exception from getting the pack or from sending is printed and dropped,
                    // and the loop goes on with the next record.
                    impl.log(log);
                } catch (Exception e) {
                    System.out.println("shenshu : send log error:"+e.getMessage());
                }
            } else {
                try {
                    // Sleeps until a producer adds a record and calls notify on dataQueue. A record
                    // added since the poll is seen under the lock, so its notify is not missed.
                    synchronized (dataQueue) {
                        if (dataQueue.isEmpty()) {
                            dataQueue.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends this wait; the loop goes around and polls again while
                    // shutDown is false.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Should run before the reporting methods. It sets the device fields, creates the log folder
     * under the app's files directory and points LogSdkSqliteImpl at it. The new path takes effect
     * only if getInstance has not run yet, since the path is read once. Each call also starts
     * another worker thread on the shared queue.
     */
    public static void Init(Context con, String mac, String uid, String version, String channel, String brand, String model) {
        MAC = mac;
        UID = uid;
        VERSION = version;
        CHANNEL = channel;
        BRAND = brand;
        MODEL = model;
        // For a files directory F the folder is F/appstore_log/. mkdir creates only that last
        // level, and its result is ignored.
        String path = con.getFilesDir()+"/appstore_log/";
        File f = new File(path);
        if(!f.exists()){
            new File(path).mkdir();
        }
        LogSdkSqliteImpl.setPath(path);
        // The worker starts before ASAppStart is built. appStart reads the field when its task
        // runs, and the worker handles a null pack there.
        new SkyAPIForAppStore().start();
        ASAppStart = SendPackFactory.getEntity(spClazz,"ASAppStart");
    }

    /**
     * Does its work on the marks thread, with the time of the call, so the caller does no queue or
     * database work. Queues ASAppStart, then logs an APP "appstore" START through TimelongHandler;
     * appStop logs the matching STOP.
     */
    public static void appStart() {
        final long time = System.currentTimeMillis();
        marks.execute(new Runnable(){
            @Override
            public void run(){
                // Field order is MAC, UID, VERSION, call time, CHANNEL, BRAND, MODEL. The device
                // fields are read when the task runs, not at the call.
                String[] strArray = new String[] { MAC, UID, VERSION, String.valueOf(time),
                        CHANNEL, BRAND, MODEL };
                Entity en = new Entity("ASAppStart", ASAppStart, strArray);
                dataQueue.add(en);
                // notify must be called while holding the dataQueue monitor, or it throws
                // IllegalMonitorStateException. Every producer below repeats this add-then-notify
                // step.
                synchronized (dataQueue) {
                    dataQueue.notify();
                }
                // Because marks runs tasks one at a time in call order, this START is handled
                // before the STOP of any later appStop.
                TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
                handler.ModuleActionLog("APP", "appstore", "START", time, "appstore");
            }
        });
    }

    public static void appStop() {
        // Captured before the hand-off, so the STOP mark records when appStop was called, not when
        // the marks thread reaches it.
        final long time = System.currentTimeMillis();
        marks.execute(new Runnable(){
            @Override
            public void run(){
                TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
                // The array returned for the STOP is queued as the ASAppTimelong record as is;
                // TimelongHandler decides its contents.
                String[] strArray = handler.ModuleActionLog("APP", "appstore", "STOP", time, "appstore");
                // Built once and reused. Only tasks on the single marks thread read or write this
                // field, so two tasks cannot both create it.
                if (ASAppTimelong == null) {
                    ASAppTimelong = SendPackFactory.getEntity(spClazz,"ASAppTimelong");
                }
                Entity e = new Entity("ASAppTimelong", ASAppTimelong, strArray);
                dataQueue.add(e);
                synchronized (dataQueue) {
                    dataQueue.notify();
                }
            }
        });
    }

    /**
     * Records only a Page START mark for name and queues nothing; the matching pagePause queues
     * the ASPageTimelong record.
     */
    public static void pageResume(final String name) {
        final long time = System.currentTimeMillis();
        marks.execute(new Runnable(){
            @Override
            public void run(){
                TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
                handler.ModuleActionLog("Page", name, "START", time, "appstore");
            }
        });
    }

    public static void pagePause(final String name) {
        final long time = System.currentTimeMillis();
        marks.execute(new Runnable(){
            @Override
            public void run(){
                TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
                String[] strArray = handler.ModuleActionLog("Page", name, "STOP", time, "appstore");
                // Built once on the marks thread and reused for every later page record.
                if (ASPageTimelong == null) {
                    ASPageTimelong = SendPackFactory.getEntity(spClazz, "ASPageTimelong");
                }
                Entity e = new Entity("ASPageTimelong", ASPageTimelong, strArray);
                dataQueue.add(e);
                synchronized (dataQueue) {
                    dataQueue.notify();
                }
            }
        });
    }

    /**
     * Runs wholly on the caller's thread, unlike the marks methods. String.valueOf turns a null
     * resID into the text "null", while a null resName stays null in the array. The time is taken
     * when the record is built.
     */
    public static void ASPartClick(String module, int partIndex, String resID, String resName) {
        String[] strArray = new String[] { MAC, UID, VERSION, module, String.valueOf(partIndex), String.valueOf(resID),
                resName, String.valueOf(System.currentTimeMillis()), CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASPartClick", ASPartClick, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASSearchKey(String keyword) {
        String[] strArray = new String[] { MAC, UID, VERSION, keyword, String.valueOf(System.currentTimeMillis()),
                CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASSearchKey", ASSearchKey, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * resCount is sent as decimal text, so 12 becomes "12".
     */
    public static void ASSearchResult(String keyword, int resCount) {
        String[] strArray = new String[] { MAC, UID, VERSION, keyword, String.valueOf(resCount),
                String.valueOf(System.currentTimeMillis()), CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASSearchResult", ASSearchResult, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASSechResClick(String key, int pos, String resName, int resId) {
        String[] strArray = new String[] { MAC, UID, VERSION, key, String.valueOf(pos), resName, String.valueOf(resId),
                String.valueOf(System.currentTimeMillis()), CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASSechResClick", ASSechResClick, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASBtnClick(String module, int resID, String resName, String buttonName) {
        String[] strArray = new String[] { MAC, UID, VERSION, module, String.valueOf(resID), resName, buttonName,
                String.valueOf(System.currentTimeMillis()), CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASBtnClick", ASBtnClick, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASAppStatus(int resID, String resName, String status) {
        String[] strArray = new String[] { MAC, UID, VERSION, String.valueOf(resID), resName, status,
                String.valueOf(System.currentTimeMillis()), CHANNEL, BRAND, MODEL };
        Entity en = new Entity("ASAppStatus", ASAppStatus, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * From here most records use a shorter layout without UID and CHANNEL: MAC, VERSION, BRAND,
     * MODEL, then the event fields, usually with the current time last.
     */
    public static void ASAppThirdPartyInfo() {
        String[] strArray = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASAppThirdPartyInfo", ASAppThirdPartyInfo, strArray);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Unlike appStart, this does the TimelongHandler database work on the caller's thread. The
     * queued record carries the caller's time, while the START mark uses the current clock, with
     * interfaceUrl as the name.
     */
    public static void ASAppThirdPartyPlayerStart(long time, String packageName, String interfaceUrl) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(time), packageName, interfaceUrl };
        Entity en = new Entity("ASAppThirdPartyPlayerStart", ASAppThirdPartyPlayerStart, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
        TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
        handler.ModuleActionLog("ThirdPartyPlayer", interfaceUrl, "START", System.currentTimeMillis(), "appstore");
        
    }

    /**
     * This also runs on the caller's thread. The STOP mark uses the current clock and interfaceUrl
     * as the name, and the array it returns is queued as the timelong record.
     */
    public static void ASAppThirdPartyPlayerEnd(long time, String packageName, String interfaceUrl) {
        TimelongHandler handler = TimelongHandler.getInstance(LogSdkSqliteImpl.getInstance());
        String[] strArray = handler.ModuleActionLog("ThirdPartyPlayer", interfaceUrl, "STOP", System.currentTimeMillis(), "appstore");
        if (ASAppThirdPartyPlayerTimelong == null) {
            ASAppThirdPartyPlayerTimelong = SendPackFactory.getEntity(spClazz, "ASAppThirdPartyPlayerTimelong");
        }
        Entity e = new Entity("ASAppThirdPartyPlayerTimelong", ASAppThirdPartyPlayerTimelong, strArray);
        dataQueue.add(e);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Queues one record per package in list order, each with its own timestamp, and notifies once
     * after all are added. An empty list queues nothing.
     */
    public static void ASAppThirdPartyList(List<String> appPackages) {
        for (String appPackage : appPackages) {
            String[] strArray = new String[] { MAC, VERSION, BRAND, MODEL, appPackage, String.valueOf(System.currentTimeMillis()) };
            Entity en = new Entity("ASAppThirdPartyList", ASAppThirdPartyList, strArray);
            dataQueue.add(en);
        }
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * time is the caller's value and comes before the current time, so 3200 gives [..., "3200",
     * now].
     */
    public static void ASDesktopStartTime(int time) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(time), String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASDesktopStartTime", ASDesktopStartTime, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASShortcutsOpen(int num, int count, int resId, String appId, String appName) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(num), String.valueOf(count),
                String.valueOf(resId), appId, appName, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASShortcutsOpen", ASShortcutsOpen, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASShortcutsCount(int num, int count) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(num), String.valueOf(count),
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASShortcutsCount", ASShortcutsCount, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Field order puts counts before num, the reverse of ASShortcutsOpen's num then count.
     */
    public static void ASShortcutsAdd(int counts, int num, int resId, String appId, String appName, String interf) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(counts), String.valueOf(num),
                String.valueOf(resId), appId, appName, interf, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASShortcutsAdd", ASShortcutsAdd, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * appId is an int here and becomes decimal text, unlike the String appId in ASShortcutsOpen
     * and ASShortcutsAdd.
     */
    public static void ASShortcutsRemove(int num, int resId, int appId, String appName, String interf) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(num), String.valueOf(resId),
                String.valueOf(appId), appName, interf, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASShortcutsRemove", ASShortcutsRemove, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void ASAppStartPath(String interf, int resId, String resName, String pageName) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(resId), resName, pageName,
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASAppStartPath", ASAppStartPath, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Queued under topic ASInterfaceError. The method name differs from the topic, so trace these
     * records by topic.
     */
    public static void reportInterfaceError(String serverIP, String errorMsg) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, serverIP, errorMsg,
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASInterfaceError", ASInterfaceError, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Queued under topic ASAppStatusNew, separate from the ASAppStatus records.
     */
    public static void appStatusNew(int code, String name, String pkg, String state, String viewName) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(code), name, pkg, state, viewName,
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASAppStatusNew", ASAppStatusNew, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Uses a third layout: a leading empty field, MAC, VERSION and the current time, then the
     * fixed "ChildHomePage" and "Box" before the caller's values. BRAND and MODEL are not
     * included.
     */
    public static void AUIClickCount(String entranceType, String idx) {
        String[] src = new String[] { "", MAC, VERSION, String.valueOf(System.currentTimeMillis()), "ChildHomePage",
                "Box", entranceType, idx };
        Entity en = new Entity("AUIClickCount", AUIClickCount, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Same leading layout as AUIClickCount. startTime, endTime and timelong are passed through as
     * given, with no check that they agree.
     */
    public static void AModuleUseTimelong(String name, String startTime, String endTime, String timelong) {
        String[] src = new String[] { "", MAC, VERSION, String.valueOf(System.currentTimeMillis()), name, startTime,
                endTime, timelong };
        Entity en = new Entity("AModuleUseTimelong", AModuleUseTimelong, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Queued as ASGameCenterStart, though it carries begin, end and duration. String.valueOf on
     * these Strings turns null into "null".
     */
    public static void gameCenterStart(String beginTime, String endTime, String timelong) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(beginTime), String.valueOf(endTime),
                String.valueOf(timelong), String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASGameCenterStart", ASGameCenterStart, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void handShankUse() {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASHandShankUse", ASHandShankUse, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Topic ASGameUIClickCount, separate from the AUIClickCount record above.
     */
    public static void uiClickCount(String uiType, String btnId) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(uiType), btnId,
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASGameUIClickCount", ASGameUIClickCount, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void gameVideoPlay(String gameID, String gameName, String videoName, String action) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, gameID, gameName,
                videoName, String.valueOf(action), String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASGameVideoPlay", ASGameVideoPlay, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * A null gameID becomes "null" through String.valueOf, but a null gameName stays null.
     */
    public static void gameDetailPage(String gameID, String gameName, String gameType, String downLoadState) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, String.valueOf(gameID), gameName,
                gameType, downLoadState, String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASGameDetailPage", ASGameDetailPage, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    public static void adClickCount(String gameID, String adID) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, gameID, adID,
                String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASGameAdClickCount", ASGameAdClickCount, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * Unlike centerStop, no current time is appended. startTime is the caller's value, so 1000
     * gives [..., ID, "1000"].
     */
    public static void centerStart(String ID, long startTime) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, ID, String.valueOf(startTime) };
        Entity en = new Entity("ASCenterStart", ASCenterStart, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * duration is sent as given, not derived from startTime and endTime. For example, 1000, 4000
     * and 3 give "1000", "4000", "3" before the current time.
     */
    public static void centerStop(String ID, long startTime, long endTime, int duration) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, ID, String.valueOf(startTime),
                String.valueOf(endTime), String.valueOf(duration), String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASCenterStop", ASCenterStop, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

    /**
     * packageName and packName are both sent, in that order, before the caller's startTime and the
     * current time.
     */
    public static void centerAppStart(String ID, String packageName, String packName, long startTime) {
        String[] src = new String[] { MAC, VERSION, BRAND, MODEL, ID, packageName,
                packName, String.valueOf(startTime), String.valueOf(System.currentTimeMillis()) };
        Entity en = new Entity("ASCenterAppStart", ASCenterAppStart, src);
        dataQueue.add(en);
        synchronized (dataQueue) {
            dataQueue.notify();
        }
    }

}
