/*
 * Shows the list of conditions for the item named by the "key" extra. onCreate reads the intent
 * extras, may load a background bitmap, and calls initLayout, which attaches a DeviceListManager
 * to the content container and starts loading. loadConditionLabels builds a table of label
 * templates on its first call, then runs a ConditionLoader on a new thread; two handlers are
 * created with this activity. The refreshNeeded flag allows one editor launch at a time, and the
 * result for request 100 reloads the list and clears it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ConditionActivity extends BaseActivity {
    DeviceListManager layoutHelper;
    HttpRequester config = null;
    DatabaseManager dataHolder = null;

    String key = "";
    String fileName = "";
    String zoneId = "";

    Bitmap background = null;

    ArrayList items = new ArrayList();
    HashMap<String, ActionInfo> conditionMap = new HashMap<String, ActionInfo>();
    /**
     * Maps a condition code such as "WHigher" to a display template with a "%1" placeholder;
     * filled once by loadConditionLabels.
     */
    HashMap<String, String> labels = new HashMap<String, String>();
    ArrayList<ConditionItem> list = new ArrayList<ConditionItem>();
    /**
     * True from the moment the editor is launched until its result for request 100 comes back.
     */
    boolean refreshNeeded = false;
    Handler updateHandler = new ConditionListHandler(this);
    Handler refreshHandler = new ConditionMessageHandler(this);

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // keep the screen on
        getWindow().setFlags(128, 128);
        // show the wallpaper behind the window
        getWindow().addFlags(1048576);
        setContentView(R.layout.listmain);

        this.config = HttpRequester.getInstance();
        this.config.user = AppConfig.userName;
        this.config.pwd = AppConfig.password;

        Bundle localBundle = getIntent().getExtras();
        // Each missing extra becomes an empty string, so the equals("") test below works without a
        // null check.
        this.key = (localBundle.getString("key") != null ? localBundle.getString("key")
                : "");
        this.fileName = (localBundle.getString("file") != null ? localBundle
                .getString("file") : "");
        this.zoneId = (localBundle.getString("zid") != null ? localBundle
                .getString("zid") : "");

        // The saved-state bundle is only logged; no state is restored from it, and the fields are
        // rebuilt from the intent extras.
        if (paramBundle != null)
            Log.w("save", "ok");
        else
            Log.w("save", "null");

        // With no file name, background stays null, and onDestroy's null check covers that case.
        if (!this.fileName.equals("")) {
            this.background = StringUtils.loadLocalBitmap("/fennozo/"
                    + this.fileName);
            if (this.background == null) {
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                // If the local file can't be loaded, the launcher icon is decoded instead; RGB_565
                // uses 2 bytes per pixel rather than 4.
                localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                localOptions.inPurgeable = true;
                localOptions.inInputShareable = true;
                this.background = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher, localOptions);
            }
        }
        AppState.getInstance().init(this);
        initLayout();
    }

    public void initLayout() {
        LinearLayout localLinearLayout = (LinearLayout) findViewById(R.id.content);
        // The add icon opens the condition editor; the list reloads when it returns (request 100).
        addTopIcon(R.drawable.icon_add, new View.OnClickListener() {
            public void onClick(View v) {
                openEditor();
            }
        });
        // Without the content container, no DeviceListManager is made and nothing is loaded,
        // though the add icon is still set.
        if (localLinearLayout != null) {
            AppState.getInstance().applyPadding(localLinearLayout);
            layoutHelper = new DeviceListManager(this);
            layoutHelper.attachContainer(localLinearLayout);
            loadConditionLabels();
        }
    }

    public void openEditor() {
        // A second tap while the editor is open returns here, so two editors are never stacked;
        // the flag is cleared only in onActivityResult.
        if (this.refreshNeeded)
            return;
        this.refreshNeeded = true;
        Intent intent = new Intent(this, ConditionSetActivity.class);
        intent.putExtra("key", this.key);
        startActivityForResult(intent, 100);
    }

    public void loadConditionLabels() {
        AppState.getInstance().showLoading();
        // Templates are built only when the map is empty, so reloads after the editor returns skip
        // this but still show loading and start a loader. For "WHigher" the result is the whigher
        // string, then " %1 ", then the wunit string.
        if (this.labels.size() == 0) {
            this.labels.put("WHigher", getResources().getString(R.string.whigher)
                    + " %1 " + getResources().getString(R.string.wunit));
            this.labels.put("WLower", getResources().getString(R.string.wlower)
                    + " %1 " + getResources().getString(R.string.wunit));
            this.labels.put("AHigher", getResources().getString(R.string.chigher)
                    + " %1 " + getResources().getString(R.string.maunit));
            this.labels.put("ALower", getResources().getString(R.string.clower)
                    + " %1 " + getResources().getString(R.string.maunit));
            this.labels.put("THigher",
                    getResources().getString(R.string.temperhigher) + " %1 "
                            + getResources().getString(R.string.temperunit));
            this.labels.put("TLower",
                    getResources().getString(R.string.temperlower) + " %1 "
                            + getResources().getString(R.string.temperunit));
            this.labels.put("HHigher", getResources().getString(R.string.humihiger)
                    + " %1 " + getResources().getString(R.string.humiunit));
            this.labels.put("HLower", getResources().getString(R.string.humilower)
                    + " %1 " + getResources().getString(R.string.humiunit));
            this.labels.put("LHigher", getResources().getString(R.string.luxhiger)
                    + " %1 " + getResources().getString(R.string.luxunit));
            this.labels.put("LLower", getResources().getString(R.string.luxlower)
                    + " %1 " + getResources().getString(R.string.luxunit));
        }
        // Each call starts its own thread running ConditionLoader with this activity.
        new Thread(new ConditionLoader(this)).start();
    }

    /**
     * Builds a click listener bound to one condition item and this activity; the enable listener
     * below works the same way.
     */
    public View.OnClickListener createRemoveListener(ConditionItem paramConditionItem) {
        return new ConditionRemoveListener(this, paramConditionItem);
    }

    public View.OnClickListener createEnableListener(ConditionItem paramConditionItem) {
        return new EnableClickListener(this, paramConditionItem);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only request 100 is handled, and the result code is ignored, so the list reloads whether
        // the editor saved or was cancelled.
        switch (paramInt1) {
        case 100:
            loadConditionLabels();
            this.refreshNeeded = false;
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check keeps a bitmap from being recycled twice.
        if ((this.background != null) && (!this.background.isRecycled())) {
            this.background.recycle();
            System.gc();
        }
        Log.w("onDestroy", "=====onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Lifecycle callbacks other than onResume and onDestroy only log before handing off to the
        // superclass.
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
        // The activity is registered with StringUtils and AppState before super.onResume runs.
        StringUtils.getInstance().resumeActivity(this);
        AppState.getInstance().setActivity(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        Log.w("onSaveInstanceState", "=====onSaveInstanceState");
        // Nothing extra is written to the bundle; on recreation the screen is rebuilt from the
        // intent extras.
        super.onSaveInstanceState(paramBundle);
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
