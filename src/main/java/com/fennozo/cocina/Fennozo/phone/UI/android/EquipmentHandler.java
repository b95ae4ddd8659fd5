/*
 * Handles the equipment control activity's messages by code. Code 0 shows a no-device dialog that
 * closes the activity, 1 builds or refreshes a control panel for a DeviceInfo2, 2 warns of a
 * missing Z-Wave dongle, 11 puts a loaded bitmap into its view and 12 refreshes device status. For
 * code 1, the activity's loading flag decides whether a new overlay with a header grid and adapter
 * is created, or whether the existing adapter is cleared and refilled. The device's category, kind
 * and cmdClass then choose one control set: software operation buttons, on/+/-/off dimmer buttons,
 * on/off switch buttons or a level seek bar. A matching click listener is put on the grid. Overlay
 * clicks remove the panel and reset loading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class EquipmentHandler extends Handler {
    final EquipmentControlActivity activity;

    EquipmentHandler(EquipmentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // handle events related to equipment control panel
        int padding = (int)(10.0f * AppState.getInstance().scale);

        // show error dialog, no device
        if (msg.what == 0) {
            // no device found

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog is not cancelable, so the only way out is the confirm button, which
            // finishes the activity.
            builder.setMessage(R.string.nodevice);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new ExitDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if (msg.what == 1) {
            // update equipment panel

            if (msg.obj == null)
                return;
            // For code 1, msg.obj must be a DeviceInfo2.
            DeviceInfo2 d = (DeviceInfo2)msg.obj;

            // When loading is false, no panel is on screen and a new overlay is built; when it is
            // true, the existing grid and adapter are reused and only their items are replaced.
            if (!activity.loading) {
                // build the operation panel

                RelativeLayout ly = (RelativeLayout)activity.findViewById(R.id.mainlay);
                // Without the mainlay layout nothing can be shown, so the message is dropped.
                if (ly == null)
                    return;

                final RelativeLayout overlay = new RelativeLayout(activity);
                // The overlay is added before its size is set, because getLayoutParams returns
                // null until a view has a parent.
                ly.addView(overlay);

                // The overlay fills the screen so that taps outside the panel reach its dismiss
                // listener.
                overlay.getLayoutParams().width = AppState.getInstance().screenWidth;
                overlay.getLayoutParams().height = AppState.getInstance().screenHeight;

                final RelativeLayout ly3 = new RelativeLayout(activity);
                ly3.setBackgroundColor(Color.BLACK);
                overlay.addView(ly3);

                // The panel is 80% of the screen in each direction and centred, so on a 1080x1920
                // screen it is 864x1536.
                ly3.getLayoutParams().width = (int)(AppState.getInstance().screenWidth * 0.8);
                ly3.getLayoutParams().height = (int)(AppState.getInstance().screenHeight * 0.8) ;
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)ly3.getLayoutParams();
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                ly3.setLayoutParams(params2);

                // Tapping the panel's own background or the area around it both remove the overlay
                // and reset loading.
                ly3.setOnClickListener(new OverlayDismissListener(this, ly, overlay));
                overlay.setOnClickListener(new OverlayBackgroundDismissListener(this, ly, overlay));
                // An alpha of 100 out of 255 makes the black panel partly transparent.
                ly3.getBackground().setAlpha(100);

                // add device operation panel

                LinearLayout ll = new LinearLayout(activity);
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView info = new TextView(activity);
                info.setText(d.alias);
                info.setPadding(padding, padding, padding, padding);
                info.setTextColor(Color.WHITE);
                info.setTextSize(30.0f * AppState.getInstance().textScale);
                ll.addView(info);
                // headerGrid and deviceUpdater are kept on the activity so that a later message
                // with loading true can clear and refill them.
                activity.headerGrid = new GridView(activity);
                // maxItemsPerRow sets the number of button columns; the multilevel branch below
                // overrides this with one column.
                activity.headerGrid.setNumColumns(AppConfig.maxItemsPerRow);
                ll.addView(activity.headerGrid);
                ly3.addView(ll);

                activity.deviceUpdater = new BlankGridAdapter(activity);
                activity.headerGrid.setAdapter(activity.deviceUpdater);
            }
            else {
                // remove previous elements, add new controls

                activity.deviceUpdater.clear();
            }

            // Software devices get one button per operation. The last character of function is
            // dropped, the rest is split on ";", and the text before "(" is the name. Example:
            // "On(1);Off(0);" gives On and Off.
            if (d.category.toLowerCase().equals("software")) {
                // one button per enabled operation

                String oplist = "";
                String op = d.function;
                // Checking the length keeps an empty function string from reaching substring(0,
                // -1).
                if (op.length() > 0)
                    op = op.substring(0, op.length() - 1);
                String[] ops = StringUtils.splitString(op, ";");
                // visible holds one comma-separated flag per operation, and "1" shows it.
                // Operations beyond the flag list are shown.
                String[] enabled = StringUtils.splitString(d.visible, ",");
                // Example: visible "1,0" with operations On, Off and Dim shows On, hides Off, and
                // shows Dim because it has no flag.
                String[] names = new String[ops.length];
                for (int i=0; i<ops.length; i++) {
                    String[] v = StringUtils.splitString(ops[i], "(");
                    names[i] = v[0];
                }

                for (int i=0; i<names.length; i++) {
                    boolean canDisplay = true;
                    if (enabled.length > i)
                        canDisplay = enabled[i].trim().equals("1");
                    if (canDisplay) {
                        BlankGridViewHolder cell = activity.deviceUpdater.addBlankItem();
                        // When addBlankItem returns null, no button is made for that operation and
                        // its index is not recorded.
                        if (cell != null) {
                            cell.layout.setGravity(Gravity.CENTER);
                            RoundedTextView b = new RoundedTextView(activity);
                            b.setGravity(Gravity.CENTER);
                            b.setLabel(names[i]);
                            b.setBaseTextSize(AppConfig.textSize);
                            b.setTextColor(Color.WHITE);
                            b.setCornerRadius(12.0f);
                            b.setFillColor(Color.rgb(80, 150, 80));
                            cell.layout.addView(b);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)b.getLayoutParams();
                            // Margins and size scale with AppState scale, so at scale 2.0 each
                            // button is 200x200 with 40-pixel top and bottom margins.
                            params.setMargins(0, (int)(20.0f * AppState.getInstance().scale), 0, (int)(20.0f * AppState.getInstance().scale));
                            b.setLayoutParams(params);

                            b.getLayoutParams().width = (int)(100.0f * AppState.getInstance().scale);
                            b.getLayoutParams().height = (int)(100.0f * AppState.getInstance().scale);

                            // oplist records the operation index of each shown button in grid
                            // order, for example "0,2," in the example above.
                            oplist += i + ",";
                        }
                    }
                }

                // indexes of the displayed operations

                String[] ops2 = StringUtils.splitString(oplist, ",");
                // ParamDialogListener gets both the shown indexes and the full operation list, so
                // when Off is hidden, grid position 1 maps through ops2 to operation 2.
                activity.headerGrid.setOnItemClickListener(new ParamDialogListener(this, ops2, ops, d));
            }
            else if ((d.kind.toLowerCase().equals("switch_binary") || (d.cmdClass.indexOf("command_class_switch_binary") != -1)) &&
                (d.kind.toLowerCase().equals("switch_multilevel") || (d.cmdClass.indexOf("command_class_switch_multilevel") != -1))) {
                // display switch control(binary & multilevel)

                String[] names = new String[4];
                // Devices that are both binary and multilevel get four buttons. Their order sets
                // the grid positions DimmerMenuListener receives.
                names[0] = activity.getResources().getString(R.string.onstr);
                names[1] = "+";
                names[2] = "-";
                names[3] = activity.getResources().getString(R.string.offstr);

                // This both-classes branch is tested before the single-class ones, because the
                // binary-only test would otherwise take such a device first.
                for (int i=0; i<names.length; i++) {
                    BlankGridViewHolder cell = activity.deviceUpdater.addBlankItem();
                    if (cell != null) {
                        cell.layout.setGravity(Gravity.CENTER);
                        RoundedTextView b = new RoundedTextView(activity);
                        b.setGravity(Gravity.CENTER);
                        b.setLabel(names[i]);
                        b.setBaseTextSize(AppConfig.textSize);
                        b.setTextColor(Color.WHITE);
                        b.setCornerRadius(12.0f);
                        b.setFillColor(Color.BLUE);
                        cell.layout.addView(b);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)b.getLayoutParams();
                        params.setMargins(0, (int)(20.0f * AppState.getInstance().scale), 0, (int)(20.0f * AppState.getInstance().scale));
                        b.setLayoutParams(params);

                        b.getLayoutParams().width = (int)(100.0f * AppState.getInstance().scale);
                        b.getLayoutParams().height = (int)(100.0f * AppState.getInstance().scale);
                    }
                }

                // headerGrid is checked because on the loading path this call did not create it.
                if (activity.headerGrid != null)
                    activity.headerGrid.setOnItemClickListener(new DimmerMenuListener(this, d));
            }
            else if (d.kind.toLowerCase().equals("switch_binary") || (d.cmdClass.indexOf("command_class_switch_binary") != -1)) {
                // switch control(binary)

                String[] names = new String[2];
                // Binary-only switches get on and off buttons at grid positions 0 and 1 for
                // SwitchMenuListener.
                names[0] = activity.getResources().getString(R.string.onstr);
                names[1] = activity.getResources().getString(R.string.offstr);

                for (int i=0; i<names.length; i++) {
                    BlankGridViewHolder cell = activity.deviceUpdater.addBlankItem();
                    if (cell != null) {
                        cell.layout.setGravity(Gravity.CENTER);
                        RoundedTextView b = new RoundedTextView(activity);
                        b.setGravity(Gravity.CENTER);
                        b.setLabel(names[i]);
                        b.setBaseTextSize(AppConfig.textSize);
                        b.setTextColor(Color.WHITE);
                        b.setCornerRadius(12.0f);
                        b.setFillColor(Color.BLUE);
                        cell.layout.addView(b);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)b.getLayoutParams();
                        params.setMargins(0, (int)(20.0f * AppState.getInstance().scale), 0, (int)(20.0f * AppState.getInstance().scale));
                        b.setLayoutParams(params);

                        b.getLayoutParams().width = (int)(100.0f * AppState.getInstance().scale);
                        b.getLayoutParams().height = (int)(100.0f * AppState.getInstance().scale);
                    }
                }

                if (activity.headerGrid != null)
                    activity.headerGrid.setOnItemClickListener(new SwitchMenuListener(this, d));
            }
            else if (d.kind.toLowerCase().equals("switch_multilevel") || (d.cmdClass.indexOf("command_class_switch_multilevel") != -1)) {
                // switch control(multilevel)

                if (activity.headerGrid != null)
                    activity.headerGrid.setNumColumns(1);
                // A multilevel switch gets a single full-width cell, since the grid was just set
                // to one column, and that cell holds a seek bar.
                BlankGridViewHolder cell = activity.deviceUpdater.addBlankItem();
                if (cell != null) {
                    cell.layout.setGravity(Gravity.CENTER);
                    // A state that is not a base-10 number throws before the bar is added, so the
                    // cell stays empty and the error is only logged.
                    try {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View v = inflater.inflate(R.layout.seekbar, null);

                        SeekBar b = (SeekBar)v.findViewById(R.id.seekbar);
                        // The bar runs from 0 to 9, and a non-empty state such as "5" sets its
                        // starting position.
                        b.setMax(9);
                        if (!d.state.equals(""))
                            b.setProgress(Integer.parseInt(d.state, 10));
                        b.setOnSeekBarChangeListener(new LevelSeekListener(this, d));
                        cell.layout.removeAllViews();
                        cell.layout.addView(b);
                        // The width is 64% of the screen, so 691 pixels on a 1080-wide screen; the
                        // height is 45 scaled pixels.
                        b.getLayoutParams().width = (int)(AppState.getInstance().screenWidth * 0.64);
                        b.getLayoutParams().height = (int)(45.0f * AppState.getInstance().scale);
                    }
                    catch (Exception e) {
                        Log.w("ui update", e.toString());
                    }
                }
            }
        }
        if (msg.what == 2) {
            // has no zwave dongle

            if (activity.dialog != null) {
                // An open dialog is cancelled first so the warning replaces it rather than
                // stacking on top of it.
                activity.dialog.cancel();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage(R.string.nozwavedongle);
            String info = (String)msg.obj;
            DialogInterface.OnClickListener ls = new DialogCloseListener(this);
            builder.setTitle(R.string.warning);
            builder.setPositiveButton(R.string.confirm, ls);
            // The new dialog is stored on the activity so the next code 2 message can cancel it.
            activity.dialog = builder.create();
            activity.dialog.show();
        }

        // update image
        if (msg.what == 11) {
            // show the loaded bitmap in its view

            if (msg.obj == null)
                return;
            // msg.obj must be an ImageHolder; a holder without a view is ignored.
            ImageHolder ill = (ImageHolder)(msg.obj);
            if (ill.view != null) {
                ill.view.setImageBitmap(ill.bitmap);
            }
        }

        // Code 12 refreshes status from the activity's current device list.
        if (msg.what == 12) {
            // device list is ready, refresh status

            activity.refreshStatus();
        }
    }
}
