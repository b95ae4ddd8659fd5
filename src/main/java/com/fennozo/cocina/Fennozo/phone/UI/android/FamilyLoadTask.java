/*
 * Builds the family member list on a background thread from up to three host sources, in order:
 * the Family table from getDB.cgi, getFamilyData.cgi under the optional home key path, and, for
 * the nowpoint kind only, the cur_ list from getDBList.cgi. Each new member is recorded in
 * memberMap, prepended to the familyData text as an ID/Name record, and posted to the activity's
 * loadHandler for display. The later sources add only IDs not already seen. If no source adds
 * anyone, message 0 goes to saveHandler, and the loading indicator is hidden at the end in every
 * case.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.net.URLDecoder;
import java.util.Arrays;

class FamilyLoadTask implements Runnable {
	final FamilyActivity activity;

	FamilyLoadTask(final FamilyActivity d) { activity = d; }

	public void run() {
		boolean found = false;
		String url = "http://" + AppConfig.hostAddress + ":"+AppConfig.portNumber + "/cgi-bin/getDB.cgi?TN=Family&R=0";
		String result="";
		try {
			// The reply is fetched a second time for decoding. A reply starting with "Fail:"
			// leaves the list empty, and if decoding throws, the reply is fetched again and used
			// undecoded.
			final String back=activity.config.get(url).trim();
			if (back.indexOf("Fail:") == 0) {
				result = "";
			} else {
				result = URLDecoder.decode(activity.config.get(url).trim(),"UTF-8");
			}
		}catch(Exception e){
			result=activity.config.get(url).trim();
		}
		// Records are CRLF-separated and sorted as whole strings before parsing; because each new
		// record is prepended to familyData, that text ends up in reverse order.
		String[] records = StringUtils.splitString(result, "\r\n");
        Arrays.sort(records);
		for (int j = 0; j < records.length; j++) {
			final String[] item = StringUtils.splitString(records[j].trim(), "\n");
	        FamilyMember member = new FamilyMember(activity);
	        try {
			    // Only the id and name keys are taken, matched case-insensitively; a record
			    // without an id is skipped below.
			    for (int k = 0; k < item.length; k++) {
				    final String[] property = StringUtils.splitString(item[k], "=");
				    if (property.length >= 2) {
					    if (property[0].toLowerCase().equals("id")) {
					        member.id = property[1];
					    }
					    if (property[0].toLowerCase().equals("name")) {
						    member.name = property[1];
	    				}
		    		}
	    		}
	    	} catch (Exception ex) {   					    			
	    	}
	    	if (!member.id.equals("")) {
	    		// For example, id 7 with name A puts "ID=7\nName=A\r\n" ahead of the existing
	    		// text.
	    		activity.familyData = "ID=" + member.id + "\nName=" + member.name + "\r\n" + activity.familyData;
	    		activity.memberMap.put(member.id, member);
				final Message msg = new Message();
				msg.obj = member;
				activity.loadHandler.sendMessage(msg);
				found = true;
			}
		}
		// When the home key is not blank, it is inserted as a path segment before /cgi-bin.
		url = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber + (activity.key.trim().equals("") ? "" : "/" + activity.key)
				+ "/cgi-bin/getFamilyData.cgi";
		result = activity.config.get(url).trim();
		records = StringUtils.splitString(result, "\r\n");
		Arrays.sort(records);
		for (int j = 0; j < records.length; j++) {
			final String[] item = StringUtils.splitString(records[j].trim(), "\n");
	        FamilyMember member = new FamilyMember(activity);
	        try {
			    for (int k = 0; k < item.length; k++) {
				    final String[] property = StringUtils.splitString(item[k], "=");
				    if (property.length >= 2) {
					    if (property[0].toLowerCase().equals("id")) {
					        member.id = property[1];
					    }
					    if (property[0].toLowerCase().equals("name")) {
						    member.name = property[1];
	    				}
		    		}
	    		}
	    	} catch (Exception ex) {   					    			
	    	}
	        // Only IDs not yet in memberMap are added, so the earlier source wins for duplicates.
	        if (activity.memberMap.get(member.id) == null && !member.id.trim().equals("")) {
	        	activity.familyData = "ID=" + member.id + "\nName=" + member.name + "\r\n" + activity.familyData;
	        	activity.memberMap.put(member.id, member);
				final Message msg = new Message();
				msg.obj = member;
				activity.loadHandler.sendMessage(msg);
				found = true;
			}
		}
		url = "";
		// Only the nowpoint kind queries the current-position list; for other kinds url stays
		// empty and the step is skipped.
		if (activity.kind.equals("nowpoint")) {
			url = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber + "/cgi-bin/getDBList.cgi?TN=cur_&R=0";
		}
		if (!url.equals("")) {
			result = activity.config.get(url).trim();
			if (!result.equals("") && result.indexOf("Fail") != 0) {
			// This list is LF-separated, and each entry's second underscore-separated field is the
			// member ID, e.g. cur_12 gives 12; unknown IDs become members named by their ID.
			records = StringUtils.splitString(result, "\n");
	        Arrays.sort(records);
	        for (int j = 0; j < records.length; j++) {
	        	if (records[j].trim().equals("")) {
	        		continue;
	        	}
	        	final String[] fields = StringUtils.splitString(records[j], "_");
	        	if (fields.length >= 2) {
	        		final String id = fields[1];
	        		FamilyMember member = (FamilyMember)activity.memberMap.get(id);
	        		if (member == null) {
	        			member = new FamilyMember(activity);
						member.id = id;
						member.name = id;
						activity.familyData = "ID=" + member.id + "\nName=" + member.name + "\r\n" + activity.familyData;
						activity.memberMap.put(member.id, member);
						final Message msg = new Message();
						msg.obj = member;
						activity.loadHandler.sendMessage(msg);
						found = true;
	        		}
	        	}
	        }
	        }
		}
		// found stays false only when none of the sources added a member.
		if (!found) {
			final Message msg = new Message();
			msg.what = 0;
			activity.saveHandler.sendMessage(msg);
		}
        AppState.getInstance().hideLoading();
	}
}
