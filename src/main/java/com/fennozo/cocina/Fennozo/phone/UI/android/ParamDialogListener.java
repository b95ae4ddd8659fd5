/*
 * Handles a tap on a device's function list. options maps each row to an index into actions, whose
 * entries are call signatures. A signature containing "()" is run at once by ExecCommandTask on a
 * new thread. Otherwise each comma-separated parameter spec becomes one labelled input row: a text
 * field, a spinner of fixed choices, a spinner of other device or camera aliases, or a prefilled
 * text field. Each input is appended to activity.selected, and the dialog's confirm button hands
 * over to ParamSubmitTask.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class ParamDialogListener implements AdapterView.OnItemClickListener {
   final EquipmentHandler panel;
   private final DeviceInfo2 device;
   private final String[] options;
   private final String[] actions;

   ParamDialogListener(EquipmentHandler p, String[] opt, String[] act, DeviceInfo2 dev) {
      panel = p;
      options = opt;
      actions = act;
      device = dev;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      // Rows at or past the length of options are ignored.
      if (options.length > position) {
         // options[position] has to parse as an integer index into actions. For example "toggle()"
         // is run directly, while "dim(level)" opens the parameter dialog.
         if (actions[Integer.parseInt(options[position])].toString().indexOf("()") != -1) {
            Thread RunThread = new Thread(new ExecCommandTask(this, options, position, device));
            RunThread.start();
         } else {
            //有参数
            panel.activity.selected = new ArrayList();
            // Takes the text between the first "(" and the first ")", or "" without them. The
            // selected list has just been reset; one InputHolder is added per row, in row order,
            // and ParamSubmitTask joins values in that order.
            String signature = actions[Integer.parseInt(options[position])];
            String action = (signature.indexOf("(") != -1 && signature.indexOf(")") > signature.indexOf("("))
                    ? signature.substring(signature.indexOf("(") + 1, signature.indexOf(")")) : "";
            // A blank list between the parentheses opens no dialog and sends nothing, although
            // selected has already been emptied.
            if (!action.trim().equals("")) {
               // Specs are split on commas before brackets are read, so a spec can't contain a
               // comma, even inside its brackets.
               String p[] = StringUtils.splitString(action,
                       ",");

               LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.WRAP_CONTENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
               // The 5-unit margin is multiplied by AppState scale; a scale of 2.0 gives 10-pixel
               // margins.
               lp.setMargins(
                       (int) (5 * AppState.getInstance().scale),
                       (int) (5 * AppState.getInstance().scale),
                       (int) (5 * AppState.getInstance().scale),
                       (int) (5 * AppState.getInstance().scale));
               LinearLayout l = new LinearLayout(panel.activity);
               l.setOrientation(LinearLayout.VERTICAL);
               for (int k = 0; k < p.length; k++) {
                  // n[0] is the label and n[1] is the text after the first "["; further "[" pieces
                  // are not read.
                  String[] n = StringUtils.splitString(p[k],
                          "[");
                  LinearLayout l2 = new LinearLayout(panel.activity);
                  TextView textView = new TextView(panel.activity);
                  textView.setLayoutParams(lp);
                  textView.setTextColor(Color.WHITE);
                  l2.addView(textView);
                  // A spec without "[" uses its whole text as the label and gets an empty text
                  // field.
                  if (p[k].indexOf("[") == -1) {
                     textView.setText(p[k]);
                     EditText editText = new EditText(panel.activity);
                     l2.addView(editText);
                     panel.activity.selected
                             .add(new InputHolder(panel.activity, editText));
                     l.addView(l2);
                     // The width is set after addView because LinearLayout.addView gives the child
                     // default layout params, and getLayoutParams would be null before that.
                     editText.getLayoutParams().width = (AppState
                             .getInstance().screenWidth / 4);
                  } else {
                     // A bracketed spec that splits into fewer than two parts adds no row and no
                     // input.
                     if (n.length >= 2) {
                        textView.setText(n[0]);
                        if (n[1].indexOf("@") == 0) {
                           // Drops the leading "@" and the last two characters; "@A|B|]" becomes
                           // "A|B", which is then split on "|".
                           String choices = n[1].substring(1,
                                   n[1].length() > 2 ? n[1]
                                           .length() - 2 : n[1].length());
                           Spinner spinner = new Spinner(
                                   panel.activity);
                           ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                   panel.activity,
                                   android.R.layout.simple_spinner_item,
                                   StringUtils.splitString(choices,
                                           "|"));
                           adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                           spinner.setAdapter(adapter);
                           l2.addView(spinner);
                           // An empty value marks a fixed-choice spinner, so ParamSubmitTask sends
                           // its selected position, not its text.
                           panel.activity.selected
                                   .add(new InputHolder(
                                           panel.activity,
                                           spinner, ""));
                           l.addView(l2);
                        } else if (n[1].indexOf("#") == 0) {
                           // "#camalias" lists the ControlItem values from stateMap; any other "#"
                           // spec lists aliases of related devices from nameMap.
                           String t = "";
                           Iterator iter = null;
                           //获取摄像头或同类设备的别名
                           if (n[1].toLowerCase().indexOf(
                                   "#camalias") == 0) {
                              if (panel.activity.stateMap != null) {
                                 iter = panel.activity.stateMap
                                         .entrySet()
                                         .iterator();
                              }
                           } else {
                              if (panel.activity.nameMap != null) {
                                 iter = panel.activity.nameMap
                                         .entrySet()
                                         .iterator();
                              }
                           }
                           if (iter != null) {
                              while (iter.hasNext()) {
                                 Map.Entry entry = (Map.Entry) iter
                                         .next();
                                 if (n[1].toLowerCase().indexOf(
                                         "#camalias") == 0) {
                                    ControlItem ci = (ControlItem) entry
                                            .getValue();
                                    if (ci != null) {
                                       t = t + ci.value + ",";
                                    }

                                 } else {
                                    DeviceInfo2 di = (DeviceInfo2) entry
                                            .getValue();
                                    if (di != null) {
                                       // A device qualifies when its comma-separated, lowercased
                                       // gKind contains an exact match of this device's trimmed,
                                       // lowercased gKind. The indexOf check is only a quick
                                       // substring prefilter. gKind "light" matches "Light,Fan"
                                       // but not "lightbar".
                                       if (di.gKind
                                                       .toLowerCase()
                                                       .indexOf(
                                                               device.gKind
                                                                       .toLowerCase()) != -1) {
                                          // Entries sharing this device's zid are skipped, which
                                          // excludes every channel of the device itself, including
                                          // those keyed "zid_channel".
                                          if (!di.zid
                                                  .equals(device.zid)) {
                                             boolean flag = false;
                                             String[] m = StringUtils
                                                     .splitString(
                                                             di.gKind
                                                                     .toLowerCase(),
                                                             ",");
                                             for (int i = 0; i < m.length; i++) {
                                                if (m[i].equals(device.gKind
                                                        .trim()
                                                        .toLowerCase())) {
                                                   flag = true;
                                                   break;
                                                }
                                             }
                                             if (flag) {
                                                t = t
                                                        + di.alias
                                                        + ",";
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }

                           // Removes the trailing comma; "A,B," becomes "A,B".
                           if (!t.equals("")) {
                              t = t.substring(0,
                                      t.length() > 0 ? t
                                              .length() - 1 : t
                                              .length());
                           }
                           // With no candidates, the row falls back to a free text field, which
                           // ParamSubmitTask submits as typed text.
                           if (!t.equals("")) {
                              Spinner spinner = new Spinner(
                                      panel.activity);
                              ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                      panel.activity,
                                      android.R.layout.simple_spinner_item,
                                      StringUtils
                                              .splitString(t,
                                                      ","));
                              adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                              spinner.setAdapter(adapter);
                              l2.addView(spinner);
                              // The "alias" marker makes ParamSubmitTask send the chosen entry's
                              // text instead of its position.
                              panel.activity.selected
                                      .add(new InputHolder(
                                              panel.activity,
                                              spinner, "alias"));
                              l.addView(l2);
                           } else {
                              EditText editText = new EditText(
                                      panel.activity);
                              l2.addView(editText);
                              panel.activity.selected
                                      .add(new InputHolder(
                                              panel.activity,
                                              editText));
                              l.addView(l2);
                              editText.getLayoutParams().width = (AppState
                                      .getInstance().screenWidth / 4);
                           }

                        } else {
                           EditText editText = new EditText(
                                   panel.activity);
                           // The default text is n[1] without its last character; spec "Delay[30]"
                           // gives "30".
                           String hint = n.length >= 2 ? n[1]
                                   : "";
                           hint = hint.length() > 0 ? hint
                                   .substring(0,
                                           hint.length() - 1)
                                   : hint;
                           editText.setText(hint);
                           l2.addView(editText);
                           panel.activity.selected
                                   .add(new InputHolder(
                                           panel.activity,
                                           editText));
                           l.addView(l2);
                           editText.getLayoutParams().width = (AppState
                                   .getInstance().screenWidth / 4);
                        }

                     }
                  }
               }
               // The dialog is stored in activity.dialog. Its confirm listener keeps the options,
               // position and device so the submit task can build the request later.
               AlertDialog.Builder builder = new AlertDialog.Builder(
                       panel.activity);

               ParamConfirmListener ci = new ParamConfirmListener(this, options, position, device);
               ParamCancelListener cancelListener = new ParamCancelListener(this);

               builder.setPositiveButton(R.string.confirm, ci);
               builder.setNegativeButton(R.string.cancel, cancelListener);

               panel.activity.dialog = builder.create();
               panel.activity.dialog.setView(l);
               panel.activity.dialog.setTitle(R.string.setting);
               panel.activity.dialog.show();

            }

         }
      }
   }
}
