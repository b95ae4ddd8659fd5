/*
 * Dispatches the remote setup screen's messages by msg.what: 0 no-device alert, 1 reset a row to
 * unset, 2 build a row's button bar, 3 close loading, 4 already-set notice, 5 brand picker, 6
 * start a code search, 7 show the code being tried, 8 toggle renaming, 9 swap the edit icon.
 * Background tasks change the screen only through these messages. Several branches store dialogs
 * and views on the activity, and later messages and listeners read them.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

//远程设置界面的消息处理
class RemoteSetHandler extends Handler {
    final RemoteSetActivity activity;

    RemoteSetHandler(RemoteSetActivity activity) {super();this.activity = activity;}

    @Override
    public void handleMessage(Message msg)
    {
        // what 0: a modal alert with only a confirm button, whose listener closes the activity.
        if (msg.what == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(R.string.nodevice);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.confirm, new com.fennozo.cocina.Fennozo.phone.UI.android.NoDeviceDialogClickListener(this));
            dialog.create().show();
        }
        // what 1: obj is an AvItem. Its type and port are cleared and it is renamed modestr, a
        // space and its 1-based channel, so channel 0 becomes "<modestr> 1". updateRemoteData runs
        // after the fields are reset, and the buttons are then replaced by the grey hint text.
        if (msg.what == 1) {
            AvItem item = (AvItem)msg.obj;
            item.type = "";
            item.port = "";
            item.zoneId = (activity.getResources().getString(R.string.modestr) + " " + (item.channel + 1));
            item.host = (activity.getResources().getString(R.string.modestr) + " " + (item.channel + 1));
            activity.updateRemoteData();
            item.template.textView.setText(item.host);
            item.template.layout.removeAllViews();
            TextView view = new TextView(activity);
            view.setText(R.string.clickset);
            view.setTextColor(Color.rgb(100, 100, 100));
            item.template.layout.addView(view);
        }

        // what 2: obj is the row's position in rows. Its layout is rebuilt with edit, learn, an
        // optional search and delete buttons, and each button reports item.channel and an action
        // name to itemClickListener.
        if (msg.what == 2) {
            int position = ((Integer)msg.obj).intValue();
            AvItem item = (AvItem)activity.rows.get(position);
            item.template.layout.removeAllViews();
            LinearLayout group = new LinearLayout(activity);
            group.setDescendantFocusability(393216);
            int padding = (int)(10.0F * AppState.getInstance().scale);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(padding, 0, padding, 0);
            ImageView editBn = new ImageView(activity);
            editBn.setBackgroundResource(R.drawable.btn_edit);
            editBn.setLayoutParams(params);
            editBn.setFocusable(false);
            editBn.setOnClickListener(activity.itemClickListener(item.channel, "edit"));
            group.addView(editBn);
            ImageView irBn = new ImageView(activity);
            irBn.setImageResource(R.drawable.i_remoteicon);
            irBn.setLayoutParams(params);
            irBn.setFocusable(false);
            irBn.setOnClickListener(activity.itemClickListener(item.channel, "learn"));
            group.addView(irBn);
            ImageView searchBn = null;
            // The search button appears only for types whose name, trimmed and lower-cased, is tv,
            // dvd, sat, aux or cbl; an empty type gets no search button.
            if ((!item.type.equals("")) &&
                ((activity.types[Integer.parseInt(item.type, 10)].trim().toLowerCase().equals("tv")) || (activity.types[Integer.parseInt(item.type, 10)].trim().toLowerCase().equals("dvd")) || (activity.types[Integer.parseInt(item.type, 10)].trim().toLowerCase().equals("sat")) || (activity.types[Integer.parseInt(item.type, 10)].trim().toLowerCase().equals("aux")) || (activity.types[Integer.parseInt(item.type, 10)].trim().toLowerCase().equals("cbl"))))
            {
                searchBn = new ImageView(activity);
                searchBn.setLayoutParams(params);
                searchBn.setFocusable(false);
                searchBn.setImageResource(R.drawable.searchbn);
                searchBn.setOnClickListener(activity.itemClickListener(item.channel, "search"));
                group.addView(searchBn);
            }

            ImageView delBn = new ImageView(activity);
            delBn.setLayoutParams(params);
            delBn.setFocusable(false);
            delBn.setImageResource(R.drawable.btn_del);
            delBn.setOnClickListener(activity.itemClickListener(item.channel, "del"));
            group.addView(delBn);
            item.template.layout.addView(group);
            // All buttons share the one params object, so these writes after addView size every
            // button, edit included, to 60 by 60 pixels.
            irBn.getLayoutParams().width = 60;
            irBn.getLayoutParams().height = 60;
            if (searchBn != null) {
                searchBn.getLayoutParams().width = 60;
                searchBn.getLayoutParams().height = 60;
            }
            delBn.getLayoutParams().width = 60;
            delBn.getLayoutParams().height = 60;
        }

        // what 3: ConfigLoadTask sends it after all rows are queued; loadingDialog must already be
        // set, because it is cancelled here.
        if (msg.what == 3) {
            AppState.getInstance().hideLoading();
            activity.loadingDialog.cancel();
        }

        // what 4: shows the already-set notice and stores it in loadingDialog, replacing any
        // earlier dialog reference there.
        if (msg.what == 4) {
            DialogInterface.OnClickListener dialogListener = new com.fennozo.cocina.Fennozo.phone.UI.android.EmptyDialogClickListener2(this);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.confirm, dialogListener);
            dialog.setMessage(R.string.modehaveset);
            activity.loadingDialog = dialog.create();
            activity.loadingDialog.show();
        }

        // what 5: obj is the brand type key under which RemoteListFetchTask stored its groups. A
        // picker is built with a search field above the list of group names. The watcher and the
        // item listener get the same key, so filtering swaps the adapter while a tap still
        // resolves by the row's text.
        if (msg.what == 5) {
            String type = (String)msg.obj;
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.selbrand);
            LinearLayout dialogLayout = new LinearLayout(activity);
            dialogLayout.setOrientation(1);
            ListView listView = new ListView(activity);
            EditText editor = new EditText(activity);
            editor.setImeOptions(268435456);
            editor.addTextChangedListener(new com.fennozo.cocina.Fennozo.phone.UI.android.BrandSearchWatcher(this, type, listView));
            dialogLayout.addView(editor);
            // RemoteListFetchTask stores a list, possibly empty, under the key before sending what
            // 5; an empty list opens the picker with no rows.
            ArrayList temp = (ArrayList)activity.brandsByType.get(type);
            String[] list = new String[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                list[i] = ((AvGroup)temp.get(i)).text;
            }
            listView.setCacheColorHint(0);
            listView.setAdapter(new ArrayAdapter(activity, 17367043, list));
            listView.setOnItemClickListener(new com.fennozo.cocina.Fennozo.phone.UI.android.BrandItemClickListener(this, type));
            dialogLayout.addView(listView);
            dialog.setView(dialogLayout);
            // selectDialog now holds the picker; what 6 later puts the search progress dialog in
            // the same field.
            activity.selectDialog = dialog.create();
            activity.selectDialog.show();
        }
        // what 6: obj is the list of codes to try. It opens a modal progress dialog whose
        // titleView shows the current code, then starts CodeSearchTask on a new thread; the
        // confirm button clears ready to stop that loop.
        if (msg.what == 6) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            LinearLayout dialogLayout = new LinearLayout(activity);
            dialogLayout.setOrientation(1);
            TextView info = new TextView(activity);
            info.setGravity(17);
            info.setTextSize(20.0F * AppState.getInstance().textScale);
            info.setText(activity.getString(R.string.setavbrand, new Object[] { activity.getString(R.string.confirm) }));
            dialogLayout.addView(info);
            activity.titleView = new TextView(activity);
            activity.titleView.setGravity(17);
            activity.titleView.setTextSize(20.0F * AppState.getInstance().textScale);
            activity.titleView.setText("--");
            dialogLayout.addView(activity.titleView);
            dialog.setView(dialogLayout);
            // ready must be true before the thread starts, or the loop in CodeSearchTask would end
            // at once without sending any code.
            activity.ready = true;
            DialogInterface.OnClickListener dialogListener = new com.fennozo.cocina.Fennozo.phone.UI.android.CancelSearchClickListener(this);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.confirm, dialogListener);
            // selectDialog is assigned before the thread starts because CodeSearchTask dismisses
            // it when its loop ends.
            activity.selectDialog = dialog.create();
            activity.selectDialog.show();
            ArrayList temp = (ArrayList)msg.obj;
            new Thread(new com.fennozo.cocina.Fennozo.phone.UI.android.CodeSearchTask(this, temp)).start();
        }
        // what 7: obj is the code string that CodeSearchTask is about to send, shown in brackets
        // as in "[1024]"; it is ignored until a what 6 dialog has created titleView.
        if ((msg.what == 7) &&
            (activity.titleView != null)) {
            activity.titleView.setText("[" + (String)msg.obj + "]");
        }

        // what 8: obj is a row position. The first call swaps in an EditText prefilled with the
        // row's zoneId and opens the keyboard; a later call while editing goes to finishEditing,
        // whatever row it names.
        if (msg.what == 8) {
            AvItem item = (AvItem)activity.rows.get(((Integer)msg.obj).intValue());
            if (!activity.editing) {
                item.template.textView.setVisibility(8);
                item.template.textView.setText(item.zoneId);
                activity.inputField = new EditText(activity);
                activity.inputField.setText(item.template.textView.getText().toString());
                activity.inputField.setImeOptions(268435456);
                activity.editing = true;
                // editIndex records which row is being edited.
                activity.editIndex = ((Integer)msg.obj).intValue();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(1, item.template.imageView.getId());
                params.addRule(15);
                activity.inputField.setLayoutParams(params);
                ((RelativeLayout)item.template.view).addView(activity.inputField, 1);
                // The width is set after insertion, once the field has layout params: a third of
                // screenWidth, for example 360 pixels on a 1080 screen.
                activity.inputField.getLayoutParams().width = (AppState.getInstance().screenWidth / 3);
                activity.inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
                // toggleSoftInput flips the keyboard's state rather than forcing it open.
                imm.toggleSoftInput(0, 2);
            } else {
                activity.finishEditing();
            }
        }
        // editView must be set. Its icon shows save while editing and edit otherwise.
        if (msg.what == 9) {
            View view = activity.editView;
            if (activity.editing) {
                view.setBackgroundResource(R.drawable.save);
            } else
                view.setBackgroundResource(R.drawable.btn_edit);
        }
    }
}
