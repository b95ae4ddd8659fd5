package com.fennozo.cocina.Fennozo.phone.UI.android;

import static com.fennozo.cocina.Fennozo.phone.UI.android.GatewaySupport.newStringUtils;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CoreTest
{
    Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        newStringUtils();
        DatabaseManager.instance = null;
        DatabaseManager.getInstance(app).init();
        AppConfig.itemCache.clear();
    }

    @Test
    public void splitKeepsEmptyAndTrailingPiecesOnALiteralSeparator()
    {
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtils.splitString("a******b***", "***"));
        assertArrayEquals(new String[] {""}, StringUtils.splitString("", "***"));
        assertArrayEquals(new String[] {"user", ""}, StringUtils.splitString("user:", ":"));
        assertArrayEquals(new String[] {"com", "x", "sw"}, StringUtils.splitString("com.x.sw", "."));
        assertEquals("a-b-c", StringUtils.replaceAll("a.b.c", ".", "-"));
    }

    @Test
    public void base64OfUserAndPasswordHasNoLineBreaks()
    {
        assertEquals("cm9vdDoxMjM0", StringUtils.encodeBase64("root:1234"));
        String longAccount = "administrator-with-a-long-name:and-a-password-that-is-long-as-well-1234567890";
        assertFalse(StringUtils.encodeBase64(longAccount).contains("\n"));
        assertEquals("用户:密码", StringUtils.decodeBase64(StringUtils.encodeBase64Utf8("用户:密码")));
    }

    @Test
    public void numbersAndCalendarRules()
    {
        assertEquals("三十", StringUtils.numberToChinese(30, 0));
        assertEquals("一百零五", StringUtils.numberToChinese(105, 0));
        assertEquals("一万零五", StringUtils.numberToChinese(10005, 0));
        assertEquals(29, StringUtils.daysInMonth(2024, 2));
        assertEquals(28, StringUtils.daysInMonth(2023, 2));
        assertEquals("07", StringUtils.padLeft("7", 2, "0"));
    }

    @Test
    public void dateIsFormattedInTheGatewaysZone() throws Exception
    {
        String text = StringUtils.getInstance().formatDateTime("Asia/Taipei");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        assertTrue(Math.abs(format.parse(text).getTime() - System.currentTimeMillis()) < 5000);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(8 * 3600000L, format.parse(text).getTime() - System.currentTimeMillis(), 5000);
    }

    @Test
    public void knownGatewaysAreKeptByMacInTheFormTheListReadsAndOutliveTheProcess()
    {
        StringUtils hub = StringUtils.getInstance();
        hub.saveCocinaEntry("127.0.0.1\r\n1188\r\ncm9vdDoxMjM0\r\n00:11:22:33:44:55\r\nHome%20Box");
        hub.saveCocinaEntry("");
        DatabaseManager.getInstance(app).saveKind("MAC", "AA:BB");
        AppConfig.hostAddress = "127.0.0.1";
        AppConfig.portNumber = "8080";
        AppConfig.userName = "u";
        AppConfig.password = "p";
        AppConfig.deviceName = "My Box";
        hub.saveCurrentEntry();
        AppConfig.itemCache.clear();

        hub.loadCocinaList();
        assertEquals(2, AppConfig.itemCache.size());
        assertEquals("00:11:22:33:44:55\ncm9vdDoxMjM0\n127.0.0.1\n1188\nHome%20Box", AppConfig.itemCache.get("00:11:22:33:44:55"));
        assertEquals("AA:BB\n" + StringUtils.encodeBase64Utf8("u:p") + "\n127.0.0.1\n8080\nMy+Box", AppConfig.itemCache.get("AA:BB"));
    }

    @Test
    public void researchTakesTheReplyOfTheGatewayInUse()
    {
        StringUtils hub = StringUtils.getInstance();
        AppConfig.lastMessage = "00:11:22:33:44:55";
        hub.startSearch();
        assertTrue(hub.searching);
        app.sendBroadcast(new Intent("SearchFinish").putExtra("ServerInfo", "127.0.0.2\r\n80\r\nYTpi\r\n99:99:99:99:99:99\r\n"));
        app.sendBroadcast(new Intent("SearchFinish").putExtra("ServerInfo", "127.0.0.1\r\n1188\r\ncm9vdDoxMjM0\r\n00:11:22:33:44:55\r\n"));
        shadowOf(Looper.getMainLooper()).idle();
        hub.applySearchResults();
        assertFalse(hub.searching);
        assertEquals("127.0.0.1", AppConfig.hostAddress);
        assertEquals("1188", AppConfig.portNumber);
        assertEquals("root", AppConfig.userName);
        assertEquals("1234", AppConfig.password);
        assertTrue(AppConfig.debugMode);
    }

    @Test
    public void searchRepliesBecomeSearchFinishBroadcasts() throws Exception
    {
        DatagramSocket gateway = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        BroadcastManager.instance = null;
        BroadcastManager.targetPort = gateway.getLocalPort();
        BroadcastManager search = BroadcastManager.getInstance(app);
        search.start();
        search.send("[Self] Search Cocina");
        DatagramPacket request = new DatagramPacket(new byte[512], 512);
        gateway.setSoTimeout(5000);
        gateway.receive(request);
        assertEquals("[Self] Search Cocina", new String(request.getData(), 0, request.getLength(), "UTF-8"));
        byte[] reply = "127.0.0.1\r\n1188\r\ncm9vdDoxMjM0\r\nMAC\r\nHome".getBytes("UTF-8");
        gateway.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        gateway.close();
        Intent intent = null;
        for(int i = 0; i < 50 && intent == null; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for(Intent sent : shadowOf(app).getBroadcastIntents())
            {
                if("SearchFinish".equals(sent.getAction())) intent = sent;
            }
        }
        assertEquals("127.0.0.1\r\n1188\r\ncm9vdDoxMjM0\r\nMAC\r\nHome", intent.getStringExtra("ServerInfo"));
    }

    @Test
    public void requesterSendsItsCredentialsAndGivesTheBodyOrFailWithTheStatus() throws Exception
    {
        final String[] auth = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-bin/", exchange -> {
            auth[0] = exchange.getRequestHeaders().getFirst("Authorization");
            boolean ok = exchange.getRequestURI().getPath().equals("/cgi-bin/Get.cgi");
            byte[] body = (ok ? "zid=1" : "no").getBytes("UTF-8");
            exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            AppConfig.debugMode = true;
            AppConfig.offlineMode = false;
            AppConfig.hostAddress = "127.0.0.1";
            AppConfig.portNumber = "" + server.getAddress().getPort();
            new HttpRequester("root", "1234");
            assertEquals("zid=1", HttpRequester.getInstance().get("/cgi-bin/Get.cgi"));
            assertEquals("Basic cm9vdDoxMjM0", auth[0]);
            assertEquals("Fail:404", HttpRequester.getInstance().get("/cgi-bin/none.cgi"));
        }
        finally
        {
            server.stop(0);
        }
    }
}
