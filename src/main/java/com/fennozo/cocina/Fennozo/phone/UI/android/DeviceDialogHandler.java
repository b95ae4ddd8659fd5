/*
 * Builds the dialogs that DeviceListActivity posts through this Handler and stores each in
 * activity.dialog. Message 1 carries a string in obj and shows a name prompt; its confirm button
 * passes that string and the typed text to NameConfirmListener. Message 2 carries a non-blank
 * string and shows a searchable list of the cached "AC" remotes. BrandFilterWatcher narrows that
 * list as the user types, and the activity's item listener handles the pick. Other what values
 * show nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class DeviceDialogHandler extends Handler
{
  final DeviceListActivity activity;

  DeviceDialogHandler(DeviceListActivity paramDeviceListActivity)
  {
    this.activity = paramDeviceListActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 1)
    {
      // Spacing is scaled by density. At scale 2.0 the margin m is 10 px and the padding n is 20
      // px.
      int m = (int)(5.0F * AppState.getInstance().scale);
      String str4 = (String)paramMessage.obj;
      // The new dialog replaces whatever activity.dialog held before.
      this.activity.dialog = new AlertDialog.Builder(this.activity).create();
      LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
      localLayoutParams1.setMargins(m, m, m, m);
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
      localLayoutParams2.setMargins(m, m, m, m);
      LinearLayout localLinearLayout = new LinearLayout(this.activity);
      localLinearLayout.removeAllViews();
      localLinearLayout.setLayoutParams(localLayoutParams1);
      localLinearLayout.setOrientation(1);
      localLinearLayout.setPadding(0, 0, 0, 0);
      int n = (int)(10.0F * AppState.getInstance().scale);
      TextView localTextView = new TextView(this.activity);
      localTextView.setPadding(n, n, n, n);
      localTextView.setText(R.string.devicename);
      localLinearLayout.addView(localTextView);
      EditText localEditText = new EditText(this.activity);
      localEditText.setImeOptions(268435456);
      localEditText.setInputType(2);
      localEditText.setText("");
      localEditText.setPadding(n, n, n, n);
      localEditText.setLayoutParams(localLayoutParams2);
      localLinearLayout.addView(localEditText);
      this.activity.dialog.setView(localLinearLayout);
      // The cancel button does nothing beyond the dialog closing itself.
      DialogInterface.OnClickListener localOnClickListener1 = new NameConfirmListener(this, localEditText, str4);
      DialogInterface.OnClickListener localOnClickListener2 = new NameCancelListener(this);
      this.activity.dialog.setTitle(R.string.setting);
      this.activity.dialog.setButton(-1, this.activity.getResources().getString(R.string.confirm), localOnClickListener1);
      this.activity.dialog.setButton(-3, this.activity.getResources().getString(R.string.cancel), localOnClickListener2);
      this.activity.dialog.show();
    }
    if (paramMessage.what == 2)
    {
      String str1 = (String)paramMessage.obj;
      // A null or blank string shows no dialog.
      if ((str1 != null) && (!str1.trim().equals("")))
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle(R.string.selbrand);
        LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
        localLinearLayout1.setOrientation(1);
        ListView localListView = new ListView(this.activity);
        EditText localEditText1 = new EditText(this.activity);
        localEditText1.setImeOptions(268435456);
        localEditText1.addTextChangedListener(new BrandFilterWatcher(this, localListView, str1));
        localLinearLayout1.addView(localEditText1);
        // Without a cached "AC" list no dialog is created, although the filter field has already
        // been built.
        if (this.activity.cache.get("AC") != null)
        {
          ArrayList localArrayList = (ArrayList)this.activity.cache.get("AC");
          String[] arrayOfString = new String[localArrayList.size()];
          for (int i = 0; i < localArrayList.size(); i++)
            arrayOfString[i] = String.valueOf(((AcRemoteInfo)localArrayList.get(i)).name) + " [" + (String)((AcRemoteInfo)localArrayList.get(i)).codes.get(0) + "]";
          localListView.setCacheColorHint(0);
          localListView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, arrayOfString));
          // This listener is built over the full list. Typing replaces it with one built over the
          // filtered list.
          localListView.setOnItemClickListener(this.activity.createItemListener(localArrayList, str1));
          localLinearLayout1.addView(localListView);
          localBuilder.setView(localLinearLayout1);
          this.activity.dialog = localBuilder.create();
          this.activity.dialog.show();
          return;
        }
      }
    }
  }
}
