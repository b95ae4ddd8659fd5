/*
 * Shows the scene list and opens the scene editor. onCreate sets the shared HttpRequester
 * credentials and reads the key, file and zid extras, each defaulting to an empty string.
 * initLayout then loads the list through SceneLoader on a worker thread. Running a scene goes
 * through SceneOpRunnable on its own thread. The loading flag stops openEditor from launching a
 * second editor until onActivityResult sees request 100.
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
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ScenesActivity extends BaseActivity {

	DeviceListManager layoutManager = null;

	HttpRequester client = null;

	String key = "";

	String file = "";
	String zid = "";

	ArrayList items = new ArrayList();

	Bitmap image = null;

	/**
	 * Set by openEditor and cleared only when request 100 returns, so taps on the add icon are
	 * ignored while the editor is open.
	 */
	boolean loading = false;
	ArrayList scenes = new ArrayList();

	Handler listHandler = new SceneLayoutHandler(this);

	Handler refreshHandler = new SceneMessageHandler(this);

	View.OnClickListener sceneClickListener(int sceneNumber,
			String sceneName) {
		return new SceneOpClickListener(this, sceneNumber, sceneName);
	}

	public View.OnClickListener itemListener(SceneItem scene) {
		return new SceneDeleteClickListener(this, scene);
	}

	public void initLayout() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.content);

		// The add icon opens the scene editor; the list reloads when it returns (request 100).
		addTopIcon(R.drawable.icon_add, new View.OnClickListener() {
			public void onClick(View v) {
				openEditor();
			}
		});

		// Without a content container nothing is attached and the list is never loaded.
		if (containerLayout != null) {
			AppState.getInstance().applyPadding(containerLayout);

			this.layoutManager = new DeviceListManager(this);

			this.layoutManager.attachContainer(containerLayout);

			refreshList();
		}
	}

	public void openEditor() {
		if (this.loading)
			return;
		this.loading = true;
		Intent intent = new Intent(this, ScenesSetActivity.class);
		// Only the key is passed to the editor; file and zid are not forwarded.
		intent.putExtra("key", this.key);
		startActivityForResult(intent, 100);
	}

	public void loadScene(String sceneNumber, String sceneName) {
		new Thread(new SceneOpRunnable(this, sceneNumber, sceneName)).start();
	}

	public void refreshList() {
		AppState.getInstance().showLoading();

		new Thread(new SceneLoader(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 is handled, whatever the result code; the list reloads before the flag
		// is cleared.
		switch (requestCode) {
		case 100:
			refreshList();
			this.loading = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 128 is FLAG_KEEP_SCREEN_ON.
		getWindow().setFlags(128, 128);

		getWindow().addFlags(1048576);

		setContentView(R.layout.listmain);

		this.client = HttpRequester.getInstance();

		this.client.user = AppConfig.userName;
		this.client.pwd = AppConfig.password;

		Bundle bundle = getIntent().getExtras();
		// A missing extra leaves the field empty instead of null, so the path built from file
		// below never becomes "/fennozo/null".
		if (bundle.getString("key") != null)
			this.key = bundle.getString("key");
		else {
			this.key = "";
		}
		if (bundle.getString("file") != null)
			this.file = bundle.getString("file");
		else {
			this.file = "";
		}
		if (bundle.getString("zid") != null)
			this.zid = bundle.getString("zid");
		else {
			this.zid = "";
		}
		
		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}

		// Uses the launcher icon in RGB_565 when no local image is found for the file extra.
		this.image = StringUtils.loadLocalBitmap("/fennozo/" + this.file);
		if (this.image == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inPurgeable = true;
			o.inInputShareable = true;
			this.image = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher, o);
		}

		AppState.getInstance().init(this);

		initLayout();
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap at most once, guarded by isRecycled.
		if (this.image != null) {
			if (!this.image.isRecycled()) {
				this.image.recycle();

				System.gc();
			}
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

		// Re-registers this activity with StringUtils and AppState on each resume, before
		// super.onResume.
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
