/*
 * Shows a device list that is loaded in the background. onCreate puts AppConfig's credentials on
 * the shared HttpRequester, reads the key extra into deviceKey and calls refreshView. refreshView
 * shows the loading indicator, and loadList attaches a new DeviceListManager to the content
 * container before starting LoadAutomationTask on a separate thread. The three Handlers made in
 * the constructor, fetchDeviceStatus and the listener factories each pass this activity on to a
 * helper class.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;

public class AutomationActivity extends BaseActivity {
    HttpRequester controller;
    DatabaseManager adapter;
    AlertDialog dialog;
    CommandSender sessionHelper;
    ArrayList devices;
    HashMap deviceMap;
    String deviceKey;
    String statusText;
    DeviceListManager listBuilder;
    Handler statusHandler;
    Handler refreshHandler;
    Handler deviceStateHandler;

    public AutomationActivity() {
        this.controller = null;
        this.adapter = null;
        this.dialog = null;
        this.sessionHelper = null;
        this.devices = new ArrayList();
        this.deviceMap = new HashMap();
        this.deviceKey = "";
        this.statusText = "";
        this.listBuilder = null;
        this.statusHandler = new AutomationHandler(this);
        this.refreshHandler = new ServiceHolder(this);
        this.deviceStateHandler = new DeviceStateHandler(this);
    }

    /**
     * Each row's click listener gets this activity, the item and its key.
     */
    final View.OnClickListener createItemClickListener(AutomationItem ii, String key) {
        return new DeviceControlClickListener(this, ii, key);
    }

    final void fetchDeviceStatus() {
        // The status URL is built from the configured host and port and requested on a new thread
        // instead of the caller's.
        String[] urlArray = new String[]{"http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/GetDeviceStatus.cgi"};
        new Thread(new StatusRequest(this, urlArray)).start();
    }

    /**
     * Picks a drawable: null gives turn; kind switch_binary shows light when status is "1" and
     * lightclose otherwise; switch_multilevel gives turn. Other kinds fall back to cmdClass:
     * containing command_class_switch_binary acts like switch_binary, reaching the default
     * control_light when status is "1"; anything else gives turn.
     */
    public int getIconResource(AutomationItem ii) {
        int icon = R.drawable.control_light;
        if (ii == null) {
            return R.drawable.turn;
        }
        if (ii.kind.equals("switch_binary")) {
            if (!ii.status.equals("1")) {
                return R.drawable.control_lightclose;
            }
            return R.drawable.control_light;
        } else if (ii.kind.equals("switch_multilevel")) {
            return R.drawable.turn;
        } else {
            if (ii.cmdClass.indexOf("command_class_switch_binary") != -1) {
                if (!ii.status.equals("1")) {
                    return R.drawable.control_lightclose;
                }
            } else if (ii.cmdClass.indexOf("command_class_switch_multilevel") != -1) {
                return R.drawable.turn;
            } else {
                return R.drawable.turn;
            }
        }
        return icon;
    }

    public void refreshView() {
        LinearLayout lay = (LinearLayout) findViewById(R.id.content);
        if (lay != null) {
            AppState.getInstance().applyPadding(lay);
        }
        AppState.getInstance().showLoading();
        loadList();
    }

    public SeekBar.OnSeekBarChangeListener createSeekBarListener(AutomationItem ii) {
        return new SeekListener(this, ii);
    }

    public void loadList() {
        // Each call makes a fresh DeviceListManager, so a reload replaces the previous one before
        // its thread starts.
        this.listBuilder = new DeviceListManager(this);
        this.listBuilder.attachContainer((LinearLayout) findViewById(R.id.content));
        new Thread(new LoadAutomationTask(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(128, 128);
        getWindow().addFlags(1048576);
        setContentView(R.layout.listmain);
        this.controller = HttpRequester.getInstance();
        // Credentials go on the shared requester before refreshView starts the loading thread.
        this.controller.user = AppConfig.userName;
        this.controller.pwd = AppConfig.password;
        if (savedInstanceState != null) {
            Log.w("save", "ok");
        } else {
            Log.w("save", "null");
        }
        Bundle bund = getIntent().getExtras();
        // The launching intent must carry extras; key defaults to empty.
        this.deviceKey = bund.getString("key") != null ? bund.getString("key") : "";
        this.sessionHelper = new CommandSender(this);
        AppState.getInstance().init(this);
        refreshView();
    }

    @Override
    protected void onResume() {
        Log.w("onResume", "=====resume");
        // Registers this activity with StringUtils and AppState on every resume, not only on
        // creation.
        StringUtils.getInstance().resumeActivity(this);
        AppState.getInstance().setActivity(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.w("onSaveInstanceState", "=====onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }
}
