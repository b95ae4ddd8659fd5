package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One condition as GetCondition.cgi lists it: the trigger (device, channel, condition, value)
 * and the reaction (device, channel, action, value, email), plus the names shown for both ends.
 * Every field starts as "".
 */
class ConditionItem {

	final ConditionActivity activity;

	String triggerId = "";
	String triggerChannel = "";
	String triggerAction = "";
	String value = "";
	String actionId = "";
	String actionChannel = "";
	String reAction = "";
	String reActionValue = "";
	String email = "";
	String enable = "";
	String actionFunction = "";
	String triggerAlias = "";
	String actionAlias = "";

	ListItemHolder itemView = null;

	public ConditionItem(ConditionActivity activity) {
		this.activity = activity;
	}
}
