/*
 * Builds a form for adding a camera: brand and type spinners, then six text fields (alias, IP,
 * port, user, password, channel), plus save and search buttons that start hidden in the top bar.
 * Loading the brand list, searching for devices and saving each run on a new Thread. The UI thread
 * is told about progress through messageHandler with codes 0 (form built), 2 (search starting) and
 * -1 (save starting). onCreate copies the host settings from AppConfig and reads the "key" extra
 * before buildForm runs.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加摄像头设备
 */
public class IPCamAddActivity extends BaseActivity {

	int defaultSize = 30;

	/**
	 * Copied in onCreate from AppConfig's host address, port number, user name and password.
	 */
	String sourceKeyA = "";
	String sourceKeyB = "";
	String sourceKeyC = "";
	String sourceKeyD = "";

	/**
	 * Value of the "key" extra passed when the activity is started.
	 */
	String keyName = "";

	boolean destroyed = false; // Activity是否已被销毁

	HashMap valueMap = new HashMap();

	DeviceListManager formBuilder = null;

	EditText editText = null;

	ImageView saveButton = null;
	ImageView searchButton = null;
	Spinner brandSpinner = null;
	Spinner typeSpinner = null;
	HttpRequester configFactory = new HttpRequester();

	/**
	 * Fixed view ids assigned to the six form fields, in the same order as the captions in
	 * buildForm.
	 */
	int aliasId = 500;
	int ipId = 501;
	int portId = 502;
	int userId = 503;
	int passId = 504;
	int channelId = 505;

	String emptyText = "";

	/**
	 * Replaces the field's default HttpRequester with one carrying AppConfig's user name and
	 * password as they are when the activity is constructed.
	 */
	public IPCamAddActivity() {
		configFactory = HttpRequester.getInstanceWithAuth(AppConfig.userName,
				AppConfig.password);

	}

	AlertDialog dialog = null;

	Handler messageHandler = new AddCameraHandler(this);

	private void setupSpinners() {

		// The brand list is loaded on a background thread while the two spinner rows are added to
		// the form.
		new Thread(new BrandListLoader(this)).start();

		// The spinner rows are added before the text fields, so brand and type come first in the
		// form.
		ListItemData itemData1 = new ListItemData(null, getResources()
				.getString(R.string.cambrandstr));
		ListItemHolder holder1 = formBuilder.addItem(itemData1);
		holder1.textView.setTextSize(AppConfig.textSize);
		brandSpinner = new Spinner(this);
		holder1.layout.addView(brandSpinner);

		ListItemData itemData2 = new ListItemData(null, getResources()
				.getString(R.string.camtypestr));
		ListItemHolder holder2 = formBuilder.addItem(itemData2);
		holder2.textView.setTextSize(AppConfig.textSize);
		typeSpinner = new Spinner(this);
		holder2.layout.addView(typeSpinner);

	}

	/**
	 * Wraps the given dialog and control list in a CameraListItemClickListener bound to this
	 * activity.
	 */
	protected AdapterView.OnItemClickListener createItemClickListener(
			AlertDialog dialog, ArrayList controlList) {
		AdapterView.OnItemClickListener listener = new CameraListItemClickListener(this,
				controlList, dialog);
		return listener;
	}

	public void buildForm() {
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
		AppState.getInstance().applyPadding(contentLayout);

		// formBuilder must be attached to the content layout before any addItem call in this
		// method or in setupSpinners.
		formBuilder = new DeviceListManager(this);
		formBuilder.attachContainer(contentLayout);

		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topLayout);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		LinearLayout funcLayout = new LinearLayout(this);
		funcLayout.setLayoutParams(params2);

		int tempSize = (int) (5 * AppState.getInstance().scale);

		saveButton = new ImageView(this);
		saveButton.setImageResource(R.drawable.save);
		saveButton.setOnClickListener(new ConfirmClickListener(this));
		// Both buttons start hidden.
		saveButton.setVisibility(View.GONE);
		saveButton.setPadding(tempSize, tempSize, tempSize, tempSize);

		funcLayout.addView(saveButton);

		searchButton = new ImageView(this);
		searchButton.setImageResource(R.drawable.searchbn);
		searchButton.setOnClickListener(new CancelClickListener(this));
		searchButton.setVisibility(View.GONE);
		searchButton.setPadding(tempSize, tempSize, tempSize, tempSize);

		funcLayout.addView(searchButton);
		// Index 1 places the button bar second among the top bar's children.
		topbar.addView(funcLayout, 1);

		setupSpinners();

		String labelCaptions[] = new String[] {
				getResources().getString(R.string.aliasstr),
				getResources().getString(R.string.ip),
				getResources().getString(R.string.port),
				getResources().getString(R.string.user),
				getResources().getString(R.string.pass),
				getResources().getString(R.string.channelstr) };

		int controlIds[] = new int[] { aliasId, ipId, portId, userId, passId,
				channelId };

		// Captions and ids are paired by index; both arrays hold six entries, so every field gets
		// an id.
		for (int i = 0; i < labelCaptions.length; i++) {

			ListItemData itemData = new ListItemData(null, labelCaptions[i]);

			ListItemHolder holder = formBuilder.addItem(itemData);
			holder.textView.setTextSize(AppConfig.textSize);
			EditText control = new EditText(this);
			control.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

			if (i < controlIds.length) {
				control.setId(controlIds[i]);
				// Port and channel accept digits only, channel defaults to "1", and the password
				// field is masked.
				if (controlIds[i] == portId || controlIds[i] == channelId) {

					control.setInputType(InputType.TYPE_CLASS_NUMBER);

				}

				if (controlIds[i] == channelId) {
					control.setText("1");

				}
				if (controlIds[i] == passId) {

					control.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				}
				control.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			}

			holder.layout.addView(control);
			// Each field is set to half the screen width after it is attached, since its layout
			// params exist only then.
			control.getLayoutParams().width=AppState.getInstance().screenWidth/2;
		}
		// Code 0 is queued only after every row exists.
		Message msg = new Message();
		msg.what = 0;
		messageHandler.sendMessage(msg);

	}

	public void startSearch() {
		Message msg2 = new Message();
		// Code 2 is queued before the search thread starts.
		msg2.what = 2;
		messageHandler.sendMessage(msg2);

		new Thread(new DeviceListLoader4(this)).start();

	}

	public void startSaving() {
		Message msg3 = new Message();
		// Code -1 is queued before the save thread starts.
		msg3.what = -1;
		messageHandler.sendMessage(msg3);

		new Thread(new CameraSaveTask(this)).start();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);

		setContentView(R.layout.main);
		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}

		AppState.getInstance().init(this);

		destroyed = false;
		sourceKeyA = AppConfig.hostAddress;
		sourceKeyB = AppConfig.portNumber;
		sourceKeyC = AppConfig.userName;
		sourceKeyD = AppConfig.password;

		Bundle extras = getIntent().getExtras();

		keyName = extras.getString("key");

		buildForm();
	}

	@Override
	protected void onDestroy() {
		// Set true here and reset to false in onCreate.
		destroyed = true;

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
