/*
 * Reacts to a pick in the action list that UnitPickerClickListener shows. It records the chosen
 * action on the activity reached through parent.parent and sets the hint and unit views. For items
 * whose kind contains "software", it turns the chosen entry's parameter spec into a column of
 * labelled inputs placed in scheduleLayout. Each input is wrapped in a ConditionInput and appended
 * to the activity's pendingItems in parameter order. The row position indexes actionLabels,
 * actionValues and values as parallel arrays, and the listener closes the picker dialog that the
 * parent stored on the activity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

// Handles the choice of an action for the selected device and builds its parameter inputs
class CommandItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Device whose actions are listed; its channel, kind and iconPath choose the branches below.
	 */
	private final ActionItem unit;
	private final TextView unitView;
	/**
	 * Action specs parallel to the list rows; only the text between the first "(" and the first
	 * ")" is read.
	 */
	private final String[] values;
	private final TextView hintView;

	final UnitPickerClickListener parent;

	CommandItemClickListener(UnitPickerClickListener tparent,
			ActionItem theunit, TextView theHintView, TextView theUnitView, 
			String[] theValues) {
		parent = tparent;
		unit = theunit;
		unitView = theUnitView;
		values = theValues;
		hintView = theHintView;
	}

	// Handles the select actions
	@Override
	public void onItemClick(AdapterView v, View view, int myItemInt,
			long mylng) {

		int index = myItemInt;
		// Drops inputs built for an earlier pick so that a second choice does not stack another
		// column.
		if(parent.parent.scheduleLayout!=null)
			parent.parent.scheduleLayout.removeAllViews();
		((TextView) parent.parent.findViewById(parent.parent.actionTextId)).setText(parent.parent.actionLabels[index]);

		// Multilevel switch channels store the fixed action "Value" and keep the picked entry as
		// the value; other channels use the entry itself as the action.
		if (unit.channel.indexOf("command_class_switch_multilevel") != -1) {
			parent.parent.selectedAction = "Value";
			parent.parent.selectedValue = parent.parent.actionValues[index];
		}
		else {
			parent.parent.selectedAction = parent.parent.actionValues[index];
		}

		// The two post actions, or channels naming either service, take a free-text message, so
		// the hint reads Message and the unit view is shown; all other actions hide both views.
		if(parent.parent.selectedAction.equals("POST_FB")||unit.channel.toLowerCase().indexOf("facebook")!=-1||
				parent.parent.selectedAction.equals("POST_WB")||unit.channel.toLowerCase().indexOf("weibo")!=-1){
			if(this.hintView != null){
				this.hintView.setText("Message");
				this.hintView.setVisibility(View.VISIBLE);
			}
			if(this.unitView != null)
				this.unitView.setVisibility(View.VISIBLE);
			
		}
		else{
			if(this.hintView != null){
				this.hintView.setText(R.string.email);
				this.hintView.setVisibility(View.GONE);
			}
			if(this.unitView != null)
				this.unitView.setVisibility(View.GONE);
		}
		
		
		// For software items pendingItems is replaced, not cleared, so inputs from a previous pick
		// are dropped even when the new spec has no parameters.
		if (unit.kind.indexOf("software") != -1) {
			parent.parent.pendingItems = new ArrayList<ConditionInput>();
			// Parameter list is the text between the parentheses
			String paramList = (values[index].indexOf("(")!=-1 && values[index].indexOf(")")>values[index].indexOf("("))?values[index].substring(values[index].indexOf("(")+1,values[index].indexOf(")")):"";
			// For a spec such as "notify(target,level)" paramList is "target,level" and two
			// label-plus-text-box rows are built; with no "(" or with ")" before "(" it is empty
			// and no rows appear.
			if(!paramList.trim().equals("")){
				String[] params = StringUtils.splitString(paramList, ",");
				
				LinearLayout.LayoutParams lparamsV = new LinearLayout.LayoutParams(
						(LinearLayout.LayoutParams.WRAP_CONTENT),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margin of 5 units multiplied by AppState's scale, shared by every label.
				int margin = (int) (5 * AppState.getInstance().scale);
				lparamsV.setMargins(margin, margin, margin,
						margin);
		
				LinearLayout xLayout = new LinearLayout (parent.parent);
				xLayout.setOrientation(LinearLayout.VERTICAL);
				
				// Each parameter becomes one horizontal row; a plain name gets a text box, while
				// name[spec] picks the input from the spec's first character.
				for(int i=0;i<params.length;i++){
					
					String[] nameAndSpec = StringUtils.splitString(params[i],
						"[");
					LinearLayout tLayout = new LinearLayout (parent.parent);
					TextView label = new TextView(parent.parent);
					label.setLayoutParams(lparamsV);
					label.setTextSize(20 * AppState.getInstance().textScale);
					label.setTextColor(Color.BLACK);
					tLayout.addView(label);
					
					if(params[i].indexOf("[")==-1){
						label.setText(params[i]);
						
						EditText valueEdit = new EditText(
								parent.parent);
						tLayout.addView(valueEdit);
						parent.parent.pendingItems.add(new ConditionInput(parent.parent,
								valueEdit));
						xLayout.addView(tLayout);
						// Width is set only after addView, because the LinearLayout gives the box
						// default layout params when it is added; before that getLayoutParams()
						// returns null.
						valueEdit.getLayoutParams().width = (int) (AppState.getInstance().screenWidth/4);
					}else if(nameAndSpec.length>=2){
						
						label.setText(nameAndSpec[0]);
						if(nameAndSpec[1].indexOf("@")==0){
							// "@" introduces a "|" separated list of choices
							String choices = nameAndSpec[1].substring(1,nameAndSpec[1].length()> 3 ?nameAndSpec[1].length()-2:nameAndSpec[1].length());
							
							
							// Choices come from the spec after dropping its leading "@" and, when
							// the spec is longer than three characters, its last two characters,
							// then splitting on "|".
							Spinner choiceSpinner = new Spinner(parent.parent);
							ArrayAdapter<String> spinnerArrayAdaptert = new ArrayAdapter<String>(
									parent.parent, android.R.layout.simple_spinner_item,
									StringUtils.splitString(choices, "|"));
							spinnerArrayAdaptert
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							choiceSpinner.setAdapter(spinnerArrayAdaptert);
							
							// The empty third argument marks a plain choice input, unlike the
							// "alias" tag used for device lists below.
							parent.parent.pendingItems.add(new ConditionInput(parent.parent,
									choiceSpinner,""));
							tLayout.addView(choiceSpinner);
							xLayout.addView(tLayout);
						}
						else if(nameAndSpec[1].toLowerCase().indexOf("#")==0){
							// "#" offers the aliases of matching devices or cameras
							String vals = "";
							
							// Walks every known service; HashMap iteration order sets the order of
							// the offered aliases.
							Iterator it = parent.parent.servicesByKey.entrySet().iterator();
					        while (it.hasNext()) {
					            Map.Entry pairs = (Map.Entry)it.next();
					            ActionItem action = ((ActionItem)pairs.getValue());
					            
					            // "#camalias" collects aliases of items whose triggerName is
					            // ipcam; any other "#" spec collects aliases of other items
					            // sharing this unit's icon path.
					            if(nameAndSpec[1].toLowerCase().indexOf("#camalias")==0){
					            	if(action.triggerName.equals("ipcam")){
					            		vals += action.actionValue+",";
					            	}
				            	}
				            	else if(action.iconPath.indexOf(unit.iconPath)!=-1 && !action.actionName.equals(unit.actionName)){

				            		// The substring test above also passes for longer paths, so
				            		// the comma list is checked for an exact, case-insensitive
				            		// match: for unit path "light", "light,dimmer" matches but
				            		// "lightbar" does not.
				            		String[] iconPaths = StringUtils.splitString(action.iconPath.toLowerCase(), ",");
				            		boolean founded = false;
				            		for(int k=0;k<iconPaths.length;k++){
				            			if(iconPaths[k].equalsIgnoreCase(unit.iconPath)){
				            				founded = true;
				            				break;
				            			}
				            		}
				            		if(founded)
				            			vals += action.actionValue+",";
				            	}
				            	
					        }
					        // Drops the trailing comma, so "Hall,Door," becomes "Hall,Door".
					        if(!vals.equals(""))
					        {
					        	vals = vals.substring(
								0,
								vals.length()> 0 ? vals
										.length() - 1
										: vals
												.length());
					        }
					        // With no matching alias the parameter falls back to a free text box.
					        if(vals.equals("")){
					        	EditText valueEdit = new EditText(
										parent.parent);
								tLayout.addView(valueEdit);
								parent.parent.pendingItems.add(new ConditionInput(parent.parent,
										valueEdit));
								xLayout.addView(tLayout);
								valueEdit.getLayoutParams().width = (int) (AppState.getInstance().screenWidth/4);
					        }
					        else{
					        	Spinner choiceSpinner = new Spinner(parent.parent);
								ArrayAdapter<String> spinnerArrayAdaptert = new ArrayAdapter<String>(
										parent.parent, android.R.layout.simple_spinner_item,
										StringUtils.splitString(vals, ","));
								spinnerArrayAdaptert
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								choiceSpinner.setAdapter(spinnerArrayAdaptert);
								
								// Alias lists are tagged "alias" for ConditionInput.
								parent.parent.pendingItems.add(new ConditionInput(parent.parent,
										choiceSpinner,"alias"));
								tLayout.addView(choiceSpinner);
								xLayout.addView(tLayout);
					        }
							
						}
						else{
							// Specs starting with neither "@" nor "#" also get a text box.
							EditText valueEdit = new EditText(
										parent.parent);
								tLayout.addView(valueEdit);
								parent.parent.pendingItems.add(new ConditionInput(parent.parent,
										valueEdit));
								xLayout.addView(tLayout);
								valueEdit.getLayoutParams().width = (int) (AppState.getInstance().screenWidth/4);
						}
					}
				}
				
				// The column is attached only when scheduleLayout exists; the inputs stay in
				// pendingItems either way.
				if(parent.parent.scheduleLayout!=null)
					parent.parent.scheduleLayout.addView(xLayout);
			}
		}

		// Runs for every pick, closing the dialog that UnitPickerClickListener stored on the
		// activity.
		parent.parent.dialog.cancel();
	}
}
