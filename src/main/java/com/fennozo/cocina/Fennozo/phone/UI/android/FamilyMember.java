/*
 * One family entry: an id and a display name, both starting empty, plus the list row built for it
 * once it is shown.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class FamilyMember {
	final FamilyActivity activity;
	protected String name;
	protected String id;
    protected ListItemHolder icon;

	public FamilyMember(final FamilyActivity d) {
		activity = d;
		name = "";
		id = "";
	}
}
