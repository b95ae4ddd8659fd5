/*
 * A dialog button listener whose onClick does nothing. It keeps a reference to its owning
 * SettingDialogClickListener but reads nothing from it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener
{
    final SettingDialogClickListener owner;
    
    NoOpClickListener2(final SettingDialogClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
