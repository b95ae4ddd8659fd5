/*
 * Lets the user edit the AV settings of one zone and hands them back to the caller. onCreate
 * copies the connection settings from AppConfig into the shared HttpRequester and reads the key,
 * function, file and zid extras. It then builds the list: parseLayoutXml fills types from the
 * layout XML, and ConfigLoadTask runs on a worker thread. Background work and row edits report to
 * uiHandler through Message codes (6, 9 and 4 here). Row edits are saved by SaveAvDataRunnable on
 * its own thread. On Back the activity returns avData only when the zone's record still holds a
 * mode that is set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteSetActivity extends BaseActivity {

	HttpRequester client = null;

	DatabaseManager dataHelper = null;
	String host = "";
	String port = "";
	String user = "";
	String password = "";
	String key = "";
	String function = "";
	String file = "";
	String zid = "";

	Bitmap image = null;

	AlertDialog selectDialog = null;
	AlertDialog loadingDialog = null;
	/**
	 * Rows of AvItem; editIndex points into this list while a zone ID is being typed.
	 */
	ArrayList rows = new ArrayList();

	String[] types;
	/**
	 * Maps a stored zero-based port index to the label shown, so index 2 gives "Port 3".
	 */
	String[] portChoices = new String[] { "1", "2", "3", "4", "5", "6" };

	AvItem selectedRow = null;

	EditText inputField;
	
	DeviceListManager layoutManager = null;

	String status = "";

	ArrayList items = new ArrayList();
	ArrayList typeList = new ArrayList();

	/**
	 * Keyed by type; each value is an ArrayList of AvGroup whose text is a brand name, and
	 * showCodes reads it.
	 */
	HashMap brandsByType = new HashMap();

	int currentIndex = 0;
	String avData = "";
	boolean editing = false;
	/**
	 * -1 means no row is being edited; finishEditing sets it back to -1 on every call.
	 */
	int editIndex = -1;
	View editView = null;

	View.OnClickListener rowClickListener(int position) {
		return new SettingDialogClickListener(this, position);
	}

	public View.OnClickListener itemClickListener(int position, String type) {
		return new AvItemClickListener(this, type, position);
	}

	Handler uiHandler = new RemoteSetHandler(this);

	boolean ready = false;

	TextView titleView = null;

	Handler updateHandler = new RemoteItemHandler(this);

	public void initLayout() {
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.content);

		layoutManager = new DeviceListManager( this);

		layoutManager.attachContainer(containerLayout);

		AppState.getInstance().applyPadding(containerLayout);

		parseLayoutXml();

		refreshList();
	}

	public void loadType(String type) {

		new Thread(new RemoteListFetchTask(this, type)).start();
	}

	/**
	 * Closes the selection dialog, then looks for the AvGroup whose text equals brand among the
	 * groups for type. It passes that group's items to uiHandler as message 6. The first match
	 * wins, and nothing is sent when no brand matches.
	 */
	public void showCodes(String type, String brand) {

		selectDialog.dismiss();
		
		Log.w("typeee",type+"--");
		Log.w("brandeee",brand+"--");
		
		ArrayList brands = (ArrayList) this.brandsByType.get(type);
		for (int i = 0; i < brands.size(); i++) {
			AvGroup br = (AvGroup) brands.get(i);
			if (br.text.equals(brand)) {
				ArrayList cl = br.items;

				Log.w("code L",cl.size()+"---");
				
				Message msg = new Message();
				msg.what = 6;
				msg.obj = cl;
				this.uiHandler.sendMessage(msg);
				break;
			}
		}
	}

	public void refreshList() {
		AppState.getInstance().showLoading();

		new Thread(new ConfigLoadTask(this)).start();
	}

	/**
	 * Rebuilds typeList and types from the type attribute of each top-level element, using the
	 * server copy in lastMessage when it is non-empty. A parse error is only logged, so types then
	 * holds the types read before the failure, or none.
	 */
	public void parseLayoutXml() {
		
		try {

			this.typeList = new ArrayList();
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom;
			// use the layout received from the server, else the bundled default
			if(StringUtils.getInstance().lastMessage.equals(""))
				dom =builder.parse(this.getClassLoader().getResourceAsStream("AVLayout.xml"));
			else
				dom = builder.parse(new ByteArrayInputStream(StringUtils.getInstance().lastMessage.getBytes()));
			
			Element root = dom.getDocumentElement();
			NodeList roots = root.getChildNodes();
			for (int i = 0; i < roots.getLength(); i++) {
				Node node = roots.item(i);
				// Node type 1 is an element node, so text and comment nodes between tags are
				// skipped.
				if (node.getNodeType() == 1) {
					Element eElement = (Element) node;
					String type = eElement.getAttribute("type");
					this.typeList.add(type);

					NodeList itemList = eElement.getChildNodes();
					for (int j = 0; j < itemList.getLength(); j++) {
						Node nd = itemList.item(j);
						if (nd.getNodeType() == 1) {
							Element item = (Element) nd;
							String name = item.getTagName();
							String width = item.getAttribute("width");
							String ff = item.getAttribute("ff");
						}
					}
				}
			}
		} catch (Exception e) {
			Log.w("xml e",e.toString()+"--");
		}
		this.types = new String[this.typeList.size()];
		for (int i = 0; i < this.typeList.size(); i++) {
			this.types[i] = ((String) this.typeList.get(i));
		}
	}

	public void updateRemoteData() {
		new Thread(new SaveAvDataRunnable(this)).start();
	}

	/**
	 * Fetches the avData table over HTTP and URL-decodes it as UTF-8. It returns an empty string
	 * when decoding throws or when the reply starts with "Fail:".
	 */
	public String fetchDatabase() {
		String result = "";

		String url = "http://" + this.host + ":" + this.port
				+ "/cgi-bin/getDB.cgi?TN=avData&R=0";
		try {
			result = URLDecoder.decode(this.client.get(url), "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (result.indexOf("Fail:") == 0) {
			return "";
		}

		return result;
	}

	/**
	 * Commits the zone ID typed into inputField for the row at editIndex. It stores the ID,
	 * restores the row label, removes the field, saves in the background and posts message 9. With
	 * editIndex -1 it only clears editing.
	 */
	public void finishEditing() {

		this.editing = false;
		if (this.editIndex != -1) {
			AvItem item = (AvItem) this.rows.get(this.editIndex);
			item.zoneId = this.inputField.getText().toString();
			// Label example: input Kitchen, item.type "0" and item.port "2" give "Kitchen (
			// types[0] , Port 3 )". Both fields must parse as indexes within range.
			item.template.textView.setText(this.inputField.getText() + " ( "
					+ this.types[Integer.parseInt(item.type)] + " , Port "
					+ this.portChoices[Integer.parseInt(item.port)] + " )");

			// 0 is View.VISIBLE.
			item.template.textView.setVisibility(0);
			((ViewGroup) item.template.view).removeView(this.inputField);
			updateRemoteData();

			Message msg = new Message();
			msg.what = 9;
			this.uiHandler.sendMessage(msg);
		}

		this.editIndex = -1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this activity is shown.
		getWindow().setFlags(128, 128);

		getWindow().addFlags(1048576);

		setContentView(R.layout.main);

		this.host = AppConfig.hostAddress;

		this.port = AppConfig.portNumber;
		this.user = AppConfig.userName;

		this.password = AppConfig.password;

		this.client = HttpRequester.getInstance();

		this.client.user = this.user;
		this.client.pwd = this.password;

		Bundle bundle = getIntent().getExtras();
		
		this.key = bundle.getString("key");
		this.function = bundle.getString("function");

		this.file = bundle.getString("file");
		this.zid = bundle.getString("zid");

		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}

		// Falls back to the launcher icon, decoded as RGB_565, when no local image exists for the
		// file extra.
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
		this.loadingDialog = StringUtils.createMessageDialog(this,
				getResources().getText(R.string.loading).toString(), false);

		initLayout();
	}

	@Override
	protected void onDestroy() {
		// The isRecycled check keeps the bitmap from being recycled a second time.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean back = false;
		// 4 is KEYCODE_BACK; a zero repeat count means only the first event of a held key is
		// handled.
		if ((keyCode == 4) && (event.getRepeatCount() == 0)) {

			Intent i = new Intent();
			Bundle bundle = new Bundle();

			// leaving is refused while this zone has no AV settings
			boolean none = false;
			String data = "";

			try {
				// The zone counts as none when the decoded avData has no "ZID=<zid>" followed by a
				// carriage return anywhere.
				if (URLDecoder.decode(this.avData, "utf-8").indexOf(
						"ZID=" + this.zid + "\r") == -1)
					none = true;
				if (!none) {
					data = URLDecoder.decode(this.avData, "utf-8");
					String[] rd = StringUtils.splitString(data, "\n");
					for (int k = 0; k < rd.length; k++) {
						if (rd[k].indexOf("ZID=" + this.zid + "\r") == 0) {
							// Example for zid 3: the line "ZID=3\rav=TV,,-" loses "TV,,-" and
							// becomes "ZID=3\rav=", so none is true. A line with any other mode
							// text stays different, and none is false.
							String myData = rd[k];

							Log.w("use",myData+"--");
							// SaveAvDataRunnable writes an unset mode as "name,,-"; the last record counts
							none = myData.replaceAll("[^-=\r]*,,-", "").equals("ZID=" + this.zid
									+ "\rav=");
						}
					}
				}
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			// When none is true, message 4 is posted and the activity stays open with no result
			// set. Otherwise avData, still URL-encoded, goes back under avDataStr with result -1
			// (RESULT_OK).
			if (none) {
				Message msg = new Message();
				msg.what = 4;

				this.uiHandler.sendMessage(msg);
				back = false;
			} else {
				bundle.putString("avDataStr", this.avData);

				i.putExtras(bundle);
				setResult(-1, i);
				finish();

				back = true;
			}
		} else {
			back = super.onKeyDown(keyCode, event);
		}

		return back;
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

		// Re-registers this activity with StringUtils and AppState on every resume, before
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
