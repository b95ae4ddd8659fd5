package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gateway.Gateway;

import java.io.FileInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Start-up, the service, the main grid, change of gateway, arm/disarm, alerts and the header,
 * from the launcher on, against the gateway stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    static final String MAC = "00:11:22:33:44:55";
    private Gateway gw;
    private FennozoService service;
    private Application app;
    private FennozoActivity start;
    private IndexGridActivity grid;

    @Before
    public void setUp() throws Exception {
        gw = new Gateway(0, null, 0);
        gw.start();
        // settings and state left by an earlier test of this JVM
        BroadcastManager.instance = null;
        BroadcastManager.targetPort = gw.searchPort();
        DatabaseManager.instance = null;
        AppConfig.settings = null;
        AppConfig.itemCache.clear();
        AppConfig.hostAddress = "";
        AppConfig.deviceName = "";
        AppConfig.debugMode = AppConfig.offlineMode = false;
        AppConfig.showHints = true;
        StringUtils.getInstance().autoRefresh = false;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the system binds FennozoService
        service = bindService();
    }

    @After
    public void tearDown() {
        service.stopThreads();
        // the header's timers would go on posting to the next test's main looper
        AppState.getInstance().timer.cancel();
        AppState.getInstance().requestTimer.cancel();
        AppState.instance = null;
        gw.stop();
    }

    static <T> T waitFor(Supplier<T> value, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        T v;
        while (((v = value.get()) == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", v != null && !Boolean.FALSE.equals(v));
        return v;
    }

    /** The next screen started of the class c (others are passed over). */
    private Intent next(Class<?> c) throws InterruptedException {
        return waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()) ? i : null;
        }, 15);
    }

    /** The launcher screen, then the grid it opens once the service is bound. */
    private IndexGridActivity launch() throws Exception {
        start = Robolectric.buildActivity(FennozoActivity.class).setup().get();
        Intent next = next(IndexGridActivity.class);
        grid = Robolectric.buildActivity(IndexGridActivity.class, next).setup().get();
        waitFor(() -> grid.gridAdapter.getCount() > 2 && !AppConfig.showHints, 15);
        return grid;
    }

    /** Picks the row with the given text in a picker dialog made of a ListView. */
    private static void pick(AlertDialog d, String label) {
        ListView list = (ListView) shadowOf(d).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private int tile(String detail) {
        for (int i = 0; i < grid.itemList.size(); i++) {
            if (((GridItem) grid.itemList.get(i)).detail.equals(detail)) return i;
        }
        throw new AssertionError(detail);
    }

    private Intent open(String detail) {
        int i = tile(detail);
        grid.gridView.performItemClick(grid.gridAdapter.getView(i, null, grid.gridView), i, i);
        return shadowOf(app).getNextStartedActivity();
    }

    // two gateways answer the LAN search; the one picked is connected, saved and its grid opened
    @Test
    public void startPicksAnAnsweringGatewayAndOpensTheGrid() throws Exception {
        Gateway second = new Gateway(0, null, 0);
        second.start();
        try {
            start = Robolectric.buildActivity(FennozoActivity.class).setup().get();
            app.sendBroadcast(new Intent("SearchFinish").putExtra("ServerInfo", "127.0.0.1\r\n" + second.port()
                    + "\r\n" + StringUtils.encodeBase64("root:1234") + "\r\n" + MAC + "\r\nSecond"));
            AlertDialog picker = waitFor(() -> start.progressDialog, 10);
            pick(picker, "Second ( 127.0.0.1 )");
            assertTrue(!picker.isShowing());
            next(IndexGridActivity.class);
        } finally {
            second.stop();
        }
        assertEquals("" + second.port(), AppConfig.portNumber);
        assertEquals("Second", AppConfig.deviceName);
        ServerConfig self = DatabaseManager.getInstance(app).queryServer("self");
        assertEquals("" + second.port(), self.port);
        assertEquals(MAC, DatabaseManager.getInstance(app).getKind("USESERVERMAC"));
        assertTrue(AppConfig.itemCache.containsKey(MAC));
        assertNotNull(start.statusHolder);
        assertNotNull(service.receiveThread);
    }

    // no network: the dialog, its settings button, and on return the stored gateway is probed
    @Test
    public void noNetworkDialogThenTheStoredGatewayConnects() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.init();
        db.saveServer("self", "127.0.0.1", "" + gw.port(), "root", "1234");
        start = Robolectric.buildActivity(FennozoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = latestDialog();
        assertEquals(text(R.string.exit), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(d, DialogInterface.BUTTON_POSITIVE);
        Intent settings = waitFor(() -> shadowOf(start).getNextStartedActivityForResult(), 5).intent;
        assertEquals("android.settings.WIRELESS_SETTINGS", settings.getAction());
        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(start).receiveResult(settings, 0, null);
        next(IndexGridActivity.class);
        assertTrue(gw.requests().contains("/cgi-bin/Get.cgi"));
        assertEquals("" + gw.port(), AppConfig.portNumber);
    }

    // the tiles of getInstalledBundle.cgi and the built-in ones, their icons, what each opens
    @Test
    public void gridShowsTheBundlesWithTheirIconsAndOpensTheirScreens() throws Exception {
        launch();
        List<String> details = new ArrayList<>();
        for (Object o : grid.itemList) details.add(((GridItem) o).detail);
        assertEquals(Arrays.asList("Equipment", "switch", "surveillance", "gps", "av", "voicesearch", "scene", "energy", "condition",
                "ac", "scheduling", "networkcontrol", "camrecorder", "", "webpage", "zwavecontrol", "status", "setting",
                "changecocina"), details);
        assertEquals(details.size() + 6, grid.gridAdapter.getCount());
        View lights = grid.gridAdapter.getViewAt(1);
        assertEquals("Lights", ((TextView) lights.findViewById(R.id.gridName)).getText().toString());
        // the icon comes from getByte.cgi and is kept on the phone
        ImageView icon = lights.findViewById(R.id.ib);
        int served;
        try (FileInputStream in = new FileInputStream("stubs/gateway/data/img/com.demo.switch.png")) {
            served = BitmapFactory.decodeStream(in).getPixel(16, 16);
        }
        waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(16, 16) == served, 15);
        assertTrue(gw.requests().contains("/cgi-bin/getByte.cgi?img=com.demo.switch.png"));
        assertTrue(StringUtils.storageFile("/sdcard/fennozo/com.demo.switch.png").isFile());

        Intent i = open("switch");
        assertEquals(AutomationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("com.demo.switch.png", i.getStringExtra("file"));
        assertEquals("Switch", i.getStringExtra("key"));
        i = open("webpage");
        assertEquals(IFrameActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Web/index.html", i.getStringExtra("page"));
        i = open("");
        assertEquals(LayoutActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("panel.xml", i.getStringExtra("layout"));
        assertEquals("/Panel", i.getStringExtra("path"));
        // a tile with nothing to open
        ((GridItem) grid.itemList.get(tile("webpage"))).text4 = "";
        open("webpage");
        assertEquals(text(R.string.noindex), message(latestDialog()));
    }

    // A "store" bundle tile while the store app is not installed does nothing instead of crashing
    @Test
    public void storeTileWithoutTheStoreAppOpensNothing() throws Exception {
        launch();
        GridItem store = new GridItem(null, "Store");
        store.detail = "store";
        grid.itemList.add(store);
        // unresolvable intents throw ActivityNotFoundException, as on a device
        shadowOf(app).checkActivities(true);
        assertNull(open("store"));
    }

    // "changecocina" lists the known gateways; the one picked, on another account, is found by its MAC
    @Test
    public void changeGatewayReconnectsThePickedOneOverTheLanSearch() throws Exception {
        launch();
        Gateway second = new Gateway(0, null, 0);
        second.start();
        try {
            // its account is changed before the app knows it
            new URL("http://127.0.0.1:" + second.port() + "/cgi-bin/setPass.cgi?c="
                    + StringUtils.encodeBase64("root,1234,admin,Norte77,0")).openStream().close();
            // only the second one answers the LAN search now
            BroadcastManager.targetPort = second.searchPort();
            StringUtils.getInstance().saveCocinaEntry("127.0.0.1\r\n" + second.port() + "\r\n"
                    + StringUtils.encodeBase64("admin:Norte77") + "\r\n" + MAC + "\r\nCasa+Sur");
            StringUtils.getInstance().saveCocinaEntry("127.0.0.9\r\n1188\r\n" + StringUtils.encodeBase64("root:1234")
                    + "\r\nAA:BB:CC:DD:EE:FF\r\nOther");
            Object before = grid.itemList;
            open("changecocina");
            shadowOf(Looper.getMainLooper()).idle();
            pick(latestDialog(), "Casa Sur");
            waitFor(() -> ("" + second.port()).equals(AppConfig.portNumber), 15);
            // the grid is built again from the second gateway's bundles
            waitFor(() -> grid.itemList != before && grid.itemList.size() > 10 && grid.gridAdapter.getCount() > 10, 15);
            assertTrue(second.requests().contains("/cgi-bin/getInstalledBundle.cgi"));
            waitFor(() -> "Casa Sur".equals(((TextView) grid.findViewById(R.id.ipview)).getText().toString()), 10);
            assertEquals("" + second.port(), DatabaseManager.getInstance(app).queryServer("self").port);
            assertEquals(MAC, DatabaseManager.getInstance(app).getKind("USESERVERMAC"));
        } finally {
            second.stop();
        }
    }

    // the header icon arms (confirm, Arm.cgi, countdown), the service's poll follows, then disarms
    @Test
    public void armAndDisarmFromTheHeaderIcon() throws Exception {
        launch();
        ImageView arm = grid.findViewById(R.id.armView);
        arm.performClick();
        assertEquals(text(R.string.armstr), message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Active".equals(gw.setting("arm")), 5);
        assertTrue(AppState.getInstance().dialog.isShowing());
        waitFor(() -> StringUtils.getInstance().autoRefresh && service.armed, 15);

        arm.performClick();
        assertEquals(text(R.string.disarmstr), message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(!StringUtils.getInstance().autoRefresh);
        waitFor(() -> "Inactive".equals(gw.setting("arm")), 5);
    }

    // a sensor's trigger while armed raises the alert; its confirm clears the trigger
    @Test
    public void triggerWhileArmedRaisesTheAlert() throws Exception {
        launch();
        new HttpRequester().get("http://127.0.0.1:" + gw.port() + "/cgi-bin/Arm.cgi?OP=arm");
        waitFor(() -> service.armed, 15);
        gw.setStatus("4", "1", "binarysensor", "trigger");
        AlertDialog alert = waitFor(() -> {
            AlertDialog d = latestDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("Door") ? d : null;
        }, 15);
        assertTrue(service.alertShowing);
        click(alert, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> gw.requests().contains("/cgi-bin/Operation.cgi?OP=3&ZID=4"), 5);
        assertEquals("normal", gw.status("4", "1", "binarysensor"));
        assertTrue(!service.alertShowing);
    }

    // date and time in the gateway's time zone, its name; the exit menu item closes the app
    @Test
    public void headerShowsGatewayTimeAndNameAndExitCloses() throws Exception {
        launch();
        SimpleDateFormat hour = new SimpleDateFormat("HH");
        hour.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        TextView h = grid.findViewById(R.id.timeViewH);
        waitFor(() -> h.getText().toString().equals(hour.format(new Date())), 10);
        assertEquals("Home Gateway", ((TextView) grid.findViewById(R.id.ipview)).getText().toString());

        grid.onOptionsItemSelected(new RoboMenuItem(99));
        assertEquals(text(R.string.exitstr), message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(grid.isFinishing() && start.isFinishing());
    }
}
