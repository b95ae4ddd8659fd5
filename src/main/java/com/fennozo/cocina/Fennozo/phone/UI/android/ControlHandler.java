/*
 * Main-thread Handler that turns integer codes, sent by the activity's worker tasks and listeners,
 * into UI work. That work is showing or hiding the shared loading indicator, rebuilding the device
 * grid, and replacing the activity's single dialog field with new alert dialogs. Most branches
 * read or overwrite activity.dialog, so a later message acts on whichever dialog was stored last.
 * Codes 1 and 15 share the grid holders kept in deviceMap: 1 fills the map and 15 changes the
 * holders' alpha.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

class ControlHandler extends Handler {
    final ZWaveControlActivity activity;

    ControlHandler(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            AppState.getInstance().showLoading();
        }
        if (msg.what == 1) {
            // Message 1 redraws the grid from activity.devices. Each holder is stored in deviceMap
            // before it is dimmed or laid out.
            if (this.activity.gridView != null) {
                // A new adapter is built on every rebuild. deviceMap is keyed by detail, so entries
                // are overwritten rather than duplicated, and message 15 walks them.
                this.activity.adapter = new GridAdapter(this.activity);
                this.activity.gridView.setAdapter(this.activity.adapter);
                for (int i = 0; i < this.activity.devices.size(); i++) {
                    GridItem item = this.activity.devices.get(i);
                    GridViewHolder holder = this.activity.adapter.addItem(item);
                    this.activity.deviceMap.put(item.detail, holder);
                    // Items are dimmed to 0.3 unless AppConfig.isDebugLogging is set, and
                    // replugzwave always stays at full alpha. ControlItemClickListener accepts
                    // clicks under the same condition. SDK 10 and lower use a zero-length
                    // AlphaAnimation with fillAfter because View.setAlpha only exists from API 11.
                    if (!AppConfig.isDebugLogging && !item.detail.equals("replugzwave")) {
                        if (Build.VERSION.SDK_INT <= 10) {
                            AlphaAnimation alphaUp = new AlphaAnimation(1.0f, 0.3f);
                            alphaUp.reset();
                            alphaUp.setDuration(0);
                            alphaUp.setFillAfter(true);
                            holder.image.startAnimation(alphaUp);
                            holder.label.startAnimation(alphaUp);
                        } else {
                            holder.image.setAlpha(0.3f);
                            holder.label.setAlpha(0.3f);
                        }
                    }
                    AppState.getInstance().layoutItem(holder, i);
                }
            }
            // Loading is hidden even when gridView is null.
            AppState.getInstance().hideLoading();
        }
        // Codes 2, 3 and 4 act on the current dialog without a null check, so activity.dialog must
        // already exist; code 6 has the same requirement. Code 2 cancels the dialog, which also
        // fires any cancel listener, and 4 dismisses it without one.
        if (msg.what == 2) {
            this.activity.dialog.cancel();
            AppState.getInstance().hideLoading();
        }
        if (msg.what == 3) {
            this.activity.dialog.show();
            AppState.getInstance().showLoading();
        }
        if (msg.what == 4) {
            this.activity.dialog.dismiss();
            AppState.getInstance().hideLoading();
        }
        // Message 5 comes from AutoConfigTask: the zid, alias and kind are parts 0, 1 and 2 of
        // msg.obj. %20 in the alias is turned back into spaces, the reverse of SetValueTask's
        // encoding.
        if (msg.what == 5) {
            String zid = StringUtils.splitString((String) msg.obj, "\n")[0];
            String alias = StringUtils.splitString((String) msg.obj, "\n")[1].replace("%20", " ");
            String kind = StringUtils.splitString((String) msg.obj, "\n")[2];
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            // Because the dialog is not cancelable, it closes only through its confirm button.
            builder.setCancelable(false);
            // The new dialog is stored before it is shown, so later messages 4, 6 and 9 act on
            // this naming dialog.
            this.activity.dialog = builder.create();
            // Margins and padding are 5 and 10 times AppState's scale. For example, a scale of 2.0
            // gives 10 and 20 pixels.
            int margin = (int) (5.0f * AppState.getInstance().scale);
            int h = (int) (10.0f * AppState.getInstance().scale);
            LinearLayout.LayoutParams inputparams = new LinearLayout.LayoutParams(-2, -2);
            inputparams.setMargins(margin, margin, margin, margin);
            LinearLayout.LayoutParams kindinputparams = new LinearLayout.LayoutParams(-1, -2);
            kindinputparams.setMargins(margin, margin, margin, margin);
            LinearLayout linearLayout = new LinearLayout(this.activity);
            linearLayout.removeAllViews();
            linearLayout.setLayoutParams(inputparams);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(0, 0, 0, 0);
            TextView t2 = new TextView(this.activity);
            t2.setPadding(h, h, h, h);
            t2.setText(R.string.devicename);
            linearLayout.addView(t2);
            EditText aliasinput = new EditText(this.activity);
            aliasinput.setImeOptions(268435456);
            // The alias field starts with the alias from the gateway. The kind field starts empty,
            // and its text is added to the detected kind on confirm.
            aliasinput.setText(alias);
            aliasinput.setPadding(h, h, h, h);
            aliasinput.setLayoutParams(kindinputparams);
            linearLayout.addView(aliasinput);
            TextView t = new TextView(this.activity);
            t.setPadding(h, h, h, h);
            t.setText(R.string.setgkind);
            linearLayout.addView(t);
            EditText kindinput = new EditText(this.activity);
            kindinput.setImeOptions(268435456);
            kindinput.setPadding(h, h, h, h);
            kindinput.setLayoutParams(kindinputparams);
            linearLayout.addView(kindinput);
            this.activity.dialog.setView(linearLayout);
            // The detected kind is passed as existing, so whatever the user types is appended to
            // it rather than replacing it.
            DialogInterface.OnClickListener btnListener9 = new DeviceNameConfirmListener(this, kind, kindinput, zid, aliasinput);
            this.activity.dialog.setTitle(R.string.setting);
            this.activity.dialog.setButton(-1, this.activity.getResources().getString(R.string.confirm), btnListener9);
            this.activity.dialog.show();
        }
        // Code 6 only replaces the dialog's message text. AddRemoveTask sends its countdown this
        // way, and ReplugTask sends a found message.
        if (msg.what == 6) {
            this.activity.dialog.setMessage((String) msg.obj);
        }
        // Code 8 comes from SetValueTask when saveProfile replies with fail. It shows a fixed
        // toast and leaves the dialog alone.
        if (msg.what == 8) {
            AppState.getInstance().showToast("請確認是否有輸入別名");
        }
        // Code 9 follows saving an AV device whose ZID is not yet in tag. The mode prompt appears
        // only when the cache holds an "av" entry; otherwise the dialog is just dismissed.
        if (msg.what == 9) {
            this.activity.dialog.dismiss();
            String function = (String) this.activity.cache.get("av");
            if (function != null) {
                String zid2 = (String) msg.obj;
                DialogInterface.OnClickListener btnListener8 = new OpenRemoteSetListener(this, zid2);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
                builder2.setCancelable(false);
                builder2.setPositiveButton(R.string.setmode, btnListener8);
                builder2.setMessage(R.string.nomodeset);
                this.activity.dialog = builder2.create();
                this.activity.dialog.show();
            }
        }
        // Code 10 is AutoConfigTask's case where the gateway returned no alias.
        if (msg.what == 10) {
            DialogInterface.OnClickListener btnListener7 = new AddWarningListener(this);
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this.activity);
            builder3.setCancelable(false);
            builder3.setPositiveButton(R.string.confirm, btnListener7);
            builder3.setMessage(R.string.addwarning);
            this.activity.dialog = builder3.create();
            this.activity.dialog.show();
        }
        // Code 12 comes from ReplugTask when the port search fails. Confirm runs replug with the
        // carried status on a new thread, while the negative button posts code 2 to close the
        // dialog.
        if (msg.what == 12) {
            if (this.activity.dialog != null) {
                this.activity.dialog.cancel();
            }
            AlertDialog.Builder builder4 = new AlertDialog.Builder(this.activity);
            builder4.setCancelable(false);
            builder4.setMessage(R.string.replugin);
            // This is the status string from ReplugTask, which is later passed to replug.
            String zid3 = (String) msg.obj;
            DialogInterface.OnClickListener btnListener6 = new ReplugConfirmListener(this, zid3);
            DialogInterface.OnClickListener btnListener5 = new ReplugCancelListener(this);
            builder4.setTitle(R.string.warning);
            builder4.setPositiveButton(R.string.confirm, btnListener6);
            builder4.setNegativeButton(R.string.continuestr, btnListener5);
            this.activity.dialog = builder4.create();
            this.activity.dialog.show();
        }
        // Code 13 replaces the dialog with a finding message. Since setCancelable is not called,
        // this one can be dismissed with back.
        if (msg.what == 13) {
            if (this.activity.dialog != null) {
                this.activity.dialog.cancel();
            }
            AlertDialog.Builder builder5 = new AlertDialog.Builder(this.activity);
            builder5.setMessage(R.string.finding);
            this.activity.dialog = builder5.create();
            this.activity.dialog.show();
        }
        // Code 14 is posted when an item that is not enabled is clicked. Its confirm listener
        // starts an EmptyTask thread, so the press only closes the warning.
        if (msg.what == 14) {
            if (this.activity.dialog != null) {
                this.activity.dialog.cancel();
            }
            AlertDialog.Builder builder6 = new AlertDialog.Builder(this.activity);
            builder6.setCancelable(false);
            builder6.setMessage(R.string.nozwavedongle);
            String zid4 = (String) msg.obj;
            DialogInterface.OnClickListener btnListener4 = new NoDongleConfirmListener(this);
            builder6.setTitle(R.string.warning);
            builder6.setPositiveButton(R.string.confirm, btnListener4);
            this.activity.dialog = builder6.create();
            this.activity.dialog.show();
        }
        // Code 15 sets every grid item except replugzwave to the Float alpha in msg.obj.
        // ReplugTask sends 1.0 after a successful port search and 0.3 after a failed one.
        if (msg.what == 15) {
            float alpha = ((Float) msg.obj).floatValue();
            Iterator<Map.Entry<String, GridViewHolder>> iter = this.activity.deviceMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, GridViewHolder> entry = iter.next();
                if (!entry.getKey().equals("replugzwave")) {
                    GridViewHolder holder2 = entry.getValue();
                    if (Build.VERSION.SDK_INT <= 10) {
                        AlphaAnimation alphaUp2 = new AlphaAnimation(1.0f, alpha);
                        alphaUp2.reset();
                        alphaUp2.setDuration(0);
                        alphaUp2.setFillAfter(true);
                        holder2.image.startAnimation(alphaUp2);
                        holder2.label.startAnimation(alphaUp2);
                    } else {
                        holder2.image.setAlpha(alpha);
                        holder2.label.setAlpha(alpha);
                    }
                }
            }
        }
    }
}
