/*
 * Edits the names of family members. onCreate reads key, file and kind from the launch extras and
 * loads an icon from "/homebox/" + file. setupLayout then starts FamilyLoadTask on a worker
 * thread, and the two handlers and the click listeners receive this activity. Members are kept in
 * members, and their text form is kept in familyData. saveEdit ends an edit: it rewrites the
 * edited member's entry in familyData, restores the name label, starts FamilySaveTask on its own
 * thread and sends message 3 to saveHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FamilyActivity extends BaseActivity{

	HttpRequester config = null;
	
	Bitmap iconBitmap = null;
	
	String key = "", file = "", kind = "";
	
	/**
	 * Text made of entries of the form "ID=<id>\nName=<name>\r\n"; saveEdit finds a member's entry
	 * by rebuilding exactly that string.
	 */
	String familyData = "";

	ArrayList members = new ArrayList();	
	
	HashMap memberMap = new HashMap();
	
	boolean editing = false;
	
	/**
	 * -1 means no edit is in progress; saveEdit writes only when this holds a members index.
	 */
	int editIndex = -1;
	
	EditText nameEdit;
	
	View selectedView = null;
	
	DeviceListManager layoutHelper = null;
	
	Handler loadHandler = new FamilyIconHandler(this);
	
	Handler saveHandler = new FamilyMessageHandler(this);
	
	/**
	 * Each call returns a new listener bound to this activity and the given member index.
	 */
	final View.OnClickListener createEditListener(int i) {
		return new FamilyItemClickListener(this, i);
	}
   
    public View.OnClickListener createSelectListener(int i) {
    	return new FamilyEditClickListener(this, i);
    }

	public void setupLayout(){
		LinearLayout cl = (LinearLayout)findViewById(R.id.content);
		if(cl != null){
			AppState.getInstance().applyPadding(cl);
			this.layoutHelper = new DeviceListManager(this);
			layoutHelper.attachContainer(cl);
		}
		// Unlike the container setup above, loading starts even when R.id.content is missing.
		this.loadMembers();
	}
		
	public void loadMembers(){
		FamilyLoadTask flt = new FamilyLoadTask(this);
		Thread t_flt = new Thread(flt);
		t_flt.start();
	}	
	
	public void saveEdit(){
		// editing is cleared first, so it is false even when there is nothing to save.
		editing = false;
		if(editIndex != -1){
			FamilyMember fm = (FamilyMember)this.members.get(editIndex);
			if(fm == null) return;
			// swap the member's old entry for a marker, then write the new entry in its place
			this.familyData = StringUtils.replaceAll(this.familyData, "ID=" + fm.id + "\nName=" + fm.name + "\r\n", "@@@");
			// Example: for id 4 with the old name "Ann", the entry "ID=4\nName=Ann\r\n" has just
			// become "@@@"; if the edit box holds "Bo", the write below yields "ID=4\nName=Bo\r\n"
			// in the same place. Every "@@@" in familyData is rewritten, so the marker must not
			// occur there otherwise, and the stored name must match fm.name for the entry to be
			// found.
			fm.name = nameEdit.getText().toString();
			fm.icon.textView.setText(nameEdit.getText());
			fm.icon.textView.setVisibility(View.VISIBLE);
			// The edit box is taken out of the member's icon view, leaving the restored label
			// visible.
			ViewGroup parent = (ViewGroup) fm.icon.view;
			if(parent != null) {
				parent.removeView(nameEdit);
			}
			this.familyData = StringUtils.replaceAll(this.familyData, "@@@", "ID=" + fm.id + "\nName=" + fm.name + "\r\n");
			// familyData is updated before this thread starts; the message to saveHandler is sent
			// without waiting for the save to finish.
			FamilySaveTask fst = new FamilySaveTask(this);
			Thread t_fst = new Thread(fst);
			t_fst.start();
			Message msg = new Message();
			msg.what = 3;
			saveHandler.sendMessage(msg);
		}
		// Runs on every path except the early return for a null member.
		editIndex = -1;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		this.setContentView(R.layout.main);
		this.config = HttpRequester.getInstance();
		config.user = AppConfig.userName;
		config.pwd = AppConfig.password;	
		Bundle bundle = this.getIntent().getExtras();
		this.key = bundle.getString("key") != null ? 
				bundle.getString("key") : "";
		this.file = bundle.getString("file") != null ? 
				bundle.getString("file") : "";
		this.kind = bundle.getString("kind") != null ? 
				bundle.getString("kind") : "";		
		if(savedInstanceState != null){
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		// When the local file cannot be loaded, the launcher icon is decoded instead as RGB_565
		// with purgeable, shareable input.
		this.iconBitmap = StringUtils.loadLocalBitmap("/homebox/" + this.file);
		if(this.iconBitmap == null){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565; 
			opt.inPurgeable = true;
	        opt.inInputShareable = true;
	        this.iconBitmap = BitmapFactory.decodeResource(this.getResources(), 
	        		R.drawable.ic_launcher, opt);
		}
		// AppState is initialised before setupLayout calls applyPadding.
		AppState.getInstance().init(this);
		this.setupLayout();
	}
	
	protected void onDestroy() {
		if(this.iconBitmap != null && 
				!this.iconBitmap.isRecycled()){
			this.iconBitmap.recycle();
			System.gc();
		}
		Log.w("onDestroy", "=====onDestroy");
		super.onDestroy();
	} 
	
	protected void onPause() {
		Log.w("onPause", "=====pause");
		super.onPause();
	}

	protected void onRestart() {
		Log.w("onRestart", "=====restart");
		super.onRestart();
	}

	protected void onResume() {
		Log.w("onResume", "=====resume");
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		Log.w("onstart", "=====start");
		super.onStart();
	}
	
	protected void onStop() {
		Log.w("onstop", "=====stop");
		super.onStop();
	}

}
