/*
 * Holds one AV row: a name, its list view holder, a host, a zone id, and type and port kept as
 * decimal strings of list indexes. Also a zero-based channel that is shown and sent as channel +
 * 1.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class AvItem
{
    final RemoteSetActivity activity;
    protected String name;
    protected ListItemHolder template;
    protected String host;
    protected String zoneId;
    protected String type;
    protected String port;
    protected int channel;
    
    public AvItem(final RemoteSetActivity activity) {
        this.activity = activity;
        this.name = "";
        this.host = "";
        this.zoneId = "";
        this.type = "";
        this.port = "";
        this.channel = 0;
    }
}
