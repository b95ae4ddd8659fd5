/*
 * Turns the activity's parsed condition list into visible rows. For each ConditionItem it resolves
 * the trigger text, builds a command text from the reaction code, formats both with the
 * conditioncontent string as HTML, and adds a row through layoutHelper. Each row gets a delete
 * button and an enable icon whose listeners come from the activity. The list and labels must
 * already be filled when a message arrives. Null entries, third-party reactions without a function
 * list and rows with a blank module name are skipped.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ConditionListHandler extends Handler {

	final ConditionActivity activity;

	ConditionListHandler(ConditionActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Padding scales with the screen factor, e.g. scale 1.5 gives 15 pixels above and below
		// each icon.
		int paddingSize = (int) (10 * AppState.getInstance().scale);
		for (int a = 0; a < activity.list.size(); a++) {

			if (activity.list.get(a) == null) {
				continue;
			}

			ConditionItem action = activity.list.get(a);

			if (activity.background == null) {
				Log.w("icon", "null");
			}

			String command = "";
			String trigger = "";
			String message = "";
			Spanned messageSpan = null;

			// labels maps a trigger action code to display text; codes without a label are shown
			// raw.
			if (activity.labels.get(action.triggerAction) != null) {
				trigger = activity.labels.get(action.triggerAction);
			} else {
				trigger = action.triggerAction;
			}

			if (!trigger.equals("")) {
				// Puts the condition's value into the "%1" slot, so a text "over %1" with value 30
				// reads "over 30".
				trigger = trigger.replace("%1", action.value);
			}

			// The fixed codes Trigger, Normal and Fail are swapped for localized strings after the
			// label lookup.
			if (trigger.equals("Trigger")) {
				trigger = activity.getResources().getString(R.string.triggerstr);
			}

			if (trigger.equals("Normal")) {
				trigger = activity.getResources().getString(R.string.normalstr);
			}

			if (trigger.equals("Fail")) {
				trigger = activity.getResources().getString(R.string.failstr);
			}

			// The action channel stays as the command text when no reaction branch below matches;
			// the branches are tested in order and the first match wins.
			command = action.actionChannel;

			if (action.reAction.equals("Value")) {
				command = activity.getResources().getString(R.string.adjvalu, action.reActionValue);
			} else if (action.reAction.indexOf("AV") == 0) {
				// Shows the entry number after "AV", e.g. "AV3" gives 3.
				command = activity.getResources().getString(R.string.modeon, action.reAction.substring(2));
			} else if (action.reAction.indexOf("3RD_") != -1) {

				// A third-party reaction needs the action device's function list; without it the
				// row is skipped at the continue below.
				if (action.actionFunction != null && !action.actionFunction.equals("")) {

					// The list's last character is dropped before splitting on ";", e.g.
					// "dim(level[@low|high]);" becomes the single entry "dim(level[@low|high])".
					String[] lst = StringUtils.splitString(
							action.actionFunction.substring(0, ((action.actionFunction.length() > 1) ? action.actionFunction.length() - 1 : action.actionFunction.length())), ";");
					// The number after "3RD_" picks the entry, e.g. "3RD_0" selects the first; if
					// it is not a number, index stays at lst.length, the bounds check fails and
					// the command stays the channel.
					int index = lst.length;
					try {
						index = Integer.parseInt(action.reAction.replaceAll("3RD_", ""), 10);
					} catch (Exception e) {

					}
					if (lst.length > index) {

						// The function name is the text before "(", or the whole entry if there is
						// none; the example above gives "dim".
						int funcStartPos = 0;
						if (lst[index].indexOf("(") != -1) {
							funcStartPos = lst[index].indexOf("(");
						} else {
							funcStartPos = lst[index].length();
						}
						String functionName = lst[index].substring(0, funcStartPos);

						command = activity.getResources().getString(R.string.runfunction, functionName);

						// Arguments lie between "(" and ")", defaulting to the entry's start or
						// end when a bracket is missing; the example gives "level[@low|high]".
						int argsStartPos = 0;
						if (lst[index].indexOf("(") != -1) {
							argsStartPos = lst[index].indexOf("(") + 1;
						}

						int argsEndPos = 0;
						if (lst[index].indexOf(")") != -1) {
							argsEndPos = lst[index].indexOf(")");
						} else {
							argsEndPos = lst[index].length();
						}

						// reActionValue holds one URL-encoded value per argument, separated by
						// "~@" and matched to args by position.
						String[] values = StringUtils.splitString(action.reActionValue, "~@");

						String[] args = StringUtils.splitString(lst[index].substring(argsStartPos, argsEndPos), ",");

						for (int c = 0; c < args.length; c++) {

							// A blank argument still uses up its value slot, because c indexes
							// both arrays.
							if (args[c].trim().equals("")) {
								continue;
							}

							String v = "";
							try {
								// If there are fewer values than args, this throws and the catch
								// yields an empty string; a value that cannot be decoded is used
								// as is.
								v = URLDecoder.decode(values[c], "utf-8");
							} catch (Exception e) {
								v = c < values.length ? values[c] : "";
							}

							// An argument without "[" is shown as name=value; with one, the text
							// after it describes the value's type.
							String[] temp = StringUtils.splitString(args[c], "[");

							if (temp.length < 2) {
								if (temp.length > 0) {
									command += ", " + temp[0] + "=" + v;
								}

							} else {
								if (temp[1].indexOf("@") == 0) {// enum: the value is an index into the listed options

									// The leading "@" and trailing "]" are cut and the options
									// split on "|", so "@low|high]" with value "1" shows
									// "level=high".
									String[] valueList = StringUtils.splitString(temp[1].substring(1, (temp[1].length() - 1)), "|");
									try {
										// A value past the end of the list, a negative value or a
										// non-number falls back to the raw value through the else
										// or the catch.
										if (Integer.parseInt(v, 10) < valueList.length) {
											command += ", " + StringUtils.splitString(args[c], "[")[0] + "=" + valueList[Integer.parseInt(v, 10)];
										} else {
											command += ", " + StringUtils.splitString(args[c], "[")[0] + "=" + v;
										}
									} catch (Exception e) {
										command += ", " + StringUtils.splitString(args[c], "[")[0] + "=" + v;
									}

								} else {
									command += ", " + StringUtils.splitString(args[c], "[")[0] + "=" + v;

								}
							}

						}

					}

				} else {
					continue;
				}

			} else if (action.reAction.indexOf("POST_FB") != -1) {
				command = activity.getResources().getString(R.string.postfbstr);
			} else if (action.reAction.indexOf("POST_WB") != -1) {
				command = activity.getResources().getString(R.string.postwbstr);
			} else if (action.reAction.equals("POST")) {
				command = activity.getResources().getString(R.string.poststr);
			} else if (action.reAction.equals("On")) {
				command = activity.getResources().getString(R.string.onstr);
			} else if (action.reAction.equals("Off")) {
				command = activity.getResources().getString(R.string.offstr);
			}

			try {
				String ch = "";
				// Post reactions show their decoded reActionValue as the detail text; every other
				// reaction shows the decoded email field.
				if (action.reAction.indexOf("POST_FB") != -1 || action.reAction.indexOf("POST_WB") != -1 || action.reAction.equals("POST")) {
					ch = URLDecoder.decode(action.reActionValue, "utf-8");
				} else {
					ch = URLDecoder.decode(action.email, "utf-8");
				}

				String moduleName = "";
				moduleName = action.actionAlias;

				// The channel is added in parentheses, e.g. alias "Lamp" with channel "2" gives
				// "Lamp (2)"; a blank result skips the row.
				if (!action.actionChannel.equals("")) {
					moduleName += " (" + action.actionChannel + ")";
				}

				if (!moduleName.trim().equals("")) {
					// The format receives trigger alias, trigger text, module name, command and
					// detail in that order.
					message = activity.getResources().getString(R.string.conditioncontent, action.triggerAlias, trigger, moduleName, command, ch);
				} else {
					continue;
				}
				messageSpan = Html.fromHtml(message);

			} catch (UnsupportedEncodingException e) {

			}

			// The row is still added when decoding failed; messageSpan then stays null and no text
			// is set.
			ListItemData itemData = new ListItemData(activity.background, "");

			// addItem may return null, in which case the row gets no sizing or buttons.
			action.itemView = activity.layoutHelper.addItem(itemData);

			if (action.itemView != null) {
				if (messageSpan != null) {
					action.itemView.textView.setText(messageSpan);
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int size = (int) (10 * AppState.getInstance().scale);
				layoutParams.setMargins(size, 0, size, 0);
				action.itemView.imageView.setLayoutParams(layoutParams);
				action.itemView.imageView.getLayoutParams().height = AppConfig.iconSize;
				action.itemView.imageView.getLayoutParams().width = AppConfig.iconSize;
				action.itemView.textView.setTextSize(AppConfig.textSize);
				action.itemView.imageView.setPadding(0, paddingSize, 0, paddingSize);

				// This bar holds the delete button at child 0 and the status icon at child 1;
				// ConditionMessageHandler finds the icon by that index, so the order must stay.
				LinearLayout bgLayout = new LinearLayout(activity);
				bgLayout.setPadding(0, 0, 0, 0);

				ImageView deleteBtn = new ImageView(activity);
				deleteBtn.setImageResource(R.drawable.btn_del);
				deleteBtn.setFocusable(false);
				deleteBtn.setOnClickListener(activity.createRemoveListener(action));

				bgLayout.addView(deleteBtn);

				ImageView statusIcon = new ImageView(activity);
				// Only an enable value of exactly "1" shows the enabled icon; anything else shows
				// disabled.
				if (action.enable.equals("1")) {
					statusIcon.setImageResource(R.drawable.enable);
				} else {
					statusIcon.setImageResource(R.drawable.disable);
				}
				statusIcon.setFocusable(false);
				statusIcon.setOnClickListener(activity.createEnableListener(action));

				bgLayout.addView(statusIcon);

				action.itemView.layout.addView(bgLayout);
			}
		}
	}

}
