/*
 * Pairs a group index with a list of items; the constructor's defaults are overwritten at once,
 * and the given list is stored by reference.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;

class KeyGroupInfo {

	final RemoteActivity activity;

	int index;
	ArrayList items;

	public KeyGroupInfo(RemoteActivity activity, int index, ArrayList items) {
		this.activity = activity;
		this.index = -1;
		this.items = new ArrayList();
		this.index = index;
		this.items = items;
	}
}
