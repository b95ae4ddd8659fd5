/*
 * Builds the visible schedule list from the items in pendingItems, which ScheduleLoader fills
 * along with the device cache. For each item whose id is a cache key, it turns the stamp into time
 * text chosen by the repeat type. It turns the stored value into an action description chosen by
 * the device's category, command class or kind. It adds a row with icon, HTML-formatted text and a
 * delete button to sceneAdapter, the button's listener coming from the activity. The loading
 * indicator is hidden once the loop ends.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ScheduleListHandler extends Handler 
{
	final SchedulingActivity activity;
	
	ScheduleListHandler(SchedulingActivity theActivity) 
	{
		activity = theActivity;
	}
	
	@Override 
	public void handleMessage(Message msg) 
	{
		Log.w("len", activity.pendingItems.size() + "--");
		
		for (int i = 0; i < activity.pendingItems.size(); i++)
		{
			ScheduleItem item = activity.pendingItems.get(i);
									
			// Items without a cached device are skipped, so every later cache lookup for this item
			// finds an entry.
			if (item == null || activity.cache.get(item.id) == null) continue;
			
			if (item.id == null) Log.w("zid", "null");
			if (activity.icon == null) Log.w("icon", "null");
			
			String tmpTime = "";
												
			// stamp holds yyMMddHHmm
			if (item.stamp != null && !item.stamp.equals(""))				
			{
				String tmpS = item.stamp;
				// Example: stamp "2403151430" becomes "2024/03/15 14:30"; substring(8) keeps
				// whatever follows as minutes.
				tmpTime = "20" + tmpS.substring(0, 2) + "/" + tmpS.substring(2, 4) + "/" + tmpS.substring(4, 6) + " " + tmpS.substring(6, 8) + ":" + tmpS.substring(8);	
			}
								
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date d1 = null;
								
			try
			{
				// Seconds are appended to match the pattern; an empty stamp makes the parse fail,
				// leaving d1 null, so weekday and date text further down stay empty.
				d1 = sdf.parse(tmpTime + ":00");
			}
			catch (ParseException e) 
			{						
				e.printStackTrace();
			} 
								
			Log.w("tmpTime", tmpTime + "--");
											
			String stype = "";
			// Repeat types: 0 once at the full time, 1 hourly showing minutes only, 2 daily at
			// HH:mm, 3 weekly with weekday, 4 monthly with day of month, 5 yearly with month and
			// day.
			if (item.type.equals("0"))
			{
				stype = activity.getResources().getString(R.string.attime, tmpTime);
			}
			else if (item.type.equals("1"))
			{
				String[] tmp = StringUtils.splitString(tmpTime, " ");
				// For "2024/03/15 14:30" the time part is "14:30" and the minute part "30";
				// missing parts fall back to "".
				String[] shours = StringUtils.splitString(tmp.length > 1 ? tmp[1] : "", ":");
				stype = activity.getResources().getString(R.string.athourtime, shours.length > 1 ? shours[1] : "");
			}
			else if (item.type.equals("2"))
			{
				String[] tmp = StringUtils.splitString(tmpTime, " ");
				stype = activity.getResources().getString(R.string.atdaytime, tmp.length > 1 ? tmp[1] : "");
			}
			else if (item.type.equals("3"))
			{
				String stweek = "";
				
				// Indexed by Date.getDay(), where 0 is Sunday, so the first string stands for
				// Sunday.
				String[] weeks = new String[]{activity.getResources().getString(R.string.daystr), activity.getResources().getString(R.string.dayone), activity.getResources().getString(R.string.daytwo),
						activity.getResources().getString(R.string.daythree), activity.getResources().getString(R.string.dayfour), activity.getResources().getString(R.string.dayfive), activity.getResources().getString(R.string.daysix)};
								
				if (d1 != null)
				{
					stweek = weeks[d1.getDay()];
				}
												
				String[] tmp = StringUtils.splitString(tmpTime, " ");
				stype = activity.getResources().getString(R.string.atweektime, stweek + " " + (tmp.length > 1 ? tmp[1] : ""));								
			}
			else if (item.type.equals("4"))
			{
				String sday = "";
								
				if (d1 != null)
				{
					sday = "" + d1.getDate();
				}
								
				String[] tmp = StringUtils.splitString(tmpTime, " ");
				stype = activity.getResources().getString(R.string.atmonthtime, sday, tmp.length > 1 ? tmp[1] : "");
			}
			else if (item.type.equals("5"))
			{
				String sday = "";
								
				if (d1 != null)
				{
					// getMonth() is zero-based, hence the +1: March 15 shows as "3 / 15".
					sday = "" + (1 + d1.getMonth()) + " / " + d1.getDate();
				}
								
				String[] tmp = StringUtils.splitString(tmpTime, " ");
				stype = activity.getResources().getString(R.string.atyeartime, sday, tmp.length > 1 ? tmp[1] : "");
			}
												
			String cmdClass = "";
			String kind = "";
						
			String funcName = "";
			String category = "";
			
			if (activity.cache.get(item.id) != null)
			{
				cmdClass = ((DeviceEntry) activity.cache.get(item.id)).cmdClass;
				funcName = ((DeviceEntry) activity.cache.get(item.id)).function;
				// With no function list the command class string is used in its place.
				funcName = funcName.equals("") ? ((DeviceEntry) activity.cache.get(item.id)).cmdClass : funcName;
				kind =  ((DeviceEntry) activity.cache.get(item.id)).kind;
				category = ((DeviceEntry) activity.cache.get(item.id)).category;
			}
						
			String context = "";
			
			// For software devices funcName is a ";"-separated list of signatures, and the value
			// is either "index@@args" or a bare function index.
			if (category.toLowerCase().indexOf("software") != -1)
			{
				String[] tmp = StringUtils.splitString(funcName, ";");				
				
				if (item.value.indexOf("@@") != -1)
				{
					// value is "<function index>@@<arg1>~@<arg2>~@..."
					int idx = Integer.parseInt(StringUtils.splitString(item.value, "@@")[0], 10);
									
					// The function name shown is the text before "(", or the whole signature without one.
					String sOne = tmp[idx].indexOf("(") != -1 ? tmp[idx].substring(0, tmp[idx].indexOf("(")) : tmp[idx];
									
					context = activity.getResources().getString(R.string.runfunction, sOne);
									
					String[] arguis = StringUtils.splitString(StringUtils.splitString(item.value, "@@")[1], "~@");
									
					int sint = 0;
					int eint = 0;
								
					if (tmp[idx].indexOf("(") != -1)
					{
						sint = tmp[idx].indexOf("(") + 1;
					}
					
					if (tmp[idx].indexOf(")") != -1)
					{
						eint = tmp[idx].indexOf(")");
					}
					else
					{
						eint = tmp[idx].length();
					}
									
					// The argument list is the text between "(" and ")". Example: signature
					// "dim(level,mode[@low|high])" with value "0@@5~@1" yields "dim" and then ",
					// level=5, mode=high".
					String sarg = tmp[idx].substring(sint, eint);
					String[] cmdArgs = StringUtils.splitString(sarg, ",");
												
					// cmdArgs and arguis are matched by position. A non-blank cmdArgs[j] with no
					// arguis[j] is skipped.
					for (int j = 0; j < cmdArgs.length; j++)
					{
						if (!cmdArgs[j].trim().equals("") && j < arguis.length)
						{		
							try
							{
								// Arguments arrive URL-encoded.
								arguis[j] = URLDecoder.decode(arguis[j], "utf-8");
							}
							catch (Exception e)
							{
								// keep the undecoded value
							}						
							
							String[] p = StringUtils.splitString(cmdArgs[j], "[");
							if (p.length < 2) 
							{
								context += ", " + StringUtils.splitString(cmdArgs[j], "[")[0] + 
										"=" + arguis[j];
							}
							else 
							{
								// "[@a|b|c]" lists the names of the argument's values
								if (p[1].indexOf("@") == 0) 
								{
									String[] tmpAvals = StringUtils.splitString(p[1].substring(1, p[1].length() - 1), "|");
									
									try 
									{												
										// A value that is not a number, or is past the end of the
										// name list, is shown as it is.
										if (Integer.parseInt(arguis[j], 10) < tmpAvals.length) 
										{
											context += ", " + StringUtils.splitString(cmdArgs[j], "[")[0] + 
												"=" + tmpAvals[Integer.parseInt(arguis[j], 10)];
										}
										else 
										{
											context += ", " + StringUtils.splitString(cmdArgs[j], "[")[0] + 
													"=" + arguis[j];
										}
									}
									catch (Exception e) 
									{
										context += ", " + StringUtils.splitString(cmdArgs[j], "[")[0] + 
												"=" + arguis[j];
									}				
								}
								else 
								{
									context += ", " + StringUtils.splitString(cmdArgs[j], "[")[0] + 
										"=" + arguis[j];
								}
							}							
						}
					}
				}
				else
				{
					// A bare value is the function index, and the whole signature at that index is
					// shown.
					context = activity.getResources().getString(R.string.runfunction, tmp[Integer.parseInt(item.value, 10)]);
				}
			}
			else if (cmdClass.toLowerCase().indexOf("command_class_switch_binary") != -1 ||
					kind.toLowerCase().indexOf("switch_binary") != -1)
			{				
				// "0" means off; any other value is shown as on.
				context = item.value.equals("0") ? activity.getResources().getString(R.string.offstr) : activity.getResources().getString(R.string.onstr);
			}
			else if (cmdClass.toLowerCase().indexOf("command_class_switch_multilevel") != -1 ||
					kind.toLowerCase().indexOf("switch_multilevel") != -1)
			{				
				context = activity.getResources().getString(R.string.adjvalu, item.value);
			}
			else if (cmdClass.toLowerCase().indexOf("command_class_thermostat") != -1)
			{							
				String[] mode = new String[]{activity.getResources().getString(R.string.poweronstr), activity.getResources().getString(R.string.poweroffstr), 
						activity.getResources().getString(R.string.auto), activity.getResources().getString(R.string.heat), 
						activity.getResources().getString(R.string.cool), activity.getResources().getString(R.string.fan), 
						activity.getResources().getString(R.string.dry), activity.getResources().getString(R.string.furnace),
						activity.getResources().getString(R.string.moist), activity.getResources().getString(R.string.autochange)};
				// Value-to-label table matched by position: "5" is power on, "0" power off, "3"
				// auto and so on. A value not in the table leaves context empty.
				String[] modelsV = new String[]{"5", "0", "3", "1", "2", "6", "8", "7", "9", "10"};
								
				for (int j = 0; j < modelsV.length; j++)
				{
					if (modelsV[j].equals(item.value))
					{
						context = mode[j];
						break;
					}
				}			
			}						
			else if (cmdClass.toLowerCase().indexOf("command_class_simple_av") != -1)
			{
				// "39" is power, "38" is TV/AV, and anything else is a "-"-separated channel code.
				if (item.value.equals("39"))
				{
					context = activity.getResources().getString(R.string.mode) + " " + item.channel + " " + activity.getResources().getString(R.string.powerstr);
				}
				else if (item.value.equals("38"))
				{
					context = activity.getResources().getString(R.string.mode) + " " + item.channel + " TV / AV";
				}
				else
				{
					String[] ch_d = StringUtils.splitString(item.value, "-");
					String sc = "";
											
					for (int j = 0; j < ch_d.length; j++)
					{
						if (!ch_d[j].equals(""))
						{
							// Each code minus 6 is one channel digit: "7-12" gives "1" and "6",
							// shown as channel 16.
							sc += "" + (Integer.parseInt(ch_d[j]) - 6);
						}
					}
					context = activity.getResources().getString(R.string.mode) + " " + item.channel + " " + activity.getResources().getString(R.string.channelstr) + " " + sc;
				}
			}
			
			// The template combines alias, time text and action, and is rendered as HTML.
			Spanned html = Html.fromHtml(activity.getResources().getString(R.string.schedulingcontent, item.alias, stype, context));
								
			ListItemData key = new ListItemData(activity.icon, "");
			
			// The returned row holder is kept on the item so its views can be styled and extended
			// below.
			item.itemView = activity.sceneAdapter.addItem(key);
			
			if (html != null)
			{
				item.itemView.textView.setText(html);
			}
				
			// 10 units scaled by AppState's scale factor into pixels.
			int pad = (int) (10.0f * AppState.getInstance().scale);
			int tphero = (int) (10.0f * AppState.getInstance().scale);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(pad, 0, pad, 0);
			
			item.itemView.imageView.setLayoutParams(params);
			
			// Width and height replace the WRAP_CONTENT just set, while the margins from params
			// stay.
			item.itemView.imageView.getLayoutParams().width = 
				AppConfig.iconSize;
			item.itemView.imageView.getLayoutParams().height = 
				AppConfig.iconSize;
			
			item.itemView.textView.setTextSize(AppConfig.textSize);
			
			item.itemView.imageView.setPadding(0, tphero, 0, tphero);
			
			LinearLayout layout = new LinearLayout(activity);								
			layout.setPadding(0, 0, 0, 0);
						
			ImageView remove = new ImageView(activity);
			remove.setImageResource(R.drawable.btn_del);
			remove.setFocusable(false);				
			// The delete button's listener is bound to this item, so a press acts on its schedule.
			remove.setOnClickListener(activity.createClickListener(item));
			
			layout.addView(remove);
			item.itemView.layout.addView(layout);
		}
		
		// Runs even when every item was skipped, so loading never stays shown after a refresh
		// message.
		AppState.getInstance().hideLoading();
	}
}
