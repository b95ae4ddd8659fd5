/*
 * Shows a grid of settings entries and acts on each tap. Five keys open another settings screen
 * through an intent. Backup, restore and update keys show confirm dialogs, and other keys start
 * UPnP publishing, start a QR-code server task or launch a barcode scan. Slow work runs on threads
 * whose runnables receive this activity, and uiHandler carries messages back to the UI. A scanned
 * code is split into CRLF-separated lines and handed to a connect task. onCreate must run first,
 * because it copies the AppConfig credentials onto HttpRequester and builds the grid, which starts
 * the first item load.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.cybergarage.upnp.Device;
import org.cybergarage.xml.Node;

public class MutiSettingActivity extends BaseActivity {

    DatabaseManager settingsStore = null;
    HttpRequester httpClient = null;
    AlertDialog dialog = null;
    ArrayList items = new ArrayList();

    com.c.a.a.c.a settingsPoller;
    com.c.a.a.e webClient;

    GridView gridView = null;
    GridAdapter gridAdapter;
    /**
     * Maps a menu key to the string passed on as the "key" extra. A key with no entry passes null.
     */
    HashMap extrasMap = new HashMap();

    String host = "";
    String port = "";
    String user = "";
    String password = "";
    /**
     * Created during field initialisation with this activity, so it already exists when
     * initGridView attaches it to the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);
    Device upnpDevice = null;
    boolean connected = false;
    GridViewHolder backupEntry = null;
    GridViewHolder restoreEntry = null;


    /**
     * Dispatches a tapped grid entry by its key. Only the five screen keys set isOpen, so only
     * they start an activity. The dialog keys store their new dialog in this.dialog, overwriting
     * the earlier reference. An unknown key only plays the click feedback. file is forwarded only
     * for networkcontrol.
     */
    final void openMenuItem(String key, String file) {
        StringUtils.getInstance().playClickFeedback();

        boolean isOpen = false;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // extrasMap.get returns null for a key with no entry, and that null becomes the "key"
        // extra.
        bundle.putString("key",
                (String) extrasMap.get(key));

        if (key.equals("nsetting")) {
            intent.setClass(this, SettingActivity.class);
            isOpen = true;
        } else if (key.equals("gsetting")) {
            intent.setClass(this, GeneralSettingActivity.class);
            isOpen = true;
        } else if (key.equals("psetting")) {
            intent.setClass(this, PermissionSettingActivity.class);
            isOpen = true;
        } else if (key.equals("recordsetting")) {
            intent.setClass(this, RecordSettingActivity.class);
            isOpen = true;
        } else if (key.equals("networkcontrol")) {
            bundle.putString("file", file);
            intent.setClass(this, NetworkControlActivity.class);
            isOpen = true;
        } else if (key.equals("backup")) {

            BackupClickListener confirmListener = new BackupClickListener(this);
            DismissClickListener cancelListener = new DismissClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // With cancelable set to false, back presses and taps outside do not close the dialog,
            // so it ends through its buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, confirmListener);
            builder.setNegativeButton(R.string.cancel, cancelListener);
            builder.setMessage(R.string.backupstr);
            this.dialog = builder.create();
            this.dialog.setTitle(R.string.backup);
            this.dialog.show();

        } else if (key.equals("restore")) {
            RestoreClickListener confirmListener = new RestoreClickListener(this);
            DismissClickListener cancelListener = new DismissClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, confirmListener);
            builder.setNegativeButton(R.string.cancel, cancelListener);
            builder.setMessage(R.string.restorestr);
            this.dialog = builder.create();
            this.dialog.setTitle(R.string.restore);
            this.dialog.show();
        } else if (key.equals("updateosgi")) {
            SettingConfirmClickListener confirmListener = new SettingConfirmClickListener(this);
            DismissClickListener cancelListener = new DismissClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, confirmListener);
            builder.setNegativeButton(R.string.cancel, cancelListener);
            builder.setMessage(R.string.updatestr);
            this.dialog = builder.create();
            this.dialog.setTitle(R.string.message);
            this.dialog.show();
        } else if (key.equals("startupnp")) {
            startUpnpServer();
        } else if (key.equals("qrcodeserver")) {

            // Runs FetchMacRunnable on its own thread, so its work stays off the UI thread.
            Thread thread = new Thread(new FetchMacRunnable(this));
            thread.start();

        } else if (key.equals("qrcodescan")) {
            // The scan result returns through onActivityResult, which decodes it with
            // IntentIntegrator.parseActivityResult.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
        }

        // Extras are attached in every branch, but startActivity runs only when a branch set
        // isOpen.
        intent.putExtras(bundle);
        if (isOpen)
            startActivity(intent);
    }

    /**
     * Each call starts a new thread running BackupRunnable, and no reference to the thread is
     * kept. startDiscovery does the same with RestoreWaitTask.
     */
    final void startServer() {
        Thread server = new Thread(new BackupRunnable(this));
        server.start();
    }

    final void startDiscovery() {
        Thread discovery = new Thread(new RestoreWaitTask(this));
        discovery.start();
    }

    public void initGridView() {
        LinearLayout contentBox = (LinearLayout) findViewById(R.id.content);
        this.gridView = new GridView(this);
        this.gridView.setOnItemClickListener(this.itemClickListener);

        // Landscape (width greater than height) uses AppConfig.maxItemsPerRow columns, and
        // portrait or a square screen uses 2. For example, 1280x720 takes the config value and
        // 720x1280 takes 2.
        if (AppState.getInstance().screenWidth > AppState.getInstance().screenHeight)
            this.gridView.setNumColumns(AppConfig.maxItemsPerRow);
        else
            this.gridView.setNumColumns(2);
        // Index 0 places the grid before any views already in the content layout.
        contentBox.addView(this.gridView, 0);
        this.gridAdapter = new GridAdapter(this);
        this.gridView.setAdapter(this.gridAdapter);
        // The first load starts only after the adapter is attached to the grid.
        refreshDevices();
    }


    public void handleQrResult(String scanResult) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Replaces any current dialog with a progress message that is shown while the connect
        // thread runs.
        this.dialog = StringUtils.createMessageDialog("與Server溝通中", false);
        this.dialog.show();
        String[] scanResultArray = StringUtils.splitString(scanResult, "\r\n");
        String macAddress = scanResultArray[0];
        String des = scanResultArray[1];
        String ipAddress = scanResultArray[2];
        String port = scanResultArray[3];

        String deviceName = "";
        if (scanResultArray.length >= 5) {
            deviceName = scanResultArray[4];
            // If the encoding is malformed, decode throws before the assignment, so deviceName
            // keeps the raw fifth line.
            try {
                deviceName = URLDecoder.decode(deviceName, "UTF-8");
            } catch (Exception e) {

            }
        }

        Thread t = new Thread(new ConnectDeviceRunnable(this, macAddress, des, ipAddress, port, deviceName));
        t.start();
    }

    public void refreshDevices() {

        // what = 0 is queued before the load thread starts, so it reaches the handler ahead of
        // anything the thread posts afterwards.
        Message msg = new Message();
        msg.what = 0;
        this.uiHandler.sendMessage(msg);

        Thread loadThread = new Thread(new LoadSettingItemsRunnable(this));
        loadThread.start();
    }


    /**
     * Shows a dialog that has only a cancel button, wired to StopServerClickListener, while
     * StartUpnpDeviceRunnable runs on its own thread.
     */
    public void startUpnpServer() {
        StopServerClickListener cancelListener = new StopServerClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.setMessage(R.string.upnpservermsg);

        this.dialog = builder.create();
        this.dialog.show();
        Thread thread = new Thread(new StartUpnpDeviceRunnable(this));
        thread.start();
    }

    /**
     * Builds a UPnP device description and writes it to description.xml under the app's files
     * directory. It first asks getMAC.cgi for the MAC using a separate HttpRequester with a 5000
     * ms timeout. A trimmed reply that begins with "Fail 505" sends what = 10 with
     * R.string.needupdateosgi to uiHandler and returns false. Otherwise it returns true only if
     * the file write succeeds, and any exception there leaves it false.
     */
    public boolean publishDescription() {
        Node root = new Node();
        root.a("root");
        root.c("xmlns", "urn:schemas-upnp-org:device-2-0");

        Node device = new Node();
        device.a("device");
        device.a(root);
        root.b(device);

        HttpRequester httpClient2 = new HttpRequester();
        httpClient2.user = AppConfig.userName;
        httpClient2.pwd = AppConfig.password;
        httpClient2.netTimeOut = 5000;
        String macAddress = httpClient2.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/getMAC.cgi");

        boolean result = false;
        if (macAddress.trim().indexOf("Fail 505") != 0 && "".trim().indexOf("Fail 505") != 0) {
            // The two arrays are parallel: the tag at index x gets the text at index x, so both
            // must keep the same length and order. Auth holds the base64 of "user:password", UDN
            // prefixes the trimmed MAC, ExternalIP is empty, and friendlyName, presentationURL and
            // LocalIP are built from AppConfig.pendingCommand.
            String[] tagsArray = {"deviceType", "friendlyName", "manufacturer", "Auth", "MAC", "UDN", "presentationURL", "LocalIP", "ExternalIP", "LocalPort"};
            String[] valuesArray = {"urn:schemas-upnp-org:device:light:2", "Acmehome Hub(" + AppConfig.pendingCommand + ":" + AppConfig.portNumber + ")", "Acmehome", StringUtils.encodeBase64Utf8(AppConfig.userName + ":" + AppConfig.password), macAddress.trim(), "uuid:acmehomehubcontroler-" + macAddress.trim(), "http://" + AppConfig.pendingCommand + ":" + AppConfig.portNumber + "/", AppConfig.pendingCommand, "".trim(), AppConfig.portNumber};
            for (int x = 0; x < tagsArray.length; x++) {
                Node tmpNode = new Node();
                tmpNode.a(tagsArray[x]);
                tmpNode.b(valuesArray[x]);
                device.b(tmpNode);
            }

            try {
                String sdcard = getFilesDir().getAbsolutePath();
                // mkdirs runs only when the folder is missing. FileOutputStream then overwrites
                // any earlier description.xml on each publish.
                File dir = new File(sdcard + "/acmehome");

                if (!dir.exists())
                    dir.mkdirs();

                File descFile = new File(sdcard + "/acmehome/description.xml");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(descFile));
                try {
                    // getBytes encodes with the platform default charset.
                    bos.write(root.toString().getBytes());
                    bos.flush();
                } finally {
                    bos.close();
                }
                result = true;
            } catch (Exception e) {

            }
        } else {

            Message m = this.uiHandler.obtainMessage();
            m.obj = R.string.needupdateosgi;
            m.what = 10;
            m.sendToTarget();
            return false;
        }
        return result;
    }

    /**
     * Receives what = 0 from refreshDevices and what = 10 from publishDescription.
     */
    Handler uiHandler = new MutiSettingHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that did not come from a scan, and those
        // are passed to the shared resultDispatcher instead.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String scanString = scanResult.getContents();
            // A check of > 0 rather than >= 0 also rejects a payload that begins with CRLF.
            if (scanString != null && scanString.indexOf("\r\n") > 0) {
                // The scanned payload needs at least four CRLF-separated lines
                String[] tmpScanArray = StringUtils.splitString(scanString, "\r\n");
                if (tmpScanArray.length >= 4)
                    this.handleQrResult(scanString);
            }
        } else {
            StringUtils.getInstance().resultDispatcher.dispatchResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setContentView(R.layout.main);

        // The store opened here is closed in onDestroy.
        this.settingsStore = DatabaseManager.getInstance(this);
        this.settingsStore.init();

        this.host = AppConfig.hostAddress;
        this.port = AppConfig.portNumber;
        this.user = AppConfig.userName;
        this.password = AppConfig.password;

        this.httpClient = HttpRequester.getInstance();
        this.httpClient.user = this.user;
        this.httpClient.pwd = this.password;

        if (savedInstanceState != null)
            Log.w("save", "ok");
        else
            Log.w("save", "null");

        AppState.getInstance().init(this);

        // The dialog is created here but not shown. onDestroy cancels whatever dialog the field
        // holds at that time if it is showing.
        this.dialog = StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);

        // Runs after setContentView, because initGridView looks up R.id.content in that layout.
        initGridView();
    }

    @Override
    protected void onDestroy() {
        if (this.settingsStore != null)
            this.settingsStore.close();
        // Only a dialog that is still showing is cancelled before the activity goes away.
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        Log.w("onDestroy", "=====onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.w("onPause", "=====pause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.w("onRestart", "=====restart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.w("onResume", "=====resume");
        // On every resume this activity is handed to StringUtils and AppState, so both refer to
        // the screen now in front.
        StringUtils.getInstance().resumeActivity(this);
        AppState.getInstance().setActivity(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.w("onSaveInstanceState", "=====onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.w("onstart", "=====start");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.w("onstop", "=====stop");
        super.onStop();
    }
}
