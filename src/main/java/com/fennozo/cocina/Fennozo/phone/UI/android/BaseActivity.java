/*
 * Base screen for the app's activities: it adds the Exit options-menu item (id 99) and, while
 * speech is playing, a Stop-voice item (id 98). Choosing Exit opens a confirmation dialog whose
 * buttons are ExitConfirmListener and ExitCancelListener. Subclasses can also add a right-aligned
 * clickable icon to a layout with id topLayout.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BaseActivity extends Activity {
	/**
	 * Puts an icon at the right of the top bar, when the screen has one.
	 */
	public void addTopIcon(int resId, View.OnClickListener listener) {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		// Screens without a topLayout view get no icon, and the call does nothing.
		if (topLayout == null)
			return;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value that on/off rules such as ALIGN_PARENT_RIGHT
		// expect.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		ImageView icon = new ImageView(this);
		icon.setImageResource(resId);
		icon.setLayoutParams(lp);
		icon.setOnClickListener(listener);
		topLayout.addView(icon);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 99 and 98 are the keys that onOptionsItemSelected switches on; order 8 places Exit
		// after Stop voice (order 1).
		menu.add(0, 99, 8, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item 98 is added the first time speech is found playing and is only shown again on later
	 * calls. It is hidden only when there is no speech manager.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (AppConfig.speechManager != null) {
			if (AppConfig.speechManager.isSpeaking()) {
				if (menu.findItem(98) == null)
					menu.add(0, 98, 1, R.string.stopvoice);
				else
					menu.findItem(98).setVisible(true);
			}
		} else {
			if (menu.findItem(98) != null)
				menu.findItem(98).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 99:
			ExitConfirmListener confirmListener = new ExitConfirmListener(this);
			ExitCancelListener cancelListener = new ExitCancelListener(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog cannot be dismissed with Back, so only Exit or Cancel closes it.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.exit, confirmListener);
			builder.setNegativeButton(R.string.cancel, cancelListener);

			builder.setMessage(R.string.exitstr);

			AlertDialog diag = builder.create();
			diag.setTitle(R.string.exit);
			diag.show();
			break;
		case 98:
			if (AppConfig.speechManager != null)
				AppConfig.speechManager.stopSpeaking();
			break;
		}

		// Every item, handled here or not, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
