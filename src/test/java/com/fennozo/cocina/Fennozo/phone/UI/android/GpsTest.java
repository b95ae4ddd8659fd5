package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;

import gateway.Gateway;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** GPS: the menu, family members, the map, position history, the phone's location; gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    private Gateway gw;
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gw = startGateway();
        app = RuntimeEnvironment.getApplication();
        StringUtils.getInstance().appContext = app;
        AppConfig.cellLookupHost = "127.0.0.1:" + gw.port();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        gw.stop();
    }

    private <T extends Activity> T open(Class<T> c, String... extras) {
        return GatewaySupport.open(intent(c, extras), opened);
    }

    private static String extra(Activity a, String key) {
        return shadowOf(a).getNextStartedActivity().getStringExtra(key);
    }

    private static void near(int expected, int actual) {
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) <= 1);
    }

    private MaplActivity map(String id, String kind) throws InterruptedException {
        MaplActivity m = open(MaplActivity.class, "id", id, "name", "Ann", "key", "home", "kind", kind);
        waitFor(() -> !m.mapView.getOverlays().isEmpty());
        return m;
    }

    private static MarkerOverlay marker(MaplActivity m, int i) {
        return (MarkerOverlay) m.mapView.getOverlays().get(i);
    }

    // two rows, current position and history
    @Test
    public void menuRowsOpenTheFamilyInTheirMode() throws Exception {
        GPSSelActivity sel = open(GPSSelActivity.class, "file", "", "key", "");
        waitFor(() -> sel.listAdapter.getCount() == 2);
        ListView list = (ListView) ((ViewGroup) sel.findViewById(R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertEquals("nowpoint", extra(sel, "kind"));
        list.performItemClick(null, 1, 0);
        assertEquals("history", extra(sel, "kind"));
    }

    // members listed, two renames kept in the Family table; no member gives the dialog
    @Test
    public void familyRenamesAreAllSaved() throws Exception {
        FamilyActivity f = open(FamilyActivity.class, "key", "", "file", "", "kind", "nowpoint");
        waitFor(() -> f.members.size() == 2);
        String[] names = {"Amy", "Ben"};
        for (int i = 0; i < 2; i++) {
            FamilyMember m = (FamilyMember) f.members.get(i);
            android.view.View edit = ((ViewGroup) m.icon.layout.getChildAt(0)).getChildAt(0);
            edit.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            f.nameEdit.setText(names[i]);
            int before = gw.requests().size();
            edit.performClick();
            waitFor(() -> gw.requests().size() > before);
        }
        String saved = URLDecoder.decode(gw.requests().get(gw.requests().size() - 1), "UTF-8");
        assertTrue(saved, saved.contains("ID=1\nName=Amy") && saved.contains("ID=2\nName=Ben"));
        AppConfig.portNumber = "" + freePort();
        open(FamilyActivity.class, "key", "", "file", "", "kind", "history");
        waitFor(() -> app.getString(R.string.nodevice).equals(message(latestDialog())));
    }

    // the latest record as a marker (speed, or the cell's position and accuracy); "fail" toasts
    @Test
    public void mapShowsTheCurrentPosition() throws Exception {
        MaplActivity gps = map("1", "nowpoint");
        near(25055000, marker(gps, 0).location.getLatitudeE6());
        near(121558333, marker(gps, 0).location.getLongitudeE6());
        assertEquals("12.5km/h", marker(gps, 0).lines[2]);
        MaplActivity cell = map("2", "nowpoint");
        assertEquals(25033000, marker(cell, 0).location.getLatitudeE6());
        assertEquals(121565400, marker(cell, 0).location.getLongitudeE6());
        assertEquals(app.getString(R.string.accuracy) + ":800 m", marker(cell, 0).lines[2]);
        ShadowToast.reset();
        MaplActivity none = open(MaplActivity.class, "id", "9", "name", "Zed", "key", "home", "kind", "nowpoint");
        waitFor(none::isFinishing);
        assertEquals(app.getString(R.string.nolocation), ShadowToast.getTextOfLatestToast());
    }

    // the member's days, newest first; a day opens its track; no day only closes the loading dialog
    @Test
    public void historyListsDaysAndOpensTheTrack() throws Exception {
        GPSHistoryActivity h = open(GPSHistoryActivity.class, "id", "1", "name", "Ann", "home", "", "kind", "history");
        waitFor(() -> h.points.size() == 2);
        GpsHistoryEntry first = (GpsHistoryEntry) h.points.get(0);
        assertEquals("2024/12/16 09:00", first.entry.label.getText().toString());
        h.getListView().performItemClick(null, 0, 0);
        assertEquals("pos_1_24121609", extra(h, "id"));
        MaplActivity track = map("pos_1_24121608", "history");
        waitFor(() -> track.mapView.getOverlays().size() == 2);
        assertEquals("Ann[2]", marker(track, 1).lines[0]);
        GPSHistoryActivity none = open(GPSHistoryActivity.class, "id", "7", "name", "Zed", "home", "", "kind", "history");
        waitFor(() -> !none.loadingDialog.isShowing());
    }

    // the phone's fix is sent, and so is a move
    @Test
    public void phoneLocationIsUploadedOnAMove() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppConfig.deviceId = "351234";
        AppConfig.showHints = false;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.033);
        here.setLongitude(121.5654);
        shadowOf(lm).simulateLocation(here);
        new LocationProvider(app).startListening();
        waitFor(() -> "25.033".equals(gw.setting("lat")) && "351234".equals(gw.setting("imei")));
        Location moved = new Location(here);
        moved.setLatitude(25.04);
        shadowOf(lm).simulateLocation(moved);
        waitFor(() -> "25.04".equals(gw.setting("lat")));
    }

    // The rule: ddmm.mmmm fields to microdegrees, field 9 the latitude's N/S, field 7 the longitude's E/W
    @Test
    public void recordFieldsGiveTheGeoPoint() throws Exception {
        MaplActivity m = map("1", "nowpoint");
        String[][] cases = {{"07400.6000,W,4042.7000,N", "40711666", "-74010000"},
                {"15112.6000,E,3351.6000,S", "-33860000", "151210000"}};
        for (String[] c : cases) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "x,083015,161224,,,," + c[0] + ",5,,466,92,1A2B,3C4D,,25";
            m.mapHandler.handleMessage(msg);
            GeoPoint p = m.point;
            near(Integer.parseInt(c[1]), p.getLatitudeE6());
            near(Integer.parseInt(c[2]), p.getLongitudeE6());
        }
    }
}
