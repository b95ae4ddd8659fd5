/*
 * Holds one schedule entry as strings parsed from the server, plus the list row it is shown in; id
 * and enabled start empty, the rest null.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ScheduleItem
{
	final SchedulingActivity activity;
	
	protected String id;
	protected String alias; 
	protected String stamp;
	protected String type;
	protected String value;
	protected String channel;
	
	protected ListItemHolder itemView;
		
	protected String enabled;
	
	public ScheduleItem(SchedulingActivity theActivity)
	{
		activity = theActivity;
		
		enabled = "";
		id = "";
	}
}
