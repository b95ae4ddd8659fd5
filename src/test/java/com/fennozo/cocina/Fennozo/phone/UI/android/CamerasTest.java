package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import gateway.Camera;
import gateway.Gateway;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cameras against the gateway stand-in, with its cameras C1 (one MJPEG stream, recording) and C2 (MJPEG and H264) on the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

	Gateway gateway;
	Camera camera;
	List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		camera = new Camera(0, 0);
		camera.start();
		gateway = startGateway();
		gateway.camera("C1").put("port", "" + camera.port());
		gateway.camera("C2").put("port", "" + camera.port());
		AppConfig.isSecure = false;
		UpnpDiscovery.targetPort = camera.ssdpPort();
		newStringUtils();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
		gateway.stop();
		camera.stop();
	}

	/** waitFor with the main looper's clock moved on by 20 ms each round. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		GatewaySupport.waitFor(done, 20, 10);
	}

	<T extends Activity> T open(Intent intent) {
		return GatewaySupport.open(intent, opened);
	}

	<T extends Activity> T open(Class<T> type, String... extras) {
		return open(intent(type, extras));
	}

	SurveillanceActivity cameraList() throws InterruptedException {
		SurveillanceActivity list = open(SurveillanceActivity.class, "key", "surveillance", "file", "none.png");
		waitFor(() -> list.items.size() == 2);
		return list;
	}

	@Test
	public void listShowsTheGatewaysCamerasAndTheEmptyListDialog() throws Exception {
		SurveillanceActivity list = cameraList();
		assertEquals("Front door", ((CameraRecord) list.items.get(0)).button.textView.getText().toString());
		assertEquals("Garage", ((CameraRecord) list.items.get(1)).button.textView.getText().toString());
		assertEquals("C2", ((CameraRecord) list.items.get(1)).zid);

		gateway.requests().clear();
		HttpRequester.getInstance().get("http://127.0.0.1:" + gateway.port() + "/cgi-bin/removeCamera.cgi?id=C1");
		HttpRequester.getInstance().get("http://127.0.0.1:" + gateway.port() + "/cgi-bin/removeCamera.cgi?id=C2");
		list.loadSnapshots();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals(text(R.string.noconfig), message(latestDialog()));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}

	@Test
	public void openingACameraShowsItsFramesAndRecordingIndicator() throws Exception {
		gateway.camera("C1").put("path", "/video.mjpg?u={CAM_USER}&p={CAM_PASS}");
		SurveillanceActivity list = cameraList();
		((CameraRecord) list.items.get(0)).button.view.performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(IPCamActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("C1", intent.getStringExtra("zid"));

		IPCamActivity live = open(intent);
		waitFor(() -> live.gridBuilt);
		CameraViewer viewer = (CameraViewer) live.players.get(0);
		assertEquals("Front door", ((TextView) live.infoViews.get(0)).getText().toString());
		waitFor(() -> viewer.bitmaps.size() == 1 && viewer.bitmaps.get(0) != null);
		// the stream URL takes the camera's decoded user and password
		assertEquals("http://127.0.0.1:" + camera.port() + "/video.mjpg?u=admin&p=admin", viewer.url);
		assertEquals("admin", viewer.user);
		assertEquals("admin", viewer.password);
		Bitmap frame = viewer.bitmaps.get(0);
		assertEquals(160, frame.getWidth());
		assertEquals(frame, ((BitmapDrawable) live.coverImage.getDrawable()).getBitmap());
		ImageView indicator = (ImageView) live.iconViews.get(0);
		waitFor(() -> indicator.getBackground() instanceof AnimationDrawable);

		live.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(live.isFinishing());
	}

	@Test
	public void aFlingOnTheLiveViewPansTheCamera() throws Exception {
		SurveillanceActivity list = cameraList();
		((CameraRecord) list.items.get(0)).button.view.performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		IPCamActivity live = open(shadowOf(list).getNextStartedActivity());
		waitFor(() -> live.players.size() > 0 && ((CameraViewer) live.players.get(0)).gestureDetector != null);
		long t = SystemClock.uptimeMillis();
		live.coverImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		live.coverImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 200, 0));
		live.coverImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
		waitFor(() -> gateway.requests().contains("/cgi-bin/ptz.cgi?id=C1&move=left"));
	}

	@Test
	public void aJpegIsCutFromTheMultipartStream() throws Exception {
		CameraInfo cam = new CameraInfo();
		cam.zid = "C1";
		byte[] jpeg = new CameraViewer().fetchJpegFrame(cam);
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
		assertEquals(0xD9, jpeg[jpeg.length - 1] & 0xFF);
		assertEquals(160, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());
		camera.pass = "other";
		assertNull(new CameraViewer().fetchJpegFrame(cam));
	}

	@Test
	public void aCameraWithSeveralStreamsOffersAChooserAndPlaysRtspWithItsCredentials() throws Exception {
		SurveillanceActivity list = cameraList();
		((CameraRecord) list.items.get(1)).button.view.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		ListView choices = (ListView) ((ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
		int h264 = -1;
		for (int i = 0; i < choices.getAdapter().getCount(); i++)
			if (choices.getAdapter().getItem(i).equals("H264"))
				h264 = i;
		shadowOf(choices).performItemClick(h264);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("rtsp://admin:admin@127.0.0.1:554/live.sdp", intent.getStringExtra("url"));
	}

	@Test
	public void deleteAsksFirstCancelKeepsTheCameraConfirmRemovesIt() throws Exception {
		SurveillanceActivity list = cameraList();
		View delete = ((CameraRecord) list.items.get(1)).button.layout.getChildAt(0);
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.delcamerastr), message(latestDialog()));
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		Thread.sleep(200);
		assertNotNull(gateway.camera("C2"));
		assertEquals(2, list.items.size());

		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> gateway.requests().contains("/cgi-bin/removeCamera.cgi?id=C2") && list.items.size() == 1);
		assertNull(gateway.camera("C2"));
		assertEquals("C1", ((CameraRecord) list.items.get(0)).zid);
	}

	@Test
	public void addIconOpensTheFormWhichSearchesTheLanAndSaves() throws Exception {
		SurveillanceActivity list = cameraList();
		View add = addIcon(list);
		list.count = 2;
		add.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.ipcammax, "2"), message(latestDialog()));
		assertNull(shadowOf(list).getNextStartedActivity());
		list.count = 4;
		add.performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);

		IPCamAddActivity form = open(started.intent);
		waitFor(() -> form.typeSpinner.getAdapter() != null && form.typeSpinner.getAdapter().getCount() == 2);
		assertEquals("Generic", form.brandSpinner.getSelectedItem());
		form.saveButton.performClick();
		waitFor(() -> "Keyin Data Wrong , Please check again!".equals(ShadowToast.getTextOfLatestToast()));

		form.searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog finding = latestDialog();
		waitFor(() -> latestDialog() != finding);
		ListView found = (ListView) shadowOf(latestDialog()).getView();
		assertEquals("Camera stand-in(127.0.0.1:" + camera.port() + ")", found.getAdapter().getItem(0));
		shadowOf(found).performItemClick(0);
		assertEquals("Camera stand-in", ((EditText) form.findViewById(form.aliasId)).getText().toString());
		assertEquals("127.0.0.1", ((EditText) form.findViewById(form.ipId)).getText().toString());
		assertEquals("" + camera.port(), ((EditText) form.findViewById(form.portId)).getText().toString());

		((EditText) form.findViewById(form.userId)).setText("admin");
		form.saveButton.performClick();
		waitFor(form::isFinishing);
		assertEquals("Camera%20stand-in", gateway.camera("C3").get("alias"));
		assertEquals("Dome", gateway.camera("C3").get("camtype"));
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> list.items.size() == 3);
	}

	@Test
	public void recordingsListNewestFirstAndPlayOne() throws Exception {
		PlayBackListActivity records = open(PlayBackListActivity.class, "zid", "C1", "alias", "Front door",
				"key", "camrecorder", "function", "camrecorder", "file", "none.png");
		waitFor(() -> records.items.size() == 3);
		assertEquals("2024-01-02 08:30:00", ((RecordEntry) records.items.get(1)).time);
		assertEquals("20240101120000.avi", ((RecordEntry) records.items.get(2)).recordFile);
		shadowOf(records.listView).performItemClick(2);
		Intent intent = shadowOf(records).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("isShowRecord", false));

		IPCamActivity playback = open(intent);
		waitFor(() -> playback.gridBuilt);
		assertEquals(text(R.string.recordattime, "Front door", "2024-01-01 12:00:00"),
				((TextView) playback.infoViews.get(0)).getText().toString());
		CameraViewer viewer = (CameraViewer) playback.players.get(0);
		waitFor(() -> viewer.bitmaps.size() == 1);
		assertTrue(gateway.requests().contains("/cgi-bin/GetRecImage.cgi?id=C1&f=20240101120000.avi"));

		StringUtils.getInstance().statusText = "Asia/Taipei";
		PlayBackListActivity none = open(PlayBackListActivity.class, "zid", "C2", "alias", "Garage",
				"key", "camrecorder", "function", "camrecorder", "file", "none.png");
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals(text(R.string.norecord), message(latestDialog()));
	}

	// with no local copy of its image, the list opens while the gateway is too busy to send it
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recordingsListOpensWithoutWaitingForItsImage() throws Exception {
		long start = System.currentTimeMillis();
		synchronized (gateway) {
			open(PlayBackListActivity.class, "zid", "C1", "alias", "Front door",
					"key", "camrecorder", "function", "camrecorder", "file", "none.png");
		}
		assertTrue(System.currentTimeMillis() - start < 10000);
	}

	@Test
	public void videoPlaysTheUrlAndFinishesWhenPlaybackFails() throws Exception {
		PlayVideoActivity video = open(PlayVideoActivity.class, "url", " http://127.0.0.1:1/v.mp4 ");
		waitFor(() -> ((ViewGroup) video.findViewById(R.id.mainlay)).getChildAt(0) instanceof VideoView);
		VideoView view = (VideoView) ((ViewGroup) video.findViewById(R.id.mainlay)).getChildAt(0);
		assertEquals("http://127.0.0.1:1/v.mp4", shadowOf(view).getVideoURIString());
		assertEquals(false, shadowOf(view).getOnErrorListener().onError(new MediaPlayer(), 1, 0));
		assertEquals(View.GONE, view.getVisibility());
		shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(video.isFinishing());
	}

	@Test
	public void recordSettingsLoadPickAPathAskBeforeLeavingAndSave() throws Exception {
		RecordSettingActivity settings = open(RecordSettingActivity.class);
		waitFor(() -> settings.recordTimeInput.getText().toString().equals("30"));
		assertEquals("500", settings.storageInput.getText().toString());
		assertEquals("/mnt/sdcard/record", settings.pathView.getText().toString());

		settings.pathView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("..", settings.fileList.getAdapter().getItem(1));
		shadowOf(settings.fileList).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/mnt/sdcard", settings.spareInput.getText().toString());
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("/mnt/sdcard", settings.pathView.getText().toString());

		settings.recordTimeInput.setText("45");
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.wanttosave), message(latestDialog()));
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(text(R.string.changerecordpathmsg, "/mnt/sdcard/record"), message(latestDialog()));
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(settings::isFinishing);
		assertEquals("45", gateway.setting("recordtime"));
		assertEquals("/mnt/sdcard", gateway.setting("recordpath"));
	}
}
