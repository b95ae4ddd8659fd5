package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

// Orders devices by kind (reversed), then by name
// Uses this for the sort
class DeviceComparator implements Comparator {

	final ConditionSetActivity activity;

	DeviceComparator(ConditionSetActivity tparent) {
		activity = tparent;
	}

	/**
	 * With equal triggerName, ascending by alias; otherwise descending by triggerName, both with
	 * the Chinese collator. Example: kinds "a" and "b" put "b" first.
	 */
	public int compareDevices(ActionItem d1, ActionItem d2) {

		// Our compare needs to take into account the device type
		if (d1.triggerName.equals(d2.triggerName)) {

			// Equal so we go by the name
			return Collator.getInstance(Locale.CHINESE).compare(d1.actionValue,
					d2.actionValue);
		} else {

			// Compare our different items by reversing the item order
			return Collator.getInstance(Locale.CHINESE).compare(d2.triggerName,
					d1.triggerName);
		}

	}

	@Override
	public int compare(Object o1, Object o2) {

		ActionItem d1 = (ActionItem) o1;
		ActionItem d2 = (ActionItem) o2;
		return this.compareDevices(d1, d2);
	}

}
