/*
 * Background loop that waits five seconds, loads bundles, camera info, conditions and timer data
 * through the service once, then polls the host's device status every five seconds while
 * service.running holds. Each reply is split into device records of key=value lines. A temperature
 * unit updates the date label, alarmtts values are spoken, and tts values become voice-recognition
 * input, a command, speech inside the timerSpan window, or a toast. A triggered value on an armed
 * service sends an AlertMessage to alertHandler. Polling pauses while showHints is set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class DeviceStatusPoller implements Runnable {

	final FennozoService service;
	private final HttpRequester client;
	
	DeviceStatusPoller(FennozoService service,  HttpRequester client) {
		this.service = service;
		this.client = client;
	}
	
	public void run() {
		
		try {Thread.sleep(5000);} catch (Exception e1) { }
		
		while (AppConfig.showHints) { 
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}	
			
		}
		
		// Each one-time fetch has its own try, so a failure in one neither skips the others nor
		// stops polling.
		try {
			service.fetchInstalledBundles();
		} catch (Exception e1) {
			
		}
		
		try {
			service.fetchCameraInfo();
		} catch (Exception e1) {
			
		}

		try {
			service.fetchCondition();
		} catch (Exception e1) {
			
		}
		
		try {
			service.fetchTimer();
		} catch (Exception e1) {
			
		}
		
		while ( service.running ) {
			
			// showHints is checked again on every pass, so polling halts whenever hints are shown.
			while (AppConfig.showHints)
			{ 
				
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}				
			}
			
			try {		
				
				String  raw = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/GetDeviceStatus.cgi";
			
				// Credentials are read again from AppConfig on each pass, so changed settings
				// apply to the next request.
				client.auth0 = true;
				client.user = AppConfig.userName;
				client.pwd = AppConfig.password;
				
				String result = client.fetch(raw, service.sessionIndex);
				
				// Any reply not beginning with "Fail" is parsed, including one that contains Fail
				// further on.
				if ( result.indexOf("Fail") != 0 )
				{
						// needAlert belongs to the whole reply, not to one record: once any record
						// has value=trigger, that record and every later non-TTS record can raise
						// the alert, each with its own alias.
						boolean needAlert = false;
						
						// Records are split on CRLF and their attributes on LF. For example
						// "zid=3\nalias=Door\nvalue=trigger" gives zoneID 3 and alias Door, and
						// sets needAlert.
						String[] deviceArray =	StringUtils.splitString(result.trim(), "\r\n");
						
						// The label is cleared before parsing, so it stays empty unless a
						// temperature record in this reply fills it.
						FennozoService.statusDump = "";
						
						AppState.getInstance().setDateLabel(FennozoService.statusDump);
						
						for (int t = 0; t<deviceArray.length; t++) {
							String[] attrsArray = StringUtils.splitString(deviceArray[t].trim(), "\n");
							
							String zoneID = "";
							
							String alias = "";
							
							ArrayList<String> typeList = new ArrayList<String>();
							
							ArrayList<String> valueList = new ArrayList<String>();
							
							boolean isTTS = false;
							
							boolean isAlarmTTS = false;
							
							boolean is_env_temp = false;
							
							for (int k=0; k<attrsArray.length; k++) {
								String[] onePair = StringUtils.splitString(attrsArray[k], "=");
								
								// Pairs with fewer than two parts are skipped. If a key repeats,
								// zid, alias and vtype keep the last value, while unit and value
								// entries pile up in order.
								if ( onePair.length >= 2 )
								{
									if ( onePair[0].toLowerCase().equals("zid") )
										zoneID = onePair[1].trim();
									
									if ( onePair[0].toLowerCase().equals("alias") )
										alias = onePair[1].trim();
									
									if ( onePair[0].toLowerCase().equals("unit") ) {
										
										if ( onePair[1].toLowerCase().equals("c") || onePair[1].toLowerCase().equals("f") )
											is_env_temp = true;
										
										typeList.add(onePair[1].toLowerCase());
									}
									
									if ( onePair[0].toLowerCase().equals("value") )	{
										
										if ( onePair[1].toLowerCase().equals("trigger") )
											needAlert = true;
										
										valueList.add(onePair[1]);
									}
									
									if ( onePair[0].toLowerCase().equals("vtype") )	{
										// Both flags are recomputed from each vtype line, so the
										// last vtype wins and at most one of them is true.
										isTTS = onePair[1].toLowerCase().equals("tts");
										isAlarmTTS = onePair[1].toLowerCase().equals("alarmtts");
									}
								}
							}
							
							if ( is_env_temp ) {
								
								// Units and values are matched by position. For example unit=c
								// followed by value=21.5 gives the label 21.5℃. A unit with no
								// value at its index is skipped, and with several temperature
								// units the last non-blank one sets the label.
								for ( int t2 = 0; t2<typeList.size(); t2++) {
									
									if (typeList.get(t2).equals("c") || typeList.get(t2).equals("f") ) { 
											
											if ( t2 < valueList.size())	{
												
												String tmp = valueList.get(t2);
												
												FennozoService.statusDump = valueList.get(t2);
												
												if ( !FennozoService.statusDump.trim().equals("") ) {
													
													String label;
													
													if ( typeList.get(t2).toLowerCase().equals("c") )
														label = tmp + "℃";
													else
														label = tmp + "℉";
										
													AppState.getInstance().setDateLabel(label);
												}
											}
										}
										
								}
								
							}
							
							// alarmtts text is spoken at once, without the time window.
							if ( isAlarmTTS ) {
								
								if (AppConfig.speechManager != null)
								{																				
									if ( valueList.size() >= 1 )
										AppConfig.speechManager.speak(valueList.get(0));
									
								}			
								
							} else if ( isTTS ) {
								
								// With timerSpan empty, all three stay 0, so 0 <= 0 <= 0 holds and
								// plain tts text is always spoken.
								long tstart = 0;
								long tend = 0;
								long tnow = 0;
								
								// spoken messages are only allowed inside the configured time range
								if ( !FennozoService.timerSpan.equals("") ) {										
									
									// timerSpan is read as two times joined by "~". Both are
									// placed on the current date, the start at second 00 and the
									// end at second 59, and the lower and higher of them become
									// the bounds. For example "08:00~22:00" gives 08:00:00 to
									// 22:00:59, and "22:00~06:00" gives 06:00:00 to 22:00:59. A
									// parse failure jumps to the outer catch and drops the rest of
									// this reply.
									String[] now_time = StringUtils.splitString(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText), " ");
									
									String[] array = StringUtils.splitString(FennozoService.timerSpan, "~");
									
									SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									
									if ( array.length >= 2 && now_time.length >= 1 ) {											
												
										java.util.Date start_1 = formatter.parse(now_time[0] + " " + array[0].trim() + ":00");
										
										java.util.Date end_1 = formatter.parse(now_time[0] + " " + array[1].trim() + ":00");
										
										java.util.Date start_2 = formatter.parse(now_time[0] + " " + array[0].trim() + ":59");
										
										java.util.Date end_2 = formatter.parse(now_time[0] + " " + array[1].trim() + ":59");
										
										java.util.Date now = formatter.parse(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText));											
										
										long tstart_1 = start_1.getTime() <= end_1.getTime() ? start_1.getTime() : end_1.getTime();
										
										long tend_2 = start_2.getTime() > end_2.getTime() ? start_2.getTime() : end_2.getTime();
										
										tstart = tstart_1;
										
										tend = tend_2;
										
										tnow = now.getTime();
									}
	
								}
								
								String tts_txt = "";
								
								if ( valueList.size() >= 1 )
									tts_txt = valueList.get(0);
								
								// Text starting with "@" is not spoken. The "@VR@" prefix carries
								// URL-encoded recognition input, and any other "@" text goes whole
								// to processCommand.
								if ( tts_txt.indexOf("@") == 0 )
								{
									if ( tts_txt.indexOf("@VR@") == 0 ) {
										
										String[] array = StringUtils.splitString(tts_txt, "@VR@");
										
										// Only a split that gives exactly two parts is handled;
										// the second part holds the payload.
										if ( array.length == 2 ) {
											
											String param = "";
											
											// If decoding fails, the raw payload is used after the
											// error is shown as a toast and logged.
											try {
												param = URLDecoder.decode(array[1], "utf-8");
											} catch (Exception e) {
												AppState.getInstance().showToast("e:" + e.getMessage()); 
												Log.w("e:", e.getMessage());
												param = array[1];
											}
											
											List<String> vr_array_temp = new LinkedList<String>();
											
											// The payload is a '*'-separated list; for example
											// "a*b" gives two entries.
											String[] tmp_ary = StringUtils.splitString(param, "*");
											
											for ( int a = 0; a<tmp_ary.length; a++) {
												vr_array_temp.add(tmp_ary[a]);	
											}
											
											if ( vr_array_temp.size() > 0 ) {	
												
												if (AppConfig.speechManager != null)
												{																				
													// Waits, checking once a second, until current
													// speech ends; this blocks the whole poller
													// meanwhile.
													while ( AppConfig.speechManager.isSpeaking() ) {
														
														try {
															Thread.sleep(1000);
														} catch (Exception e) { }
														
													}
												}
												
												// With no voice service, the decoded list is
												// dropped.
												if ( AppConfig.voiceService != null ) {
													
													AppConfig.voiceService.awake = true;
													
													AppState.getInstance().toggleArmState();
													
													service.startMessageThread(AppConfig.voiceService.processResults(vr_array_temp));
													
												}
											}
											
										}
										
									} else {
									
										if ( AppConfig.voiceService != null )
											AppConfig.voiceService.processCommand(tts_txt);
										
									}
									
								} else {
									
									// Inside the window the text is spoken, or nothing happens if
									// there is no speech manager. Outside the window it is shown
									// as a toast.
									if ( tstart <= tnow && tnow <= tend ) {
										
										if (AppConfig.speechManager != null)
										{																									
											AppConfig.speechManager.speak(tts_txt);
										}											
									} else {
										AppState.getInstance().showToast(tts_txt);
									}
									
								}
								
							} else {
							
								// alertShowing is set here before sending, so further triggers are
								// ignored until the dialog click or ArmStatusPoller clears it.
								if ( needAlert && service.armed && !service.alertShowing )
								{
									// "%1" in the trigger resource becomes the alias, then any
									// literal "%20" becomes a space.
									String txt = ((String) service.getResources().getText(R.string.trigger)).replace("%1", alias);												
									
									txt = txt.replace("%20", " ");
									
									service.alertShowing = true;
									
									Message m = new Message();
									m.what = 0;
									m.obj = new AlertMessage(service, txt, zoneID, false);										
									service.alertHandler.sendMessage(m);
						    	}								
							}
							
						}
								
				}
				
			} catch (Exception err) {
				
				// Any exception ends only this pass; the loop still sleeps and polls again.
				Log.w("====Fennozo Service Status Err:==", err.toString() + "=====");
				
			}
			
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			};
			
		}
		
	}

}
