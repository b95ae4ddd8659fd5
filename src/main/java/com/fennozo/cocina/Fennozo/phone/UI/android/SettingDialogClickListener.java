/*
 * Opens the setup dialog for one row when that row is tapped. The row at the stored index becomes
 * the activity's selectedRow. The dialog shows a spinner over activity.types and one over
 * activity.portChoices, each under a text label. Confirm hands both spinners to
 * PortSelectListener, and cancel goes to NoOpClickListener2.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

//设置单元格显示
class SettingDialogClickListener implements View.OnClickListener {
    final RemoteSetActivity activity;
    private int index;

    SettingDialogClickListener(RemoteSetActivity activity, int index) {this.activity = activity;this.index = index; }

    @Override
    public void onClick(View v) {
        // selectedRow is replaced on every tap before the dialog shows; index must be a valid
        // position in rows.
        activity.selectedRow = ((AvItem)activity.rows.get(index));
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Label padding is 20 scaled by the display scale, for example 40 pixels at scale 2.0.
        int padding = (int)(20.0F * AppState.getInstance().scale);
        LinearLayout dialogLayout = new LinearLayout(activity);
        TextView typeLabel = new TextView(activity);
        typeLabel.setTextSize(20.0F * AppState.getInstance().textScale);
        typeLabel.setPadding(padding, padding, padding, padding);
        typeLabel.setText(activity.getResources().getString(R.string.uistr));
        dialogLayout.addView(typeLabel);
        final Spinner spinnerType = new Spinner(activity);
        // Spinner position i shows types[i], the same indexing that ConfigLoadTask and
        // RemoteSetHandler apply to item.type, so a position can serve directly as a stored type
        // index.
        ArrayAdapter adapter = new ArrayAdapter(activity, 17367048, activity.types);
        adapter.setDropDownViewResource(17367049);
        spinnerType.setAdapter(adapter);
        dialogLayout.addView(spinnerType);
        TextView portLabel = new TextView(activity);
        portLabel.setTextSize(20.0F * AppState.getInstance().textScale);
        portLabel.setPadding(padding, padding, padding, padding);
        portLabel.setText(activity.getResources().getString(R.string.port));
        dialogLayout.addView(portLabel);
        final Spinner spinnerPort = new Spinner(activity);
        // Position i likewise shows portChoices[i], matching how item.port is read back as an
        // index into portChoices.
        ArrayAdapter adapter2 = new ArrayAdapter(activity, 17367048, activity.portChoices);
        adapter2.setDropDownViewResource(17367049);
        spinnerPort.setAdapter(adapter2);
        dialogLayout.addView(spinnerPort);
        dialog.setView(dialogLayout);
        dialog.setPositiveButton(R.string.confirm, new com.fennozo.cocina.Fennozo.phone.UI.android.PortSelectListener(this, spinnerType, spinnerPort));
        dialog.setNegativeButton(R.string.cancel, new com.fennozo.cocina.Fennozo.phone.UI.android.NoOpClickListener2(this));
        dialog.setTitle(R.string.setting);
        dialog.create().show();
    }
}
