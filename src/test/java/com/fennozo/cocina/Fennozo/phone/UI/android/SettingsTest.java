package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import gateway.Gateway;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: the hub, login, QR join, general settings, account, UPnP; gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Gateway gw;
    private FennozoService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gw = startGateway();
        app = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        StringUtils.getInstance().appContext = app;
        AppConfig.offlineMode = false;
        service = bindService();
        StringUtils.getInstance().searchHelper = (SchedulingService) service.onBind(null);
    }

    @After
    public void tearDown() {
        service.stopThreads();
        gw.stop();
    }

    private MutiSettingActivity hub() throws InterruptedException {
        MutiSettingActivity hub = Robolectric.buildActivity(MutiSettingActivity.class).setup().get();
        waitFor(() -> hub.gridAdapter.getCount() == 6);
        return hub;
    }

    private static int tile(MutiSettingActivity hub, String key) {
        for (int i = 0; i < hub.items.size(); i++) {
            if (((GridItem) hub.items.get(i)).detail.equals(key)) return i;
        }
        throw new AssertionError(key);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toastAfter(Runnable click) throws InterruptedException {
        ShadowToast.reset();
        click.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the latest started activity is the grid. */
    private static boolean opened(Intent i) {
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(IndexGridActivity.class.getName());
    }

    // every tile opens its screen
    @Test
    public void hubTilesOpenTheirScreens() throws Exception {
        MutiSettingActivity hub = hub();
        Class<?>[] screens = {SettingActivity.class, GeneralSettingActivity.class, PermissionSettingActivity.class,
                RecordSettingActivity.class};
        String[] keys = {"nsetting", "gsetting", "psetting", "recordsetting"};
        for (int i = 0; i < keys.length; i++) {
            hub.gridView.performItemClick(null, tile(hub, keys[i]), 0);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // the typed server is asked; a refused login toasts, an accepted one is saved and opens the grid
    @Test
    public void loginTriesTheTypedServer() throws Exception {
        AppConfig.portNumber = "1";
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        set(s, s.ipFieldId, "127.0.0.1");
        set(s, s.portFieldId, "" + gw.port());
        set(s, s.userFieldId, "root");
        set(s, s.passFieldId, "bad");
        assertEquals(app.getString(R.string.login_err), toastAfter(() -> s.saveButton.performClick()));
        set(s, s.passFieldId, "1234");
        s.saveButton.performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(IndexGridActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("" + gw.port(), DatabaseManager.getInstance(app).queryServer("self").port);
        assertEquals("" + gw.port(), AppConfig.portNumber);
    }

    // the scan goes to the scanner app; its text joins that gateway, or gives the relay's dialog
    @Test
    public void qrScanJoinsTheScannedGateway() throws Exception {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        MutiSettingActivity hub = hub();
        // the text that "show this gateway as QR" (FetchMacRunnable) encodes, on the phone at 127.0.0.1
        Handler real = hub.uiHandler;
        String[] shown = new String[1];
        hub.uiHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) {
                shown[0] = (String) m.obj;
            }
        };
        AppConfig.pendingCommand = "127.0.0.1";
        new FetchMacRunnable(hub).run();
        waitFor(() -> shown[0] != null);
        hub.uiHandler = real;
        int dead = freePort();
        for (String text : new String[] {shown[0].replace("\r\n" + gw.port(), "\r\n" + dead), shown[0]}) {
            hub.gridView.performItemClick(null, tile(hub, "qrcodescan"), 0);
            Intent request = shadowOf(hub).getNextStartedActivityForResult().intent;
            assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
            shadowOf(hub).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            if (text != shown[0]) {
                waitFor(() -> app.getString(R.string.natnotopen).equals(message(latestDialog())));
            }
        }
        waitFor(() -> opened(shadowOf(hub).peekNextStartedActivity()));
        ServerConfig self = DatabaseManager.getInstance(app).queryServer("self");
        assertEquals("127.0.0.1:" + gw.port() + ":root:1234", self.ip + ":" + self.port + ":" + self.user + ":" + self.pass);
        assertEquals("00:11:22:33:44:55", DatabaseManager.getInstance(app).getKind("MAC"));
    }

    // read from the gateway, saved with its CGIs; a changed port is confirmed, then served
    @Test
    public void generalSettingsLoadAndSave() throws Exception {
        FennozoService.timerSpan = "08:00~22:00";
        GeneralSettingActivity g = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        waitFor(() -> g.timeZoneSpinner.getAdapter() != null);
        assertEquals("30", g.armDelayEdit.getText().toString());
        assertEquals("Asia/Taipei", g.timeZoneSpinner.getSelectedItem());
        g.armDelayEdit.setText("45");
        g.timeZoneSpinner.setSelection(3);
        ((android.view.View) g.findViewById(g.voiceNameId).getParent().getParent()).performClick();
        ((EditText) g.dialog.findViewById(g.delayMessageId)).setText("Ann");
        click(g.dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann", ((TextView) g.findViewById(g.voiceNameId)).getText().toString());
        int port = freePort();
        g.servicePortEdit.setText("" + port);
        g.saveImage.performClick();
        waitFor(() -> app.getString(R.string.changeportstr, "" + port).equals(message(latestDialog())));
        assertEquals("45", gw.setting("armdelay"));
        assertEquals("UTC", gw.setting("timezone"));
        String voice = gw.requests().stream().filter(r -> r.contains("TN=voiceConfig")).reduce((a, b) -> b).get();
        assertTrue(URLDecoder.decode(voice, "UTF-8"), URLDecoder.decode(voice, "UTF-8").endsWith("Timer=08:00~22:00\r\nName=Ann\r\n"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gw.port() == port && AppConfig.portNumber.equals("" + port));
        // another thread may close the shared database mid-read, which reads as null: the last row read counts
        String[] stored = {null};
        waitFor(() -> {
            ServerConfig self = DatabaseManager.getInstance(app).queryServer("self");
            if (self != null) stored[0] = self.port;
            return ("" + port).equals(stored[0]);
        });
    }

    // the three checks, then the change, after which the gateway wants the new pair
    @Test
    public void accountChecksThenChangesThePassword() throws Exception {
        PermissionSettingActivity p = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        set(p, p.passFieldId, "wrong");
        assertEquals(app.getString(R.string.passerror), toastAfter(() -> p.saveButton.performClick()));
        set(p, p.passFieldId, "1234");
        assertEquals(app.getString(R.string.userempty), toastAfter(() -> p.saveButton.performClick()));
        set(p, p.newUserFieldId, "admin");
        set(p, p.newPassFieldId, "s3cret+/");
        set(p, p.checkPassFieldId, "other");
        assertEquals(app.getString(R.string.passnomatch), toastAfter(() -> p.saveButton.performClick()));
        set(p, p.checkPassFieldId, "s3cret+/");
        p.saveButton.performClick();
        waitFor(p::isFinishing);
        assertEquals("admin:s3cret+/", gw.setting("user") + ":" + gw.setting("pass"));
        assertEquals("admin:s3cret+/", AppConfig.userName + ":" + AppConfig.password);
        assertEquals("s3cret+/", DatabaseManager.getInstance(app).queryServer("self").pass);
    }

    // the description is written to the app's own folder and served on 127.0.0.1 until Cancel
    @Test
    public void upnpServesTheDescriptionUntilCancelled() throws Exception {
        MutiSettingActivity hub = hub();
        hub.gridView.performItemClick(null, tile(hub, "startupnp"), 0);
        AlertDialog dialog = hub.dialog;
        waitFor(() -> hub.upnpDevice != null && hub.upnpDevice.C());
        String xml;
        try (InputStream in = new URL("http://127.0.0.1:" + hub.upnpDevice.port() + "/description.xml").openStream()) {
            xml = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(xml, xml.contains("<MAC>00:11:22:33:44:55</MAC>")
                && xml.contains("<Auth>" + StringUtils.encodeBase64Utf8("root:1234") + "</Auth>"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "acmehome/description.xml").exists());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(hub.upnpDevice.C());
    }
}
