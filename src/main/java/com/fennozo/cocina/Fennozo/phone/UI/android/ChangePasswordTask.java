/*
 * Runs off the UI thread to change the server account of a PermissionSettingActivity. It checks
 * the typed current user and password against the activity's stored pair, validates the new
 * fields, and sends them to setPass.cgi. On a "success" reply it saves them in the activity's
 * settingsStore and in AppConfig. Every path posts message what=0 to the activity's handler so the
 * screen can leave its busy state.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;
import android.widget.EditText;

class ChangePasswordTask
implements Runnable
{
final PermissionSettingActivity activity;

ChangePasswordTask(PermissionSettingActivity paramAutomationSettingActivity1)
{
	activity = paramAutomationSettingActivity1;
}

public void run()
{
	EditText edit1 = (EditText) activity.findViewById(activity.userFieldId);
	EditText edit2 = (EditText) activity.findViewById(activity.passFieldId);
	// Both typed values must equal the stored ones exactly before the new fields are looked at;
	// otherwise the passerror toast is shown.
	if(edit1.getText().toString().equals(activity.userName) && edit2.getText().toString().equals(activity.passWord)){
		EditText edit3 = (EditText) activity.findViewById(activity.newPassFieldId);
		EditText edit4 = (EditText) activity.findViewById(activity.checkPassFieldId);
		EditText edit5 = (EditText) activity.findViewById(activity.newUserFieldId);
		if(edit1.getText().toString().equals("")|| edit5.getText().toString().equals("") || edit3.getText().toString().equals("")  || edit2.getText().toString().equals("")){
			AppState.getInstance().showToast(activity.getResources().getString(R.string.userempty));
			Message msg = new Message();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}else{
			if(!edit3.getText().toString().equals(edit4.getText().toString())){
				AppState.getInstance().showToast(activity.getResources().getString(R.string.passnomatch));
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}else{
				HttpRequester m = new HttpRequester(activity.userName,activity.passWord);
				m= m.getInstance();
				// Five comma-joined fields, old user, old password, new user, new password and a
				// trailing 0, Base64-encoded as UTF-8, for example "a,b,c,d,0"; the fields are not
				// escaped, so a comma inside one changes how the joined string splits.
				String saltResult = StringUtils.encodeBase64Utf8(edit1.getText().toString()+","+edit2.getText().toString()+","+edit5.getText().toString() +","+edit3.getText().toString()+","+"0");
				String setUrl = "http://"+ activity.host + ":" + activity.port +"/cgi-bin/setPass.cgi?c="+ saltResult;
				String result = m.get( setUrl );
				Log.w("result -1-", result+"==");
				Log.w("result -2-",result.toLowerCase().trim()+"==");
				Log.w("result -3-",(result.toLowerCase().trim().equals("success"))+"==");
				// The reply is lowercased and trimmed first, so " Success\r\n" also counts; any
				// other reply leaves the stored credentials unchanged.
				if(result.toLowerCase().trim().equals("success")){
					activity.settingsStore.saveServer("self", activity.host, activity.port, edit5.getText().toString(), edit3.getText().toString());
					AppConfig.userName = edit5.getText().toString();
					AppConfig.password = edit3.getText().toString();
				}	
				StringUtils.getInstance().saveCurrentEntry();
				// 地址中含有账号密码，日志只记录不带参数的部分
				Log.w("set url","http://"+ activity.host + ":" + activity.port +"/cgi-bin/setPass.cgi"+"==");	
				Log.w("result -4-",result+"==");
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
				// Runs after the message is posted, so the screen closes whether or not the server
				// accepted the change.
				activity.finish();
			}
		}
	}else{
		AppState.getInstance().showToast(activity.getResources().getString(R.string.passerror));
		Message msg = new Message();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
	}
}
