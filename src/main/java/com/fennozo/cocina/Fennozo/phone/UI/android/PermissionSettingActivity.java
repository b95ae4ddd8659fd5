/*
 * Builds a five-row form for changing login credentials: current user, current password, new user,
 * new password and password check. Each row pairs a label with an EditText whose id comes from
 * fieldIds, so other code can find a field by id, and only the user field is prefilled, from
 * AppConfig.userName. A save image is added to the top bar, hidden, and wired to
 * PermissionClickListener. buildForm then sends what = 0 to handler, and applyPermissions sends
 * what = -1 and starts ChangePasswordTask on a background thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

public class PermissionSettingActivity extends BaseActivity {


    DatabaseManager settingsStore;
    int timeoutSeconds = 30;
    String host = "";
    String port = "";
    String userName = "";
    String passWord = "";
    DeviceListManager layoutHelper = null;
    EditText inputField = null;
    ImageView saveButton = null;
    Spinner spinner = null;

    /**
     * Fixed view ids 500 to 504, assigned in order to the five EditText fields. They must not
     * clash with other ids in this layout, or a lookup by id could find the wrong view.
     */
    int userFieldId = 500;
    int passFieldId = 501;
    int newUserFieldId = 502;
    int newPassFieldId = 503;
    int checkPassFieldId = 504;
    /**
     * Uses the same order as the labels in buildForm: the label at index x names the field with id
     * fieldIds[x].
     */
    int[] fieldIds = new int[]{userFieldId, passFieldId, newUserFieldId, newPassFieldId, checkPassFieldId};
    String pendingValue = "";
    String[] labels = new String[0];

    Handler handler = new PermissionHandler(this);

    public void buildForm() {

        LinearLayout contentBox = (LinearLayout) findViewById(R.id.content);
        AppState.getInstance().applyPadding(contentBox);

        this.layoutHelper = new DeviceListManager(this);
        this.layoutHelper.attachContainer(contentBox);

        // ALIGN_PARENT_RIGHT pins the save image to the right edge of topLayout.
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        this.saveButton = new ImageView(this);
        this.saveButton.setImageResource(R.drawable.save);
        this.saveButton.setLayoutParams(params);
        this.saveButton.setOnClickListener(new PermissionClickListener(this));
        // With GONE the image takes no space until something makes it visible.
        this.saveButton.setVisibility(View.GONE);
        // topLayout must already have at least one child, or adding at index 1 throws
        // IndexOutOfBoundsException.
        topLayout.addView(this.saveButton, 1);

        String[] tmpArray = new String[]{
                getResources().getString(R.string.user),
                getResources().getString(R.string.pass),
                getResources().getString(R.string.newuser),
                getResources().getString(R.string.newpass),
                getResources().getString(R.string.checkpass)
        };

        for (int x = 0; x < tmpArray.length; x++) {
            ListItemData pair = new ListItemData(null, tmpArray[x]);
            ListItemHolder row = this.layoutHelper.addItem(pair);
            EditText editText = new EditText(this);
            // The guard stops a longer label array from indexing past fieldIds. Any extra row
            // would get a plain text field with no id.
            if (x < this.fieldIds.length) {
                editText.setId(this.fieldIds[x]);
                // The password variation needs the text class combined with it, and together they
                // mask input in the three password fields.
                if (this.fieldIds[x] == passFieldId || this.fieldIds[x] == newPassFieldId || this.fieldIds[x] == checkPassFieldId) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a
                // full-screen edit box in landscape.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

                if (this.fieldIds[x] == userFieldId) {
                    editText.setText(this.userName);
                }

            }
            row.layout.addView(editText);
            // Width is set after addView, because getLayoutParams returns null until the view has
            // a parent. For example, a 720 px wide screen gives 360 px fields.
            editText.getLayoutParams().width = AppState.getInstance().screenWidth / 2;
        }

        Message msg = new Message();
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    public void applyPermissions() {

        Message msg = new Message();
        // what = -1 is queued before the thread starts, ahead of any message the task later sends
        // to the same handler.
        msg.what = -1;
        this.handler.sendMessage(msg);

        Thread onoffTask = new Thread(new ChangePasswordTask(this));
        onoffTask.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setContentView(R.layout.main);

        if (savedInstanceState != null)
            Log.w("save", "ok");
        else
            Log.w("save", "null");

        AppState.getInstance().init(this);

        this.settingsStore = DatabaseManager.getInstance(this);
        this.settingsStore.init();

        this.host = AppConfig.hostAddress;
        this.port = AppConfig.portNumber;
        this.userName = AppConfig.userName;
        this.passWord = AppConfig.password;

        // Runs after the AppConfig values are copied, so the user field is prefilled with the
        // current user name.
        buildForm();
    }

    @Override
    protected void onDestroy() {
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
