/*
 * Applies the rename dialog from StatusHandler code 8. A non-blank name is set on the device's
 * row, and on the rows of its other channels for multi-channel devices. The new name and the group
 * kind are then saved through activity.updateDevice. A blank name instead posts code 9 so
 * StatusHandler shows the "no alias" dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

class RenameDialogListener implements DialogInterface.OnClickListener {

	final StatusHandler owner;
	
	private final EditText kindInput;
	private final EditText nameInput;
	private final CameraItem device;
	private final int index;

	RenameDialogListener(StatusHandler owner, EditText kindInput, EditText nameInput, CameraItem device,
			int index) {
		
		super();
		
		this.owner = owner;
		
		this.kindInput = kindInput;
		this.nameInput = nameInput;

		this.device = device;
		this.index = index;

	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		String kindValue = kindInput.getText().toString();
		
		// A name of only spaces counts as blank, but a non-blank name is stored untrimmed.
		if (!nameInput.getText().toString().trim().equals("")) {

			device.view.textView.setText(nameInput.getText().toString());

			// Multi-channel device: rename the other channels as well
			if (!device.mid.equals("") && !device.mid.equals("1")) {
				// Inside the outer check the same test always holds, so channelCount becomes -1
				// here and is then replaced by the parsed mid.
				int channelCount;

				if (!device.mid.equals("") && !device.mid.equals("1")) {
					channelCount = -1;
				} else {
					channelCount = 1;
				}

				if (channelCount == -1) {
					channelCount = 1;
					try {
						// A mid of "3" gives three channels; a non-numeric mid leaves 1, so the
						// loop below does not run.
						channelCount = Integer.parseInt(device.mid, 10);
					} catch (Exception e) {
						// skip
					}
				}

				// Channel 1 is the device itself, already renamed above, so the loop starts at 2;
				// for mid "3" it updates keys "zid_2" and "zid_3" from deviceMap.
				for (int i = 2; i < channelCount + 1; i++) {
					CameraItem channelDevice = (CameraItem) owner.activity.deviceMap.get(device.zid + "_"
							+ i);
					channelDevice.view.textView.setText(nameInput.getText().toString());
				}
			}

			// index is the item's position in activity.devices, set when DeviceViewHandler2 added
			// it.
			owner.activity.updateDevice(index, nameInput.getText().toString(), kindValue);
		} else {
			Message m = owner.activity.statusHandler.obtainMessage();
			m.what = 9;
			m.sendToTarget();
		}
	}
}
