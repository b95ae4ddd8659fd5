/*
 * Holds the fields of one scheduling form entry with empty-string defaults, a level of 1 and no
 * schedule view. Object.clone makes a shallow copy: the clone shares activity and schedule with
 * the original.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class SchedulingSetState implements Cloneable {
	final SchedulingSetActivity activity;
	
	String host;
	String port;
	String commandClasses;
	String password;
	String deviceType;
	ItemViewHolder schedule;
	String zoneName;
	String channelName;
	String location;
    int level;
	
	public SchedulingSetState(SchedulingSetActivity owner) {
		activity = owner;
		
		host = "";
		port = "";
		commandClasses = "";
		password = "";
		deviceType = "";
		schedule = null;
		zoneName = "";
		channelName = "";
		location = "";
        level = 1;
	}

	@Override
	public Object clone() { 
		Object o = null; 
		try { 
			// Since the class implements Cloneable, Object.clone does not throw here in practice.
			o = super.clone(); 
		} catch (Exception e) { 
			// ignored, returns null
		} 
		return o; 
	}
}
