package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import gateway.Gateway;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Scenes, schedules and conditions: the lists, their actions and the editors, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    private Gateway gw;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gw = startGateway();
        AppConfig.cachedDeviceList = "";
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        gw.stop();
    }

    /** Opens a screen as the main grid does, with the file and key extras. */
    private <T extends Activity> T open(Class<T> c) {
        return GatewaySupport.open(intent(c, "file", "", "key", ""), controllers);
    }

    /** Opens the editor that a list screen's add icon started. */
    private Activity openStarted(Activity list, Class<?> editor) {
        Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), i.getComponent().getClassName());
        return GatewaySupport.open(i, controllers);
    }

    /** waitFor with the main looper's clock moved on by 20 ms each round. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        GatewaySupport.waitFor(done, 20, 10);
    }

    private void waitForRequest(String prefix) throws InterruptedException {
        waitFor(() -> request(prefix) != null);
    }

    private String request(String prefix) {
        for (String r : gw.requests()) if (r.startsWith(prefix)) return r;
        return null;
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // the list, run a scene, delete it, the empty-list dialog
    @Test
    public void scenesListRunAndDelete() throws Exception {
        ScenesActivity a = open(ScenesActivity.class);
        waitFor(() -> a.items.size() == 1);
        SceneItem movie = (SceneItem) a.items.get(0);
        assertEquals("1700000000000", movie.sceneId);
        assertEquals("Movie night", movie.views.textView.getText().toString());
        View buttons = movie.views.layout.getChildAt(movie.views.layout.getChildCount() - 1);
        child(buttons, 0).performClick();
        waitFor(() -> "3".equals(gw.status("2", "1", "multilevelswitch")));
        assertTrue(gw.requests().contains("/cgi-bin/opScene.cgi?sid=1700000000000&op=on"));
        child(buttons, 1).performClick();
        waitFor(() -> text(R.string.noconfig).equals(message(latestDialog())));
        assertTrue(gw.requests().stream().anyMatch(r -> r.endsWith("/cgi-bin/rmScene.cgi?sid=1700000000000")));
    }

    // the add icon opens the editor; each device kind sends its value string; blank input is refused
    @Test
    public void createSceneSendsEachDeviceKindsValue() throws Exception {
        ScenesActivity list = open(ScenesActivity.class);
        addIcon(list).performClick();
        ScenesSetActivity a = (ScenesSetActivity) openStarted(list, ScenesSetActivity.class);
        waitFor(() -> a.sceneItems.size() == 9);
        View save = child(a.findViewById(R.id.topLayout), 1);
        save.performClick();
        waitFor(() -> text(R.string.setsceneserr).equals(message(latestDialog())));

        for (String key : new String[] {"1", "3_2", "2", "5", "6", "8"}) {
            for (int p = 0; p < a.sceneItems.size(); p++) {
                DeviceInfo d = (DeviceInfo) a.sceneItems.get(p);
                if (key.equals(d.id) || key.equals(d.id + "_" + d.index) && !d.mid.isEmpty()) {
                    tapRow(a.sceneListView, p);
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, a.sceneItems.size());
        // rows: Lamp, Wall switch (2), Dimmer, air conditioner, TV, media server (each row and a divider)
        child(a.deviceListPanel, 2, 1, 0).performClick();   // wall switch channel 2 off
        child(a.deviceListPanel, 6, 1, 0).performClick();   // thermostat off
        Spinner functions = (Spinner) child(a.deviceListPanel, 10, 1, 0);
        functions.setSelection(2);                          // Volume(Level[10])
        waitFor(() -> ((DeviceInfo) a.deviceItems.get(5)).params.size() == 1);
        ((EditText) child(a.deviceListPanel, 10, 1, 1, 0, 1)).setText("7 8");
        a.sceneNameInput.setText("Evening in");
        save.performClick();
        waitFor(a::isFinishing);
        String s = request("/cgi-bin/setScene.cgi?S=");
        assertTrue(s, s.matches("/cgi-bin/setScene.cgi\\?S=\\d+/\\./Evening\\+in/\\./1=1\\*\\*/\\./3=0\\*\\*2/\\./2=0\\*\\*/\\./"
                + "5=0\\*\\*/\\./6=0\\*39\\*/\\./8=2\\*7\\+8\\*/@//\\./"));
    }

    // a schedule row with its when- and action-text; delete; the empty-list dialog
    @Test
    public void schedulesListAndDelete() throws Exception {
        SchedulingActivity a = open(SchedulingActivity.class);
        waitFor(() -> a.pendingItems.size() == 1 && a.pendingItems.get(0).itemView != null);
        ScheduleItem item = a.pendingItems.get(0);
        assertEquals(Html.fromHtml(text(R.string.schedulingcontent, "Lamp", text(R.string.atdaytime, "07:00"),
                text(R.string.onstr))).toString(), item.itemView.textView.getText().toString());
        child(item.itemView.layout, item.itemView.layout.getChildCount() - 1, 0).performClick();
        waitFor(() -> text(R.string.nodevice).equals(message(latestDialog())));
        assertTrue(gw.requests().contains("/cgi-bin/RemoveSchedule.cgi?ID=1&S=3001010700"));
    }

    // the when-text per repeat, and the action text of each device kind
    @Test
    public void scheduleRowsShowWhenAndActionTexts() throws Exception {
        HttpRequester http = HttpRequester.getInstance();
        http.user = "root";
        http.pwd = "1234";
        String[] sent = {"ID=2&S=3005060708&R=0&V=0", "ID=2&S=3005060709&R=1&V=5", "ID=5&S=3005060708&R=3&V=3",
            "ID=6&S=3005060708&R=4&V=39&CH=2", "ID=6&S=3005060709&R=5&V=-7-8&CH=1", "ID=8&S=3005060708&R=0&V=2@@7~@"};
        for (String q : sent) assertEquals("success", http.get("/cgi-bin/SetSchedule.cgi?" + q));
        SchedulingActivity a = open(SchedulingActivity.class);
        waitFor(() -> a.pendingItems.size() == 7 && a.pendingItems.get(6).itemView != null);
        Calendar c = Calendar.getInstance();
        c.set(2030, 4, 6);
        String[] days = {text(R.string.daystr), text(R.string.dayone), text(R.string.daytwo), text(R.string.daythree),
            text(R.string.dayfour), text(R.string.dayfive), text(R.string.daysix)};
        String mode = text(R.string.mode);
        String[][] rows = {
            {"Lamp", text(R.string.atdaytime, "07:00"), text(R.string.onstr)},
            {"Dimmer", text(R.string.attime, "2030/05/06 07:08"), text(R.string.adjvalu, "0")},
            {"Dimmer", text(R.string.athourtime, "09"), text(R.string.adjvalu, "5")},
            {"Air conditioner", text(R.string.atweektime, days[c.get(Calendar.DAY_OF_WEEK) - 1] + " 07:08"), text(R.string.auto)},
            {"TV", text(R.string.atmonthtime, "6", "07:08"), mode + " 2 " + text(R.string.powerstr)},
            {"TV", text(R.string.atyeartime, "5 / 6", "07:09"), mode + " 1 " + text(R.string.channelstr) + " 12"},
            {"Media server", text(R.string.attime, "2030/05/06 07:08"), text(R.string.runfunction, "Volume") + ", Level=7"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(Html.fromHtml(text(R.string.schedulingcontent, (Object[]) rows[i])).toString(),
                    a.pendingItems.get(i).itemView.textView.getText().toString());
        }
    }

    /** The schedule list's add icon opens the editor; returned once its 9 entries are listed. */
    private SchedulingSetActivity newScheduleEditor() throws Exception {
        SchedulingActivity list = open(SchedulingActivity.class);
        waitFor(() -> list.pendingItems.size() == 1);
        addIcon(list).performClick();
        SchedulingSetActivity a = (SchedulingSetActivity) openStarted(list, SchedulingSetActivity.class);
        waitFor(() -> a.pendingEntries.size() == 9 && a.saveButton.getVisibility() == View.VISIBLE);
        return a;
    }

    // a schedule in the past gives its dialog; next month's is saved and the editor closes
    @Test
    public void createScheduleShowsFailureThenSaves() throws Exception {
        SchedulingSetActivity a = newScheduleEditor();
        for (int p = 0; p < a.pendingEntries.size(); p++) {
            if (a.pendingEntries.get(p).host.equals("1")) tapRow(a.deviceList, p);
        }
        waitFor(() -> a.findViewById(a.hourViewId) != null);
        ((TextView) a.findViewById(a.hourViewId)).setText("0");
        ((TextView) a.findViewById(a.minuteViewId)).setText("0");
        a.saveButton.performClick();
        waitFor(() -> text(R.string.dateexpired).equals(message(latestDialog())));

        child((View) a.findViewById(a.monthLabelId).getParent(), 2).performClick();   // >>
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        a.saveButton.performClick();
        waitFor(a::isFinishing);
        String s = String.format("%02d%02d%02d0000", next.get(Calendar.YEAR) % 100, next.get(Calendar.MONTH) + 1, a.currentDay);
        assertTrue(gw.requests().contains("/cgi-bin/SetSchedule.cgi?ID=1&S=" + s + "&R=0&V=1"));
    }

    // a cleared hour gives the date-format dialog and sends nothing; a switch known as binary only by
    // its kind sends On as V=1
    @Test
    public void createScheduleRefusesAClearedHourAndSendsOnForABinaryKind() throws Exception {
        SchedulingSetActivity a = newScheduleEditor();
        for (int p = 0; p < a.pendingEntries.size(); p++) {
            if (a.pendingEntries.get(p).host.equals("1")) {
                a.pendingEntries.get(p).commandClasses = "";   // kind stays switch_binary
                tapRow(a.deviceList, p);
            }
        }
        waitFor(() -> a.findViewById(a.hourViewId) != null);
        ((TextView) a.findViewById(a.hourViewId)).setText("");
        a.saveButton.performClick();
        waitFor(() -> text(R.string.dateformaterr).equals(message(latestDialog())));
        assertNull(request("/cgi-bin/SetSchedule.cgi"));

        ((TextView) a.findViewById(a.hourViewId)).setText("0");
        child((View) a.findViewById(a.monthLabelId).getParent(), 2).performClick();   // >>
        ((Spinner) a.findViewById(a.commandSpinnerId)).setSelection(0);           // On
        a.saveButton.performClick();
        waitFor(a::isFinishing);
        String s = request("/cgi-bin/SetSchedule.cgi?ID=1&");
        assertTrue(s, s.endsWith("&R=0&V=1"));
    }

    // a change of repeat brings the calendar back to this month of this year
    @Test
    public void repeatChangeResetsAPagedYear() throws Exception {
        SchedulingSetActivity a = newScheduleEditor();
        tapRow(a.deviceList, 0);
        waitFor(() -> a.findViewById(a.monthLabelId) != null);
        for (int m = 0; m < 12; m++) child((View) a.findViewById(a.monthLabelId).getParent(), 2).performClick();
        ((Spinner) a.findViewById(a.repeatSpinnerId)).setSelection(5);   // annual
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        assertEquals("-" + now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "-",
                ((TextView) a.findViewById(a.monthLabelId)).getText().toString());
    }

    // a condition row, disable it, delete it, the empty-list dialog
    @Test
    public void conditionsListEnableAndDelete() throws Exception {
        ConditionActivity a = open(ConditionActivity.class);
        waitFor(() -> a.list.size() == 1 && a.list.get(0).itemView != null);
        ConditionItem c = a.list.get(0);
        assertEquals(Html.fromHtml(text(R.string.conditioncontent, "Door", text(R.string.triggerstr), "Lamp",
                text(R.string.onstr), "")).toString(), c.itemView.textView.getText().toString());
        child(c.itemView.layout, c.itemView.layout.getChildCount() - 1, 1).performClick();
        waitFor(() -> a.list.size() == 1 && a.list.get(0) != c && a.list.get(0).itemView != null);
        assertEquals("0", a.list.get(0).enable);
        assertTrue(request("/cgi-bin/setEnable.cgi?TriggerID=4&").endsWith("&enable=0"));
        ConditionItem off = a.list.get(0);
        child(off.itemView.layout, off.itemView.layout.getChildCount() - 1, 0).performClick();
        waitFor(() -> text(R.string.noconfig).equals(message(latestDialog())));
        waitForRequest("/cgi-bin/Remove.cgi?TriggerID=4&");
    }

    // trigger and condition, a multi-channel target, its action; saved with Set.cgi
    @Test
    public void createConditionWithMultiChannelTarget() throws Exception {
        ConditionActivity list = open(ConditionActivity.class);
        waitFor(() -> list.list.size() == 1);
        addIcon(list).performClick();
        ConditionSetActivity a = (ConditionSetActivity) openStarted(list, ConditionSetActivity.class);
        waitFor(() -> a.conditionItems.size() == 3 && a.saveButton.getVisibility() == View.VISIBLE);
        assertEquals("4", a.pendingKey);
        a.findViewById(a.nextTextId).performClick();
        ListView targets = (ListView) shadowOf(latestDialog()).getView();
        for (int p = 0; p < targets.getCount(); p++) {
            if (targets.getItemAtPosition(p).equals("Wall switch")) tapRow(targets, p);
        }
        assertEquals("3", a.selectedDeviceId);
        a.saveButton.performClick();
        waitFor(a::isFinishing);
        assertTrue(gw.requests().contains("/cgi-bin/Set.cgi?TriggerID=4&TriggerChannel=&Action=Trigger&Value=&ActionID=3"
                + "&ActionChannel=1&reAction=On&reActionValue=&email=&enable=1"));
    }
}
