/*
 * Groups one page cell: its row, column, span and item list. The -1 and empty-list defaults are
 * replaced at once by the constructor arguments.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;

class PageData {

	final LayoutActivity activity;

	int row;
	ArrayList items;

	int column;
	int span;

	public PageData(LayoutActivity activity, int row, ArrayList items,
			int column, int span) {
		super();
		this.activity = activity;
		this.row = -1;
		this.column = -1;
		this.span = -1;
		this.items = new ArrayList();
		this.row = row;
		this.items = items;
		this.column = column;
		this.span = span;
	}

}
