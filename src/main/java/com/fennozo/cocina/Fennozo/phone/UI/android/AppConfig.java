/*
 * Holds process-wide static settings and shared state that the other classes read and write
 * directly, such as server host and port, login credentials, cached device text, feature flags and
 * UI sizing. The sizing fields are computed once at class load from AppState's scales.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConfig {
    static VoiceController voiceService;

    static SpeechManager speechManager;

    static String appName = "Fennozo";

    static String phonePackage = "com.fennozo.cocina.Fennozo.phone.UI.android";

    static String storePackage = "com.fennozo.cocina.Fennozo.Store.UI.android";

    static boolean autoRefresh = true;

    static boolean debugMode = false;

    static boolean offlineMode = false;

    static boolean showHints = true;

    static String languageTag = "";

    static String deviceAddress = "";

    static String hostAddress = "";

    static String portNumber = "";

    /** host[:port] of the cell-position lookup (gsmcell.html) for map records without coordinates. */
    static String cellLookupHost = "cell-lookup.example";

    static String userName = "";

    static String password = "";

    static String sessionToken = "";

    static String lastError = "";

    static String lastMessage = "";

    static String deviceName = "";

    static String deviceId = "";

    static String deviceKind = "";

    static RemoteSession accountStore = null;

    static ArrayList itemList = new ArrayList();

    static HashMap itemCache = new HashMap();

    static String pendingCommand = "";

    /**
     * When not blank, LoadAutomationTask parses this text instead of fetching Get.cgi from the
     * server.
     */
    static String cachedDeviceList = "";

    static Long noId = Long.valueOf(-1L);

    static Long initialCount = Long.valueOf(0L);

    static Long startTime = Long.valueOf(0L);

    static boolean isLoggedIn = false;

    static boolean isBusy = false;

    static boolean isSpeechEnabled = false;

    static boolean isDebugLogging = false;

    static boolean isSecure = false;

    static boolean isFirstRun = true;

    static boolean isScanning = false;

    /**
     * Fixed when the class loads, so later changes to AppState's textScale are not picked up; a
     * textScale of 1.5 gives 30.0.
     */
    static float textSize = 20.0F * AppState.getInstance().textScale;

    /**
     * Icon edge in pixels, truncated to int: a scale of 1.5 gives 120, which DeviceViewHandler
     * applies as both width and height.
     */
    static int iconSize = (int) (80.0F * AppState.getInstance().scale);

    static int maxItemsPerRow = 6;

    /**
     * Picks the first fixed title only when languageTag is exactly "zh-CN"; the default empty tag
     * selects the second.
     */
    public static String getLocalizedTitle() {
        return languageTag.equals("zh-CN") ? "\u739b\u5229\u4e9a" : "\u746a\u5229\u4e9e";
    }

    public static BroadcastManager settings = null;
}
