/*
 * Handles UI messages for the family screen on the handler's thread. what 0 shows a non-cancelable
 * no-device dialog whose button closes the activity. what 2 starts renaming the member at the
 * given index by hiding its name text and inserting an EditText beside its icon. what 3 swaps the
 * selected button's background between the save and edit images to match the editing flag, so
 * messages 2 then 3, in that order, leave the button showing save once editing has begun.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

class FamilyMessageHandler extends Handler {
	final FamilyActivity activity;

	FamilyMessageHandler(final FamilyActivity d) { activity = d; }

	public void handleMessage(final Message msg){
		if(msg.what==0){  //no device
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.nodevice);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.confirm, new DialogCancelListener(this));

			final AlertDialog alert = builder.create();
			alert.show();
		}
		if(msg.what==2){
			if(msg.obj==null){
				return;
			}
			int intValue = ((Integer)msg.obj).intValue();
			// Indexes past the end of members are ignored.
			if(intValue>=activity.members.size()){
				return;
			}
			final FamilyMember member = (FamilyMember)activity.members.get(intValue);
			// While an edit is already open, message 2 saves it instead of starting another.
			if (!activity.editing) {
				// Members without a built row cannot be edited, and nothing happens.
				if (member.icon != null) {
					member.icon.textView.setVisibility(View.GONE);
					member.icon.textView.setText(member.icon.textView.getText().toString());
					activity.nameEdit = new EditText(activity);
					activity.nameEdit.setText(member.icon.textView.getText().toString());
					activity.nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
					activity.editing = true;
					activity.editIndex = ((Integer)msg.obj).intValue();
					final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.RIGHT_OF, member.icon.imageView.getId());
					rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					activity.nameEdit.setLayoutParams(rlp);
					final RelativeLayout relLayout=(RelativeLayout)member.icon.view;
					// Index 1 puts the field right after the row's first child, and the RIGHT_OF
					// rule places it beside the icon.
					relLayout.addView(activity.nameEdit, 1);
					// The width is set after addView, to a third of the screen width.
					activity.nameEdit.getLayoutParams().width = AppState.getInstance().screenWidth / 3;
					activity.nameEdit.requestFocus();
					final InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
					// toggleSoftInput flips the keyboard's visibility, so it opens here if it was
					// closed.
					inputManager.toggleSoftInput(0,   
                        	InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				activity.saveEdit();
			}
		}
		if(msg.what==3){
			if(activity.selectedView!=null){
				if(activity.editing){
					// editing true means a rename is open, so the button offers save.
					activity.selectedView.setBackgroundResource(R.drawable.save);
				}else{
					activity.selectedView.setBackgroundResource(R.drawable.btn_edit);
				}
			}
		}
	}
}
