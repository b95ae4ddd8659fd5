/*
 * Sends the selected row's port to the host as one SET_PORT request. It turns the zero-based
 * channel and port index into one-based numbers. For example, channel 0 with port "2" sends
 * CH=1&Port=3. PortSelectListener sets the port to a spinner position before starting this, so
 * parseInt gets a decimal string.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class SetPortRunnable implements Runnable {
    final PortSelectListener parent;
    
    SetPortRunnable(final PortSelectListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        final String string = "http://" + this.parent.owner.activity.host + ":" + this.parent.owner.activity.port + "/AV/cgi-bin/SET_PORT.cgi?ZID=" + this.parent.owner.activity.zid + "&CH=" + (this.parent.owner.activity.selectedRow.channel + 1) + "&Port=" + (Integer.parseInt(this.parent.owner.activity.selectedRow.port, 10) + 1);
        this.parent.owner.activity.client.get(string);
    }
}
