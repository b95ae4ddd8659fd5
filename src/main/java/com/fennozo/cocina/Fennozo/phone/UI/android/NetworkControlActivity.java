/*
 * Shows a device list managed by a DeviceListManager attached to the content layout, together with
 * a bitmap loaded from a local file named by the file extra. onCreate reads the key, file and type
 * extras and copies the AppConfig credentials onto HttpRequester. It then loads the bitmap and
 * builds the layout, which shows the loading state and starts LoadDevicesTask on a background
 * thread. NetworkControlHandler and DeviceViewHandler are bound to this activity for messages from
 * other threads. Click listeners for each row are created by position.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NetworkControlActivity extends BaseActivity {

    HttpRequester httpClient = null;
    DatabaseManager settingsStore = null;
    String host = "";
    String port = "";
    String user = "";
    String password = "";
    String key = "";
    String fileName = "";
    String type = "";
    String imageLoadLock = "";
    Bitmap image = null;
    AlertDialog progressDialog = null;
    ArrayList items = new ArrayList();

    DeviceListManager layoutHelper;

    Handler imageHandler = new NetworkControlHandler(this);

    Handler refreshHandler = new DeviceViewHandler(this);

    /**
     * Returns a new listener on each call, bound to this activity and a row position.
     * createItemListener does the same with a different listener class.
     */
    final View.OnClickListener createActionListener(int position) {
        return new DeviceSwitchClickListener(this, position);
    }

    public View.OnClickListener createItemListener(int position) {
        return new DeviceSwitchTapListener(this, position);
    }

    /**
     * Must run after setContentView, because it looks up R.id.content. Padding and the container
     * are set up before loadItems starts.
     */
    public void initLayout() {
        LinearLayout contentBox = (LinearLayout) findViewById(R.id.content);
        AppState.getInstance().applyPadding(contentBox);
        this.layoutHelper = new DeviceListManager(this);
        this.layoutHelper.attachContainer(contentBox);

        loadItems();
    }

    public void loadItems() {
        // The loading indicator is shown on the calling thread before the task thread starts.
        AppState.getInstance().showLoading();
        Thread t = new Thread(new LoadDevicesTask(this));
        t.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setContentView(R.layout.listmain);

        this.host = AppConfig.hostAddress;
        this.port = AppConfig.portNumber;
        this.user = AppConfig.userName;
        this.password = AppConfig.password;

        this.httpClient = HttpRequester.getInstance();
        this.httpClient.user = this.user;
        this.httpClient.pwd = this.password;

        Bundle b = getIntent().getExtras();
        // Missing extras become empty strings, so key, fileName and type are never null. getExtras
        // must still return a bundle, and openMenuItem in MutiSettingActivity always attaches one.
        this.key = b.getString("key") != null ? b.getString("key") : "";
        this.fileName = b.getString("file") != null ? b.getString("file") : "";
        this.type = b.getString("type") != null ? b.getString("type") : "";

        if (savedInstanceState != null)
            Log.w("save", "ok");
        else
            Log.w("save", "null");

        // The file extra is appended to a fixed folder prefix. If loading returns null, the
        // launcher icon is decoded instead.
        this.image = StringUtils.loadLocalBitmap("/fennozo/" + this.fileName);
        Log.w("filename", "/fennozo/" + this.fileName);
        if (this.image == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses. The purgeable
            // flags let older Android versions reclaim the pixel memory.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            this.image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, opt);
        }

        AppState.getInstance().init(this);

        this.progressDialog = StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);

        initLayout();
    }

    @Override
    protected void onDestroy() {

        // An already recycled bitmap is skipped. System.gc is only a hint to the runtime.
        if (this.image != null && !this.image.isRecycled()) {
            this.image.recycle();
            System.gc();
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
