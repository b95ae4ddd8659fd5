package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gateway.Gateway;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** AV remotes, the AC panel and gateway pages against the gateway stand-in (zid 6 is an AV device with modes). */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {

	Gateway gateway;

	@Before
	public void setUp() throws Exception {
		gateway = startGateway();
		AppConfig.cachedDeviceList = "";
		newStringUtils();
		AppState.getInstance().screenWidth = 1600;
		AppState.getInstance().screenHeight = 900;
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** waitFor with the main looper's clock moved on by 20 ms each round, for 6 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		GatewaySupport.waitFor(done, 20, 6);
	}

	<T extends Activity> T open(Class<T> type, String... extras) {
		return Robolectric.buildActivity(type, intent(type, extras)).setup().get();
	}

	boolean sent(String request) {
		return gateway.requests().contains(request);
	}

	String table() {
		return URLDecoder.decode(HttpRequester.getInstance().get("/cgi-bin/getDB.cgi?TN=avData&R=0"), UTF_8);
	}

	/** The n-th element of the first section of a layout XML on the classpath. */
	static Element xmlButton(String file, int n) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(RemotesTest.class.getClassLoader().getResourceAsStream(file)).getDocumentElement();
		NodeList sections = root.getElementsByTagName("*");
		NodeList items = sections.item(0).getChildNodes();
		for (int i = 0; i < items.getLength(); i++)
			if (items.item(i).getNodeType() == Node.ELEMENT_NODE && n-- == 0)
				return (Element) items.item(i);
		return null;
	}

	static void assertPlaced(View view, Element xml, float scale, float scaleX, float scaleY) {
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals((int) (Integer.parseInt(xml.getAttribute("left")) * scale), p.leftMargin);
		assertEquals((int) (Integer.parseInt(xml.getAttribute("top")) * scale), p.topMargin);
		assertEquals((int) (Integer.parseInt(xml.getAttribute("width")) * scaleX), p.width);
		assertEquals((int) (Integer.parseInt(xml.getAttribute("height")) * scaleY), p.height);
	}

	@Test
	public void avModesGridShowsTheZoneModesAndOpensOne() throws Exception {
		RemoteGridActivity grid = open(RemoteGridActivity.class, "key", "AV", "zid", "6", "file", "");
		waitFor(() -> grid.items.size() == 3);
		GridItem named = (GridItem) grid.items.get(0), typed = (GridItem) grid.items.get(1);
		assertEquals("Living", named.title);
		assertEquals(grid.sectionNames[1], typed.title);
		assertEquals("setting", ((GridItem) grid.items.get(2)).detail);

		grid.gridView.performItemClick(null, 1, 1);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(RemoteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("chsel", -1));
		assertEquals("1", next.getStringExtra("initNum"));
	}

	@Test
	public void remoteSendsTheKeyOnItsChannelOrLeadsToTheSetup() throws Exception {
		Intent intent = intent(RemoteActivity.class, "key", "AV", "zid", "6", "file", "", "initNum", "1").putExtra("chsel", 1);
		RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class, intent).setup().get();
		waitFor(() -> remote.contentLayer.getChildCount() > 0);
		remote.contentLayer.getChildAt(0).performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=6&OP=4&KEY=39&CH=2"));

		RemoteActivity unset = open(RemoteActivity.class, "key", "AV", "zid", "5", "file", "");
		waitFor(() -> message(latestDialog()).equals(unset.getString(R.string.nomodeset)));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(RemoteSetActivity.class.getName(),
				shadowOf(unset).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void softwareRemoteKeepsOnlyItsKeysAndLearnModeLearns() throws Exception {
		RemoteActivity software = open(RemoteActivity.class, "key", "AV", "zid", "9", "file", "",
				"software", "true", "op", "39,38");
		waitFor(() -> software.contentLayer.getChildCount() > 0);
		assertEquals(1f, software.contentLayer.getChildAt(0).getAlpha(), 0);
		assertEquals(0.3f, software.contentLayer.getChildAt(2).getAlpha(), 0.001);
		software.contentLayer.getChildAt(0).performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=9&OP=4&KEY=39"));

		Intent intent = intent(RemoteActivity.class, "key", "AV", "zid", "6", "function", "learnAv", "type", "0").putExtra("ch", 2);
		RemoteActivity learn = Robolectric.buildActivity(RemoteActivity.class, intent).setup().get();
		learn.contentLayer.getChildAt(0).performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=6&OP=5&KEY=39&CH=3"));
	}

	@Test
	public void settingUpAModeSavesItAndLeavingWithoutOneAsksFirst() throws Exception {
		RemoteSetActivity set = open(RemoteSetActivity.class, "key", "AV", "zid", "5", "file", "");
		waitFor(() -> set.rows.size() == 6);
		assertFalse(set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		waitFor(() -> message(latestDialog()).equals(set.getString(R.string.modehaveset)));
		assertFalse(set.isFinishing());

		new SettingDialogClickListener(set, 0).onClick(null);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> sent("/AV/cgi-bin/SET_PORT.cgi?ZID=5&CH=1&Port=1") && table().contains("ZID=5"));
		waitFor(() -> set.avData.contains("ZID=5"));
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
	}

	@Test
	public void codeSearchTriesTheBrandsCodesUntilConfirmed() throws Exception {
		RemoteSetActivity set = open(RemoteSetActivity.class, "key", "AV", "zid", "6", "file", "");
		waitFor(() -> set.rows.size() == 6);
		new AvItemClickListener(set, "search", 0).onClick(null);
		waitFor(() -> set.selectDialog != null && set.selectDialog.isShowing());
		assertEquals(3, ((ArrayList) set.brandsByType.get(set.types[0])).size());

		set.showCodes(set.types[0], "Brand B");
		waitFor(() -> set.titleView != null && set.titleView.getText().toString().equals("[201]"));
		waitFor(() -> sent("/AV/cgi-bin/SET_CODE.cgi?ZID=6&CH=1&Value=201")
				&& sent("/AV/cgi-bin/AVSET.cgi?ZID=6&CH=1&Value=39"));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(set.ready);
	}

	@Test
	public void acPanelSendsAndLearnsItsKeys() throws Exception {
		ACActivity ac = open(ACActivity.class, "zid", "5");
		assertEquals(7, ac.overlay.getChildCount());
		ac.overlay.getChildAt(0).performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=5&OP=4&KEY=5"));

		RelativeLayout top = (RelativeLayout) ac.findViewById(R.id.topLayout);
		((CheckBox) ((LinearLayout) top.getChildAt(1)).getChildAt(0)).setChecked(true);
		ac.overlay.getChildAt(1).performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=5&OP=5&KEY=0"));

		ac.zid = "99";
		ac.overlay.getChildAt(1).performClick();
		waitFor(() -> ac.getString(R.string.device_err).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void gatewayPageIsDrawnToScaleAndSendsCommands() throws Exception {
		LayoutActivity page = open(LayoutActivity.class, "layout", "panel.xml", "path", "/Panel",
				"symbolicname", "com.demo.panel");
		waitFor(() -> page.contentFrame.getChildCount() == 6);
		assertEquals(2, page.pageNames.length);
		View on = page.contentFrame.getChildAt(1);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) on.getLayoutParams();
		assertEquals((int) (20 * page.scale), p.leftMargin);
		assertEquals((int) (80 * page.scale), p.topMargin);
		assertEquals((int) (120 * page.scale), p.width);
		on.performClick();
		waitFor(() -> sent("/cgi-bin/Operation.cgi?ZID=10&OP=4&KEY=1"));
		waitFor(() -> sent("/Panel/cam.txt") && page.refreshables.size() == 1);
		((CameraViewer) page.refreshables.get(0)).stopStream(true);
		WebView html = (WebView) page.contentFrame.getChildAt(4);
		assertEquals("root:1234", authAnswer(html, "127.0.0.1"));
		assertEquals("cancelled", authAnswer(html, "other.example"));
	}

	/** A web view client's answer to an HTTP auth challenge from host: "user:password" or "cancelled". */
	static String authAnswer(WebView view, String host) {
		final String[] given = {""};
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				given[0] = user + ":" + password;
			}

			@Override
			public void cancel() {
				given[0] = "cancelled";
			}
		}, host, "gateway");
		return given[0];
	}

	@Test
	public void gatewayWebPageAnswersAuthAndShowsAlerts() throws Exception {
		IFrameActivity frame = open(IFrameActivity.class, "key", "", "page", "Web/index.html");
		assertEquals("http://127.0.0.1:" + gateway.port() + "/Web/index.html", shadowOf(frame.webView).getLastLoadedUrl());

		assertEquals("root:1234", authAnswer(frame.webView, "127.0.0.1"));
		assertEquals("cancelled", authAnswer(frame.webView, "other.example"));

		final boolean[] confirmed = new boolean[1];
		JsResult result = new JsResult(r -> confirmed[0] = true);
		assertTrue(shadowOf(frame.webView).getWebChromeClient().onJsAlert(frame.webView, "", "Hello", result));
		assertEquals("Hello", message(latestDialog()));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(confirmed[0]);
	}

	@Test
	public void avDataRecordIsReadBackAsWrittenAndAnUnsetRecordCountsAsNone() throws Exception {
		RemoteSetActivity set = open(RemoteSetActivity.class, "key", "AV", "zid", "5", "file", "");
		waitFor(() -> set.rows.size() == 6);
		AvItem row = (AvItem) set.rows.get(3);
		row.zoneId = "Den";
		row.type = "2";
		row.port = "1";
		set.updateRemoteData();
		waitFor(() -> table().contains("Den,2,1-"));

		RemoteGridActivity grid = open(RemoteGridActivity.class, "key", "AV", "zid", "5", "file", "");
		waitFor(() -> grid.items.size() == 2);
		GridItem den = (GridItem) grid.items.get(0);
		assertEquals("Den", den.title);
		assertEquals("3", den.detail);
		assertEquals("2", den.subtitle);

		row.type = "";
		row.port = "";
		set.updateRemoteData();
		waitFor(() -> set.avData.contains("Den,,-"));
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(set.isFinishing());
	}

	@Test
	public void zoneSixReadsOnlyItsOwnRecordAndSavingKeepsZoneSixtySix() throws Exception {
		HttpRequester.getInstance().get("/cgi-bin/setDB.cgi?TN=avData&R=0&T=A&D="
				+ URLEncoder.encode("ZID=66\rav=Bedroom,0,0-", UTF_8));
		RemoteGridActivity grid = open(RemoteGridActivity.class, "key", "AV", "zid", "6", "file", "");
		waitFor(() -> !grid.items.isEmpty());
		assertEquals("Living", ((GridItem) grid.items.get(0)).title);

		RemoteSetActivity set = open(RemoteSetActivity.class, "key", "AV", "zid", "6", "file", "");
		waitFor(() -> set.rows.size() == 6);
		((AvItem) set.rows.get(0)).zoneId = "Den";
		set.updateRemoteData();
		waitFor(() -> set.avData.contains("Den,"));
		assertTrue(table(), table().contains("ZID=66\rav=Bedroom,0,0-"));
	}

	@Test
	public void buttonsTakeTheirPlaceAndSizeFromTheXml() throws Exception {
		RemoteActivity remote = open(RemoteActivity.class, "key", "AV", "zid", "6", "function", "learnAv", "type", "0");
		assertPlaced(remote.contentLayer.getChildAt(1), xmlButton("AVLayout.xml", 1), remote.scale, remote.scaleX, remote.scaleY);

		ACActivity ac = open(ACActivity.class, "zid", "5");
		assertPlaced(ac.overlay.getChildAt(2), xmlButton("ACLayout.xml", 2), ac.scale, ac.scaleX, ac.scaleY);
	}
}
