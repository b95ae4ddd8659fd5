package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import gateway.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The device screens (switches, equipment, status, device lists, meter, include/exclude, Z-Wave)
 * against the gateway stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private Gateway gw;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        gw = startGateway();
        AppConfig.isDebugLogging = true;
        AppConfig.isScanning = false;
        AppConfig.cachedDeviceList = "";
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        gw.stop();
    }

    /** Opens the screen as the main grid does: file, function and key, plus the given extras. */
    private <T extends Activity> T open(Class<T> c, String function, String... extras) {
        Intent i = intent(c, extras).putExtra("file", "").putExtra("function", function).putExtra("key", "");
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        controller = ac;
        return ac.get();
    }

    private void waitForRequest(String request) throws InterruptedException {
        waitFor(() -> gw.requests().contains(request));
    }

    // one row per channel, the reported state, a channel's command, the no-dongle dialog
    @Test
    public void switchesSendEachChannelAndShowTheReportedState() throws Exception {
        gw.setStatus("2", "1", "multilevelswitch", "5");
        AutomationActivity a = open(AutomationActivity.class, "switch");
        waitFor(() -> a.deviceMap.get("3_2") != null && ((AutomationItem) a.deviceMap.get("3_2")).status.equals("1"));
        // Lamp, Dimmer, Wall switch (1) and (2), Fan
        assertEquals(5, a.devices.size());
        assertEquals("0", ((AutomationItem) a.deviceMap.get("3_1")).status);
        assertEquals(5, ((SeekBar) child(((AutomationItem) a.deviceMap.get("2")).view.layout, 0)).getProgress());
        AutomationItem wall2 = (AutomationItem) a.deviceMap.get("3_2");
        assertEquals("Wall switch (2)", wall2.view.textView.getText().toString());
        child(wall2.view.layout, 0, 1).performClick();
        waitForRequest("/cgi-bin/Operation.cgi?ZID=3&OP=0&CH=2");
        waitFor(() -> "off".equals(gw.status("3", "2", "binaryswitch")));
        assertEquals("0", wall2.status);

        AppConfig.isDebugLogging = false;
        child(((AutomationItem) a.deviceMap.get("1")).view.layout, 0, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.nozwavedongle), message(latestDialog()));
        assertFalse(gw.requests().contains("/cgi-bin/Operation.cgi?ZID=1&OP=1"));
    }

    // "+" and "-" step the level within 0..9
    @Test
    public void levelStaysWithinItsBounds() throws Exception {
        AutomationActivity a = open(AutomationActivity.class, "switch");
        waitFor(() -> a.deviceMap.get("3_2") != null && ((AutomationItem) a.deviceMap.get("3_2")).status.equals("1"));
        AutomationItem fan = (AutomationItem) a.deviceMap.get("11");
        String sent = "/cgi-bin/Operation.cgi?ZID=11&OP=6&VALUE=";
        for (int i = 1; i <= 20; i++) {
            child(fan.view.layout, 0, i <= 10 ? 1 : 2).performClick();
            int n = i;
            waitFor(() -> gw.requests().stream().filter(r -> r.startsWith(sent)).count() == n);
            String last = gw.requests().get(gw.requests().size() - 1);
            assertEquals(sent + (i <= 10 ? Math.min(i, 9) : Math.max(19 - i, 0)), last);
        }
        assertEquals("0", fan.status);
    }

    // a level on one channel of a multi-channel dimmer is sent with its channel
    @Test
    public void levelOfAChannelIsSentWithItsChannel() throws Exception {
        AppConfig.cachedDeviceList = "zid=3\nkind=switch_multilevel\nalias=Wall%20dimmer\nprotocol=zwave\nmid=2\n"
                + "cmdclass=command_class_switch_binary,command_class_switch_multilevel,command_class_multi_channel";
        AutomationActivity a = open(AutomationActivity.class, "switch");
        waitFor(() -> a.deviceMap.get("3_2") != null && ((AutomationItem) a.deviceMap.get("3_2")).status.equals("1"));
        child(((AutomationItem) a.deviceMap.get("3_2")).view.layout, 0, 1).performClick();
        waitForRequest("/cgi-bin/Operation.cgi?ZID=3&OP=6&VALUE=2&CH=2");
    }

    // a channel tile's panel acts on that channel; the four-button panel's "+" raises the level
    @Test
    public void equipmentPanelsSwitchTheTappedChannelAndStepTheLevel() throws Exception {
        EquipmentControlActivity a = open(EquipmentControlActivity.class, "Equipment");
        // Lamp, Dimmer, Wall switch (1) and (2), Media server, Media box, Fan
        waitFor(() -> a.devices.size() == 7);
        a.deviceGrid.performItemClick(null, 3, 3);
        waitFor(() -> a.deviceUpdater != null && a.deviceUpdater.getCount() == 2);
        a.headerGrid.performItemClick(null, 1, 1);
        waitForRequest("/cgi-bin/Operation.cgi?ZID=3&OP=0&CH=2");

        a.deviceGrid.performItemClick(null, 6, 6);
        waitFor(() -> a.deviceUpdater.getCount() == 4);
        a.headerGrid.performItemClick(null, 1, 1);
        waitForRequest("/cgi-bin/Operation.cgi?ZID=11&OP=6&VALUE=1");
        assertFalse(gw.requests().contains("/cgi-bin/Operation.cgi?ZID=11&OP=0"));
    }

    // a software device's function with a parameter, through the parameter dialog
    @Test
    public void equipmentRunsSoftwareFunctionsWithTheirParameters() throws Exception {
        EquipmentControlActivity a = open(EquipmentControlActivity.class, "Equipment");
        waitFor(() -> a.devices.size() == 7);
        a.deviceGrid.performItemClick(null, 4, 4);
        waitFor(() -> a.deviceUpdater != null && a.deviceUpdater.getCount() == 5);
        a.headerGrid.performItemClick(null, 3, 3);
        AlertDialog d = a.dialog;
        assertTrue(d.isShowing());
        Spinner source = (Spinner) child(shadowOf(d).getView(), 0, 1);
        source.setSelection(1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Input(1)".equals(gw.status("8", "1", "function")));
    }

    // polled values, a triggered sensor, an open gas valve's icon, rename with group, the blank-name dialog
    @Test
    public void statusShowsReadingsAndRenamesADevice() throws Exception {
        gw.setStatus("4", "1", "binarysensor", "trigger");
        StatusActivity a = open(StatusActivity.class, "status");
        waitFor(() -> a.deviceMap.get("4_1") != null && ((CameraItem) a.deviceMap.get("4_1")).battery.equals("80"));
        CameraItem door = (CameraItem) a.deviceMap.get("4_1");
        assertEquals(Color.RED, ((ColorDrawable) door.view.view.getBackground()).getColor());
        CameraItem gas = new CameraItem(a);
        gas.kind = "switch_binary";
        gas.sensorId = "2";
        gas.switchValue = "1";
        assertEquals(R.drawable.gas_open, a.iconFor(gas));
        CameraItem lamp = (CameraItem) a.deviceMap.get("1_1");
        waitFor(() -> lamp.view.layout.getChildCount() > 0);

        child(lamp.view.layout, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = a.dialog;
        ((EditText) child(shadowOf(d).getView(), 1)).setText(" ");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.noaliasname), message(latestDialog()));

        child(lamp.view.layout, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        d = a.dialog;
        ((EditText) child(shadowOf(d).getView(), 1)).setText("Desk lamp");
        ((EditText) child(shadowOf(d).getView(), 3)).setText("Reading");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("/cgi-bin/saveProfile.cgi?zid=1&alias=Desk+lamp&type=Reading");
        String saved = HttpRequester.getInstance().get("/cgi-bin/Get.cgi?ZID=1");
        assertTrue(saved, saved.contains("alias=Desk%20lamp") && saved.contains("gkind=Reading"));
    }

    // a meter row opens the meter; an AC row's code edit and brand search
    @Test
    public void deviceListsOpenTheirScreenAndSetAnAcCode() throws Exception {
        DeviceListActivity m = open(DeviceListActivity.class, "energy");
        waitFor(() -> m.items.size() == 1);
        ((DeviceInfo) m.items.get(0)).itemView.view.performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(MeterViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("zid"));
        controller.pause().stop().destroy();

        DeviceListActivity a = open(DeviceListActivity.class, "ac");
        waitFor(() -> a.items.size() == 1);
        View buttons = child(((DeviceInfo) a.items.get(0)).itemView.layout, 0);
        child(buttons, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) child(shadowOf(a.dialog).getView(), 1)).setText("123");
        a.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("/AC/cgi-bin/configuration_set.cgi?ZID=5&PARAMETER=27&SIZE=2&VALUE=123");

        child(buttons, 1).performClick();
        waitFor(() -> a.dialog != null && a.dialog.isShowing() && shadowOf(a.dialog).getView() != null
                && child(shadowOf(a.dialog).getView(), 1) instanceof ListView);
        ListView brands = (ListView) child(shadowOf(a.dialog).getView(), 1);
        assertEquals("Hall [21]", brands.getAdapter().getItem(1));
        brands.performItemClick(null, 1, 1);
        waitForRequest("/AC/cgi-bin/configuration_set.cgi?ZID=5&PARAMETER=27&SIZE=2&VALUE=21");
    }

    // the meter's readings with their units
    @Test
    public void meterShowsReadingsWithUnits() throws Exception {
        MeterViewActivity a = open(MeterViewActivity.class, "energy", "zid", "7");
        waitFor(() -> a.listAdapter.getCount() == 2);
        ItemViewHolder h = (ItemViewHolder) a.listAdapter.getViewAt(1).getTag();
        assertEquals("60 W", h.label.getText().toString());
    }

    // the saved list read back and changed by a toggle; zids are matched whole ("1" is no part of "11,")
    @Test
    public void includeExcludeTogglesAreSavedAndReadBack() throws Exception {
        HttpRequester.getInstance().get("/cgi-bin/setNMDevice.cgi?ZID=11,");
        NetworkControlActivity a = open(NetworkControlActivity.class, "networkcontrol");
        // Lamp and Fan: the binary switches without channels
        waitFor(() -> a.items.size() == 2);
        DeviceItem lamp = (DeviceItem) a.items.get(0);
        assertEquals("false", lamp.checked);
        assertEquals("true", ((DeviceItem) a.items.get(1)).checked);
        child(lamp.layout.layout, 0).performClick();
        waitForRequest("/cgi-bin/setNMDevice.cgi?ZID=11,1,");
        child(lamp.layout.layout, 0).performClick();
        waitFor(() -> gw.requests().stream().filter(r -> r.startsWith("/cgi-bin/setNMDevice.cgi")).count() == 3);
        assertEquals("Success11,", HttpRequester.getInstance().get("/cgi-bin/getNMDevice.cgi"));
    }

    // add a device and name it, remove one; without the dongle only replug answers
    @Test
    public void zwaveAddsNamesAndRemovesDevices() throws Exception {
        ZWaveControlActivity a = open(ZWaveControlActivity.class, "zwavecontrol", "avfile", "");
        waitFor(() -> a.adapter.getCount() == 5);
        a.gridView.performItemClick(null, 0, 0);
        waitFor(() -> a.dialog.isShowing() && shadowOf(a.dialog).getView() != null);
        ViewGroup form = (ViewGroup) shadowOf(a.dialog).getView();
        assertEquals("Hall lamp", ((EditText) form.getChildAt(1)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("Porch lamp");
        a.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> HttpRequester.getInstance().get("/cgi-bin/Get.cgi?ZID=12").contains("alias=Porch%20lamp"));

        a.gridView.performItemClick(null, 1, 1);
        waitFor(() -> HttpRequester.getInstance().get("/cgi-bin/Get.cgi?ZID=12").startsWith("Fail"));
        waitFor(() -> gw.requests().contains("/cgi-bin/removeDevice.cgi") && !a.busy);

        AppConfig.isDebugLogging = false;
        a.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.nozwavedongle), message(a.dialog));
        a.gridView.performItemClick(null, 4, 4);
        waitFor(() -> AppConfig.isDebugLogging);
    }

    // reset only after its confirm
    @Test
    public void zwaveResetsAfterItsConfirm() throws Exception {
        ZWaveControlActivity a = open(ZWaveControlActivity.class, "zwavecontrol", "avfile", "");
        waitFor(() -> a.adapter.getCount() == 5);
        a.gridView.performItemClick(null, 3, 3);
        assertFalse(gw.requests().contains("/cgi-bin/resetToFactoryDefault.cgi"));
        a.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("/cgi-bin/resetToFactoryDefault.cgi");
        waitFor(() -> HttpRequester.getInstance().get("/cgi-bin/Get.cgi?ZID=1").startsWith("Fail"));
    }

    // a node, parameter, size and value saved; the reply is shown
    @Test
    public void zwaveParameterIsSavedForThePickedNode() throws Exception {
        ZWaveConfigSetActivity a = open(ZWaveConfigSetActivity.class, "zwavecontrol");
        waitFor(() -> a.deviceSpinner.getAdapter() != null && a.saveButton.getVisibility() == View.VISIBLE);
        int lamp = 0;
        while (!"Lamp".equals(a.deviceSpinner.getAdapter().getItem(lamp))) lamp++;
        a.deviceSpinner.setSelection(lamp);
        a.parameterInput.setText("3");
        a.sizeInput.setText("1");
        a.valueInput.setText("20");
        a.saveButton.performClick();
        waitForRequest("/cgi-bin/configuration.cgi?zid=1&p=3&s=1&v=20");
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
    }
}
