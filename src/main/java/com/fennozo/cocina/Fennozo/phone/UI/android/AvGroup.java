/*
 * Holds one group's display text, starting empty, and an untyped item list, bound to its
 * RemoteSetActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;

class AvGroup
{
    final RemoteSetActivity activity;
    String text;
    ArrayList items;
    
    public AvGroup(final RemoteSetActivity activity) {
        this.activity = activity;
        this.text = "";
        this.items = new ArrayList();
    }
}
