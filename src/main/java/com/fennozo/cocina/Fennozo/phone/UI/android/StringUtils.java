package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The app's central helper (one instance, getInstance()): text, Base64, dates in the gateway's
 * time zone, images, the list of known gateways, the background re-search of the gateway, the
 * activities to close on exit, and the app-wide state that screens and the service share.
 */
public class StringUtils
{
    static StringUtils instance = null;

    public static StringUtils getInstance()
    {
        if(instance == null)
        {
            instance = new StringUtils();
        }
        return instance;
    }

    Context appContext = null;
    /** The gateway's time-zone id, from getTimeZone.cgi. */
    String statusText = "";
    /** The arm delay in seconds, from getArmDelayTime.cgi. */
    int timeoutSeconds = 30;
    /** The AV layout XML, from getDB.cgi?TN=AVLayout.xml. */
    String lastMessage = "";
    /** The armed state of the gateway. */
    boolean autoRefresh = false;
    SchedulingService searchHelper = null;
    SharedPreferences prefs = null;
    /** ServerInfo records of the running search, each followed by "***". */
    String searchResults = "";
    boolean searching = false;
    Timer searchTimer = null;
    ServerInfoReceiver3 searchReceiver = null;
    ServiceConnectionHandler serviceConnection = null;
    AlertDialog errorDialog = null;
    AlertDialog loadingDialog = null;
    Handler messageHandler = new MainMessageHandler(this);
    Handler uiHandler = new IncomingMessageHandler(this);

    ArrayList<Activity> activities = new ArrayList<Activity>();
    Activity currentActivity = null;
    Activity parentActivity = null;
    HashMap<String, String> camUrls = new HashMap<String, String>();

    // Social sharing and the phone camera
    com.c.a.a.a_2 asyncClient = null;
    com.a.a.f facebook = new com.a.a.f();
    com.c.a.a.c.a resultDispatcher = null;
    CameraManager cameraManager = CameraManager.getInstance();
    Camera.Parameters cameraParams = null;
    ArrayList pendingTasks = new ArrayList();

    /** Splits on a literal separator; empty pieces are kept, a trailing one too ("" gives [""]). */
    public static String[] splitString(String text, String separator)
    {
        return text.split(Pattern.quote(separator), -1);
    }

    public static String replaceAll(String text, String from, String to)
    {
        return text.replace(from, to);
    }

    public static String padLeft(String text, int length, String pad)
    {
        while(text.length() < length)
        {
            text = pad + text;
        }
        return text;
    }

    public static String encodeBase64(String text)
    {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String encodeBase64Utf8(String text)
    {
        try
        {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        }
        catch(Exception e)
        {
            return encodeBase64(text);
        }
    }

    public static String decodeBase64(String text)
    {
        try
        {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        }
        catch(java.io.UnsupportedEncodingException e)
        {
            return "";
        }
    }

    /** A message dialog with a spinner; callers change its text with setMessage. */
    public static AlertDialog createMessageDialog(Context context, String message, boolean cancelable)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static AlertDialog createMessageDialog(String message, boolean cancelable)
    {
        return createMessageDialog(getInstance().currentActivity, message, cancelable);
    }

    /** month is 1 to 12. */
    public static int daysInMonth(int year, int month)
    {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The number in Chinese words, as speech reads it: 30 is 三十, 105 is 一百零五. Every caller passes mode 0. */
    public static String numberToChinese(long number, int mode)
    {
        if(number == 0)
        {
            return "零";
        }
        String[] sections = {"", "万", "亿", "万亿"};
        String result = "";
        boolean zeroBelow = false;
        long rest = Math.abs(number);
        for(int section = 0; rest > 0; section++)
        {
            int part = (int)(rest % 10000);
            rest /= 10000;
            if(part == 0)
            {
                zeroBelow = zeroBelow || result.length() > 0;
                continue;
            }
            result = sectionToChinese(part) + sections[section] + (zeroBelow ? "零" : "") + result;
            zeroBelow = part < 1000;
        }
        if(result.startsWith("一十"))
        {
            result = result.substring(1);
        }
        return (number < 0 ? "负" : "") + result;
    }

    private static String sectionToChinese(int part)
    {
        String digits = "零一二三四五六七八九";
        String[] units = {"千", "百", "十", ""};
        String text = "";
        boolean zero = false;
        for(int i = 0, div = 1000; i < 4; i++, div /= 10)
        {
            int digit = part / div % 10;
            if(digit == 0)
            {
                zero = text.length() > 0;
            }
            else
            {
                text += (zero ? "零" : "") + digits.charAt(digit) + units[i];
                zero = false;
            }
        }
        return text;
    }

    /** The phone's IPv4 address on its network, or null. */
    public static String getLocalIp()
    {
        try
        {
            for(NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for(InetAddress address : Collections.list(network.getInetAddresses()))
                {
                    if(!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.w("getLocalIp", e.toString());
        }
        return null;
    }

    /** The file of a path that names /sdcard, on the phone's external storage. */
    static File storageFile(String path)
    {
        if(path.startsWith("/sdcard"))
        {
            path = Environment.getExternalStorageDirectory().getPath() + path.substring("/sdcard".length());
        }
        return new File(path);
    }

    /** path is below the external storage, e.g. "/fennozo/x.png"; null when it is missing. */
    public static Bitmap loadLocalBitmap(String path)
    {
        return BitmapFactory.decodeFile(storageFile("/sdcard" + path).getPath());
    }

    public static Bitmap loadUrlImage(String url, String file, String user, String pass)
    {
        return loadUrlImageVia(url, file, user, pass, null);
    }

    /**
     * GETs an image with Basic auth (when user or pass is set), through the relay session when one
     * is given, else directly; a decoded image is kept as /sdcard/fennozo/file.
     */
    public static Bitmap loadUrlImageVia(String url, String file, String user, String pass, RemoteSession session)
    {
        String auth = user.equals("") && pass.equals("") ? "" : encodeBase64(user + ":" + pass);
        byte[] data = null;
        if(session != null)
        {
            String path = replaceAll(url, "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber, "");
            long id = session.queueRequest(path, auth, 15);
            if(id != -1)
            {
                data = session.waitForReply(id, 30000);
            }
        }
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try
        {
            if(data == null)
            {
                connection = (HttpURLConnection)new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if(!auth.equals(""))
                {
                    connection.setRequestProperty("Authorization", "Basic " + auth);
                }
                if(connection.getResponseCode() != 200)
                {
                    return null;
                }
                input = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for(int n; (n = input.read(buffer)) != -1; )
                {
                    bytes.write(buffer, 0, n);
                }
                input.close();
                data = bytes.toByteArray();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if(bitmap != null)
            {
                File target = storageFile("/sdcard/fennozo/" + file);
                target.getParentFile().mkdirs();
                output = new FileOutputStream(target);
                output.write(data);
                output.close();
            }
            return bitmap;
        }
        catch(Exception e)
        {
            Log.w("loadUrlImage", url + " " + e);
            return null;
        }
        finally
        {
            try
            {
                if(input != null)
                {
                    input.close();
                }
            }
            catch(Exception e)
            {
            }
            try
            {
                if(output != null)
                {
                    output.close();
                }
            }
            catch(Exception e)
            {
            }
            if(connection != null)
            {
                connection.disconnect();
            }
        }
    }

    public static Bitmap encodeQrBitmap(String text, BarcodeFormat format, int width, int height)
    {
        try
        {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height, hints);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for(int y = 0; y < matrix.getHeight(); y++)
            {
                for(int x = 0; x < matrix.getWidth(); x++)
                {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        }
        catch(Exception e)
        {
            Log.w("encodeQrBitmap", e.toString());
            return null;
        }
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss", in the time zone timeZone. */
    public String formatDateTime(String timeZone)
    {
        return formatDateInZone(timeZone, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /** Now, in the form format, in the time zone timeZone (the phone's own while it is not known). */
    public String formatDateInZone(String timeZone, SimpleDateFormat format)
    {
        format.setTimeZone(timeZone == null || timeZone.trim().equals("") ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone.trim()));
        return format.format(new Date());
    }

    /** Puts the images of the folder dir (and its subfolders when recursive) into cache, keyed by their path under dir. */
    public void loadImagesFromDir(String dir, boolean recursive, HashMap cache)
    {
        File[] files = storageFile(dir).listFiles();
        if(files == null)
        {
            return;
        }
        for(File file : files)
        {
            if(file.isDirectory())
            {
                if(recursive)
                {
                    loadImagesFromDir(dir + "/" + file.getName(), true, cache);
                }
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if(bitmap != null)
            {
                cache.put(dir + "/" + file.getName(), bitmap);
            }
        }
    }

    /** Reads the known gateways (AppConfig.itemCache) from the app's database. */
    public void loadCocinaList()
    {
        String[] records = splitString(DatabaseManager.getInstance(appContext).getKind("COCINALIST"), "***");
        for(int i = 0; i < records.length; i++)
        {
            if(!records[i].trim().equals(""))
            {
                AppConfig.itemCache.put(splitString(records[i], "\n")[0], records[i]);
            }
        }
    }

    /**
     * Keeps a gateway found by the search, "host\r\nport\r\nBase64(user:pass)\r\nMAC[\r\nname]", in
     * AppConfig.itemCache under its MAC as "MAC\nBase64(user:pass)\nhost\nport[\nname]", and in the
     * database. Entries without a MAC are left out.
     */
    public void saveCocinaEntry(String entry)
    {
        String[] fields = splitString(entry.trim(), "\r\n");
        if(fields.length < 4 || fields[3].trim().equals(""))
        {
            return;
        }
        String mac = fields[3].trim();
        AppConfig.itemCache.put(mac, mac + "\n" + fields[2] + "\n" + fields[0] + "\n" + fields[1] + (fields.length >= 5 ? "\n" + fields[4] : ""));
        String list = "";
        Iterator values = AppConfig.itemCache.values().iterator();
        while(values.hasNext())
        {
            list += values.next() + "***";
        }
        DatabaseManager.getInstance(appContext).saveKind("COCINALIST", list);
    }

    /** Keeps the gateway in use (AppConfig and the stored MAC) in the list of known gateways. */
    public void saveCurrentEntry()
    {
        String name = "";
        try
        {
            name = URLEncoder.encode(AppConfig.deviceName, "UTF-8");
        }
        catch(Exception e)
        {
        }
        saveCocinaEntry(AppConfig.hostAddress + "\r\n" + AppConfig.portNumber + "\r\n" + encodeBase64Utf8(AppConfig.userName + ":" + AppConfig.password)
                + "\r\n" + DatabaseManager.getInstance(appContext).getKind("MAC") + "\r\n" + name);
    }

    private String gatewayGet(String path)
    {
        HttpRequester requester = new HttpRequester(AppConfig.userName, AppConfig.password);
        return requester.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + path).trim();
    }

    /** The gateway's MAC, or its "Fail..." reply. */
    public String fetchMac()
    {
        return gatewayGet("/cgi-bin/getMAC.cgi");
    }

    /** The camera's stream as "Base64(user:pass) or blank\nhost:port/path", kept after the first request when useCache. */
    public String getCamUrl(String zid, boolean useCache)
    {
        String value = camUrls.get(zid);
        if(value == null || !useCache)
        {
            value = gatewayGet("/cgi-bin/GetCamUrl.cgi?id=" + zid);
            if(value.toLowerCase().indexOf("fail") != 0)
            {
                camUrls.put(zid, value);
            }
        }
        return value;
    }

    /** The camera's pan/tilt paths on the gateway (its record's left/right/up/down keys), or null when it has none. */
    public ConnectionInfo buildControlUrls(String zid)
    {
        ConnectionInfo info = new ConnectionInfo();
        String[] lines = splitString(gatewayGet("/cgi-bin/GetCamUrl.cgi?id=" + zid + "&v=1"), "\r\n");
        for(int i = 0; i < lines.length; i++)
        {
            String key = splitString(lines[i], "=")[0].trim().toLowerCase();
            String value = lines[i].substring(lines[i].indexOf("=") + 1);
            if(key.equals("left")) info.left = value;
            if(key.equals("right")) info.right = value;
            if(key.equals("up")) info.up = value;
            if(key.equals("down")) info.down = value;
        }
        return info.left == null || info.right == null || info.up == null || info.down == null ? null : info;
    }

    /**
     * Searches the LAN for the gateway again (after requests fail): ServerInfoReceiver3 collects the
     * replies, SearchAnnounceTask sends the search every 2 s, PeriodicRefreshTask applies the
     * result after 5 s.
     */
    public void startSearch()
    {
        if(appContext == null)
        {
            return;
        }
        searching = true;
        searchResults = "";
        searchReceiver = new ServerInfoReceiver3(this);
        appContext.registerReceiver(searchReceiver, new IntentFilter("SearchFinish"));
        searchTimer = new Timer();
        searchTimer.schedule(new SearchAnnounceTask(this), 0, 2000);
        searchTimer.schedule(new PeriodicRefreshTask(this), 5000);
    }

    /** Ends the search; the reply of the gateway in use (its MAC is AppConfig.lastMessage) becomes the LAN address. */
    public void applySearchResults()
    {
        searchTimer.cancel();
        appContext.unregisterReceiver(searchReceiver);
        String[] records = splitString(searchResults, "***");
        for(int i = 0; i < records.length; i++)
        {
            String[] fields = splitString(records[i].trim(), "\r\n");
            if(fields.length >= 4 && fields[3].trim().equalsIgnoreCase(AppConfig.lastMessage.trim()))
            {
                String[] account = splitString(decodeBase64(fields[2]), ":");
                AppConfig.hostAddress = fields[0];
                AppConfig.portNumber = fields[1];
                AppConfig.userName = account[0];
                AppConfig.password = account.length > 1 ? account[1] : "";
                AppConfig.debugMode = true;
                AppConfig.offlineMode = false;
                // The service's pollers start again on the new address.
                if(serviceConnection == null)
                {
                    serviceConnection = new ServiceConnectionHandler(this);
                    appContext.bindService(new Intent(appContext, FennozoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                }
                else
                {
                    new Thread(new ServiceStartTask(serviceConnection)).start();
                }
                break;
            }
        }
        searching = false;
    }

    /** Shows the gateway's message (the text of resId, then text) in the dialog whose button exits. */
    public void sendMessageWithText(int resId, String text)
    {
        Message msg = messageHandler.obtainMessage(1, appContext.getResources().getString(resId) + text);
        msg.sendToTarget();
    }

    public void addActivity(Activity activity)
    {
        if(!activities.contains(activity))
        {
            activities.add(activity);
        }
    }

    public void resumeActivity(Activity activity)
    {
        currentActivity = activity;
        addActivity(activity);
    }

    public void setParentActivity(Activity activity)
    {
        parentActivity = activity;
        addActivity(activity);
    }

    /** Closes every screen, stops the service and ends the process. */
    public void exitApp()
    {
        for(Activity activity : activities)
        {
            activity.finish();
        }
        activities.clear();
        if(appContext != null)
        {
            appContext.stopService(new Intent(appContext, FennozoService.class));
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The click sound on a tap. */
    public void playClickFeedback()
    {
        if(appContext != null)
        {
            ((AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    /**
     * Keeps the system sounds off, so that the speech recognizer's start tone does not sound each
     * time it listens again; only while voice control runs (AppConfig.autoRefresh off).
     */
    public void muteAudio()
    {
        if(appContext != null && !AppConfig.autoRefresh)
        {
            ((AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
        }
    }

    /** Asks the gateway to update its bundles; the reply is shown when the user asked. */
    public void checkUpdate(boolean userAsked)
    {
        final boolean show = userAsked;
        new Thread(new Runnable()
        {
            public void run()
            {
                String result = gatewayGet("/OSGiInit/cgi-bin/Update.cgi");
                if(show)
                {
                    AppState.getInstance().showToast(result);
                }
            }
        }).start();
    }

    /** Posts text to Weibo with a frame of the phone camera camIdx (through uiHandler). */
    public void sendCommand(String text, int camIdx)
    {
        new Thread(new WeiboStatusNotifier(this, camIdx, text)).start();
    }

    /** Posts text to Facebook with a frame of the phone camera camIdx (through uiHandler). */
    public void sendCommandAsync(String text, int camIdx)
    {
        new Thread(new FacebookStatusNotifier(this, camIdx, text)).start();
    }

    /** Posts text to Weibo with a frame of the IP camera (through messageHandler). */
    public void requestAsync(String text, CameraInfo camera)
    {
        new Thread(new ResultNotifier(this, text, camera)).start();
    }

    /** Posts text to Facebook with a frame of the IP camera (through messageHandler). */
    public void fetchAsync(String text, CameraInfo camera)
    {
        messageHandler.obtainMessage(0, new MessageInfo(this, text + " at " + formatDateTime(statusText), camera)).sendToTarget();
    }

    /** Posts text alone to Facebook. */
    public void sendRequestAsync(String text)
    {
        postToFacebook(text, (byte[])null);
    }

    /**
     * Posts text (with a JPEG photo, or none) to Facebook. The SDK stand-in signs nobody in and
     * posts nothing, so the post is reported as failed.
     */
    public void postToFacebook(String text, byte[] photo)
    {
        new FacebookRequestCallback(this).a(new java.io.IOException("Facebook: not signed in"), text);
    }

    /**
     * Posts text (with a JPEG photo, or none) to Weibo. The SDK stand-in signs nobody in and posts
     * nothing, so the post is reported as failed.
     */
    public void uploadPhoto(String text, byte[] photo)
    {
        com.c.a.a.l error = new com.c.a.a.l("Weibo: not signed in");
        if(photo == null)
        {
            new WeiboPostLogCallback(this).a(error);
        }
        else
        {
            new WeiboPostCallback(this).a(error);
        }
    }

    /** Starts the phone camera camIdx; FrameUploadTask posts a frame for each queued text. */
    public void openCamera(String text, int camIdx, String platform)
    {
        enqueueTask(text, camIdx, platform);
        cameraManager.cameraId = camIdx;
        cameraManager.startCamera();
        new Thread(new FrameUploadTask(this)).start();
    }

    /** Queues a text for the camera that is already running. */
    public void enqueueTask(String text, int camIdx, String platform)
    {
        pendingTasks.add(new ResultInfo(platform, text));
    }

    /** Renews the gateway's dynamic DNS name (after the internet comes back). */
    public void startBackgroundTask()
    {
        new Thread(new DdnsRenewTask(this)).start();
    }
}
